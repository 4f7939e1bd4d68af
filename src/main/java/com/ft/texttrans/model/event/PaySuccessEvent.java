/*
 * Carries no data; an instance of this type is itself the signal.
 */
package com.ft.texttrans.model.event;

/**
 * 支付成功的动作
 */
public class PaySuccessEvent {
    public PaySuccessEvent(){
    }
}
