/*
 * All three strings are set once by the constructor, and the class has no setters, so another link
 * needs a new VideoInfo.
 */
package com.ft.texttrans.model;

/**
 * A parsed share link: the video's title and the address to download it from.
 */
public class VideoInfo {
    private String title;
    private String url;
    private String videoUrl;

    public VideoInfo(String title, String url, String videoUrl) {
        this.title = title;
        this.url = url;
        this.videoUrl = videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
