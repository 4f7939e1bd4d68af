/*
 * No state and an empty constructor; only the class identity matters.
 */
package com.ft.texttrans.model.event;

/**
 * 首页更新文件列表
 */
public class UpdateHomeFileEvent {
    public UpdateHomeFileEvent(){
    }
}
