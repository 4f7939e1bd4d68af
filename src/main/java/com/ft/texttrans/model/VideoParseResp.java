/*
 * Holds a parsed video response in public fields that are read and written directly. It has two
 * VideoInfo slots, data and video, and two text fields, errMsg and msg.
 */
package com.ft.texttrans.model;

import java.io.Serializable;

/**
 * Description : 解析短视频结果的封装
 */
public class VideoParseResp {

    public VideoInfo data;

    public int code;

    public String errMsg;

    public VideoInfo video;

    public String msg;


    public class VideoInfo implements Serializable{
        public String voidename;

        public String poster;

        public String video_without_watermark;

        public String video_with_watermark;

        public String voideurl;

        public String title;

        public String source;

        @Override
        public String toString() {
            // Lists every VideoInfo field except voideurl.
            return "VideoInfo{" +
                    "voidename='" + voidename + '\'' +
                    ", poster='" + poster + '\'' +
                    ", video_without_watermark='" + video_without_watermark + '\'' +
                    ", video_with_watermark='" + video_with_watermark + '\'' +
                    ", title='" + title + '\'' +
                    ", source='" + source + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // A null data prints as nothing rather than null, so code 0 with null data and null errMsg
        // gives VideoParseResp{data=, code=0, errMsg='null'}; video and msg are not printed.
        return "VideoParseResp{" +
                "data=" + (data != null ? data.toString() : "") +
                ", code=" + code +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
