/*
 * Holds a parsed Gson response from a speech-recognition request: a task id, message, raw result
 * string and numeric status, plus an optional flash_result whose sentences are AliSentences.
 * Callers reach the timed text through getFlashResult().getSentences(). @SerializedName maps the
 * snake_case keys task_id and flash_result, while message, result and status are matched by their
 * own field names.
 */
package com.ft.texttrans.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AliAsrResult {

    @SerializedName("task_id")
    private String taskId;
    private String message;
    private String result;
    /**
     * Declared long, so a numeric status of any int or long width fits; if the payload omits it,
     * the field keeps Java's default of 0.
     */
    private long status;
    @SerializedName("flash_result")
    private FlashResult flashResult;


    public FlashResult getFlashResult() {
        return flashResult;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public long getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setFlashResult(FlashResult flashResult) {
        this.flashResult = flashResult;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Nested recognition body whose fields are public as well as exposed through accessors, so
     * both paths read the same value; sentences stays null when the key is absent.
     */
    public static class FlashResult {

        public long duration;
        public boolean completed;
        public List<AliSentences> sentences;

        public long getDuration() {
            return duration;
        }



        public List<AliSentences> getSentences() {
            return sentences;
        }

        public boolean isCompleted() {
            return completed;
        }

        public void setCompleted(boolean completed) {
            this.completed = completed;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setSentences(List<AliSentences> sentences) {
            this.sentences = sentences;
        }


    }
}
