/*
 * Empty marker type with no fields; only its class carries meaning.
 */
package com.ft.texttrans.model.event;

/**
 * 跳转到全部功能
 */
public class ToAllFunEvent {
    public ToAllFunEvent(){
    }
}
