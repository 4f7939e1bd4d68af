/*
 * Empty type; being an instance of it is the only information.
 */
package com.ft.texttrans.model.event;

public class ToHomeEvent {
    public ToHomeEvent(){
    }
}
