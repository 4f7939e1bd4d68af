/*
 * Holds the reply to a transcription task: request and task ids, a numeric status code with its
 * text, and a Result. The Result's Sentences list carries each sentence's channel, end time,
 * silence duration, speech rate, emotion value and text. The fields use capitalized names, so when
 * mapped by name the keys must be capitalized the same way. Result stays null if the reply carries
 * none.
 */
package com.ft.texttrans.model;

import java.util.List;

public class AliTransTask {
    private String RequestId;
    /**
     * The field and its type share the name Result; Java tells them apart by context, so renaming
     * one does not require renaming the other.
     */
    private Result Result;
    private int StatusCode;
    private String StatusText;
    private String TaskId;

    public String getRequestId() {
        return RequestId;
    }

    public Result getResult() {
        return Result;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public String getStatusText() {
        return StatusText;
    }

    public String getTaskId() {
        return TaskId;
    }

    public void setRequestId(String RequestId) {
        this.RequestId = RequestId;
    }

    public void setResult(Result Result) {
        this.Result = Result;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    public void setStatusText(String StatusText) {
        this.StatusText = StatusText;
    }

    public void setTaskId(String TaskId) {
        this.TaskId = TaskId;
    }

    public static class Result {
        /**
         * As with Result, the field Sentences and its element type Sentences share a name; the
         * getter returns the stored list itself, so changes made through it affect this object.
         */
        private List<Sentences> Sentences;

        public List<Sentences> getSentences() {
            return Sentences;
        }

        public void setSentences(List<Sentences> Sentences) {
            this.Sentences = Sentences;
        }

        public static class Sentences {
            private long ChannelId;
            private float EmotionValue;
            private long EndTime;
            private long SilenceDuration;
            private long SpeechRate;
            private String Text;


            public long getChannelId() {
                return ChannelId;
            }

            public float getEmotionValue() {
                return EmotionValue;
            }

            public long getEndTime() {
                return EndTime;
            }

            public long getSilenceDuration() {
                return SilenceDuration;
            }

            public long getSpeechRate() {
                return SpeechRate;
            }

            public String getText() {
                return Text;
            }

            public void setChannelId(long ChannelId) {
                this.ChannelId = ChannelId;
            }

            public void setEmotionValue(float EmotionValue) {
                this.EmotionValue = EmotionValue;
            }

            public void setEndTime(long EndTime) {
                this.EndTime = EndTime;
            }

            public void setSilenceDuration(long SilenceDuration) {
                this.SilenceDuration = SilenceDuration;
            }

            public void setSpeechRate(long SpeechRate) {
                this.SpeechRate = SpeechRate;
            }

            public void setText(String Text) {
                this.Text = Text;
            }
        }
    }

}
