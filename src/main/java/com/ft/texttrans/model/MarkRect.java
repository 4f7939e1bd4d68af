/*
 * Fields are public and unchecked, so keeping beginTime before endTime is up to the code that
 * fills them.
 */
package com.ft.texttrans.model;

/**
 * One subtitle burnt into the video: its box in video pixels, its text and size, and the time it
 * shows (ms).
 */
public class MarkRect {
    public int x;
    public int y;
    public int width;
    public int height;
    public String text;
    public float textSize;
    public long beginTime;
    public long endTime;
}
