/*
 * One timed sentence of recognized text: begin and end times that Gson maps from begin_time and
 * end_time, plus textSize and silenceDuration, which keep their own names as keys.
 */
package com.ft.texttrans.model;

import com.google.gson.annotations.SerializedName;

public class AliSentences {
    private float textSize;
    @SerializedName("end_time")
    private long endTime;
    @SerializedName("begin_time")
    private long beginTime;
    private String text;
    private int silenceDuration;

    /**
     * Arguments come in begin, end, text order even though the body assigns end first; textSize
     * and silenceDuration stay 0 until set.
     */
    public AliSentences(long beginTime, long endTime, String text) {
        this.endTime = endTime;
        this.beginTime = beginTime;
        this.text = text;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getSilenceDuration() {
        return silenceDuration;
    }

    public String getText() {
        return text;
    }


    public float getTextSize() {
        return textSize;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSilenceDuration(int silenceDuration) {
        this.silenceDuration = silenceDuration;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
