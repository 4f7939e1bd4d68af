/*
 * Models one real-time recognition message as a header plus a payload. The header carries
 * identifiers, an event name, a namespace, and a status code with its text. The payload carries
 * the recognized sentence text with its index, timing, confidence and gender scores, plus a nested
 * stash_result with a second text. No field has an annotation, so when mapped by name the keys
 * must equal the field names exactly: snake_case in the header and payload, camelCase in
 * StashResultDTO. The class only stores values and does not check status or order.
 */
package com.ft.texttrans.model;

import java.util.List;

public class AliInTimeResult {


    /**
     * Either part stays null if the message omits it, so callers should check both before reading
     * nested values.
     */
    private HeaderDTO header;
    private PayloadDTO payload;

    public HeaderDTO getHeader() {
        return header;
    }

    public PayloadDTO getPayload() {
        return payload;
    }

    public void setHeader(HeaderDTO header) {
        this.header = header;
    }

    public void setPayload(PayloadDTO payload) {
        this.payload = payload;
    }

    /**
     * Message metadata: status is an int and status_text is its readable form, both copied as
     * received with no mapping between them.
     */
    public static class HeaderDTO {
        private String message_id;
        private String name;
        private String namespace;
        private int status;
        private String status_text;
        private String task_id;

        public String getMessage_id() {
            return message_id;
        }

        public String getName() {
            return name;
        }

        public String getNamespace() {
            return namespace;
        }

        public int getStatus() {
            return status;
        }

        public String getStatus_text() {
            return status_text;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setMessage_id(String message_id) {
            this.message_id = message_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNamespace(String namespace) {
            this.namespace = namespace;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }
    }

    /**
     * Recognized content for one message; primitive fields default to 0 or 0.0 when their key is
     * absent, which looks the same as a real zero.
     */
    public static class PayloadDTO {
        private String audio_extra_info;
        /**
         * begin_time and time are ints, unlike the long times in AliSentences, so they hold at
         * most 2147483647.
         */
        private int begin_time;
        private double confidence;
        private String gender;
        private double gender_score;
        private int index;
        /**
         * result holds the sentence text for this message; stash_result keeps a separate text in
         * StashResultDTO.text.
         */
        private String result;
        private String sentence_id;
        private StashResultDTO stash_result;
        private int status;
        private int time;
        /**
         * The element type is a wildcard, so the list's contents come back untyped and callers
         * must check each element's type before use; the same holds for StashResultDTO.words.
         */
        private List<?> words;

        public String getAudio_extra_info() {
            return audio_extra_info;
        }

        public int getBegin_time() {
            return begin_time;
        }

        public double getConfidence() {
            return confidence;
        }

        public String getGender() {
            return gender;
        }

        public double getGender_score() {
            return gender_score;
        }

        public int getIndex() {
            return index;
        }

        public String getResult() {
            return result;
        }

        public String getSentence_id() {
            return sentence_id;
        }

        public StashResultDTO getStash_result() {
            return stash_result;
        }

        public int getStatus() {
            return status;
        }

        public int getTime() {
            return time;
        }

        public List<?> getWords() {
            return words;
        }

        public void setAudio_extra_info(String audio_extra_info) {
            this.audio_extra_info = audio_extra_info;
        }

        public void setBegin_time(int begin_time) {
            this.begin_time = begin_time;
        }

        public void setConfidence(double confidence) {
            this.confidence = confidence;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setGender_score(double gender_score) {
            this.gender_score = gender_score;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setSentence_id(String sentence_id) {
            this.sentence_id = sentence_id;
        }

        public void setStash_result(StashResultDTO stash_result) {
            this.stash_result = stash_result;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setWords(List<?> words) {
            this.words = words;
        }

        /**
         * Stash block nested in the payload; sentenceId here is an int while
         * PayloadDTO.sentence_id is a String, so comparing the two needs a conversion first.
         */
        public static class StashResultDTO {
            private int beginTime;
            private int currentTime;
            private int sentenceId;
            private String text;
            private List<?> words;

            public int getBeginTime() {
                return beginTime;
            }

            public int getCurrentTime() {
                return currentTime;
            }

            public int getSentenceId() {
                return sentenceId;
            }

            public String getText() {
                return text;
            }

            public List<?> getWords() {
                return words;
            }

            public void setBeginTime(int beginTime) {
                this.beginTime = beginTime;
            }

            public void setCurrentTime(int currentTime) {
                this.currentTime = currentTime;
            }

            public void setSentenceId(int sentenceId) {
                this.sentenceId = sentenceId;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setWords(List<?> words) {
                this.words = words;
            }
        }
    }
}
