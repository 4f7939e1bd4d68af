/*
 * Holds the speech credentials read from the init info's ali object. Each service's group is its
 * own static class, matching the nested JSON objects fileTransSpeed, speedTrans and textRead. A
 * group missing from the reply stays null, so callers should check the group before reading its
 * keys.
 */
package com.ft.net.bean.response;

/**
 * Alibaba speech keys from the server: file transcription, real-time recognition (one app key
 * per language) and text reading.
 */
public class AliConfig {
    private FileTransSpeed fileTransSpeed;
    private SpeedTrans speedTrans;
    private TextRead textRead;

    public FileTransSpeed getFileTransSpeed() {
        return fileTransSpeed;
    }

    public SpeedTrans getSpeedTrans() {
        return speedTrans;
    }

    public TextRead getTextRead() {
        return textRead;
    }

    public void setFileTransSpeed(FileTransSpeed fileTransSpeed) {
        this.fileTransSpeed = fileTransSpeed;
    }

    public void setSpeedTrans(SpeedTrans speedTrans) {
        this.speedTrans = speedTrans;
    }

    public void setTextRead(TextRead textRead) {
        this.textRead = textRead;
    }

    /**
     * Static nested class, so the parser can build it without an outer AliConfig instance.
     */
    public static class FileTransSpeed {
        private String appkey;
        /**
         * This group carries three values, appkey, id and secret, while TextRead has only appkey
         * and secret.
         */
        private String id;
        private String secret;

        public String getAppkey() {
            return appkey;
        }

        public String getId() {
            return id;
        }

        public String getSecret() {
            return secret;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }
    }

    public static class SpeedTrans {
        /**
         * A language absent from the reply leaves its key null.
         */
        private String mandarin;
        private String english;

        public String getEnglish() {
            return english;
        }

        public String getMandarin() {
            return mandarin;
        }

        public void setEnglish(String english) {
            this.english = english;
        }

        public void setMandarin(String mandarin) {
            this.mandarin = mandarin;
        }
    }

    /**
     * Same shape as FileTransSpeed, without the id.
     */
    public static class TextRead {
        private String appkey;
        private String secret;

        public String getAppkey() {
            return appkey;
        }

        public String getSecret() {
            return secret;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }
    }
}
