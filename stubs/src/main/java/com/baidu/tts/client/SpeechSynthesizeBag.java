// Stand-in for Baidu TTS (com.baidu.tts.client.SpeechSynthesizeBag): a text to synthesize and its id.
package com.baidu.tts.client;

public class SpeechSynthesizeBag {
    private String text;
    private String utteranceId;

    public void setText(String text) {
        this.text = text;
    }

    public void setUtteranceId(String utteranceId) {
        this.utteranceId = utteranceId;
    }
}
