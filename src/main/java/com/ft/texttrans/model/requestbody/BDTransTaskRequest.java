/*
 * Holds a speech URL, format, pid and rate, all set once in the constructor. The filetype argument
 * is stored as format.
 */
package com.ft.texttrans.model.requestbody;

public class BDTransTaskRequest {
    private String speech_url;
    private String format;
    private int pid;
    private int rate;

    public BDTransTaskRequest(String url, String filetype, int pid, int rate){
        this.speech_url = url;
        this.format = filetype;
        this.pid = pid;
        this.rate = rate;
    }
}
