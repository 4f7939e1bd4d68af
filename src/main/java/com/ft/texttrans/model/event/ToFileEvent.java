/*
 * No fields or logic; an instance signals by its type alone.
 */
package com.ft.texttrans.model.event;

/**
 * 跳转到我的文件
 */
public class ToFileEvent {
    public ToFileEvent(){
    }
}
