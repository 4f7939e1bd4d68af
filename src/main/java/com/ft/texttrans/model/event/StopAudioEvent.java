/*
 * Holds no fields; the type itself is the whole message.
 */
package com.ft.texttrans.model.event;

public class StopAudioEvent {
    public StopAudioEvent(){
    }
}
