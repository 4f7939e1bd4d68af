/*
 * Holds one translation request: the source text plus source and target language codes. Each of
 * the three values has a getter and a setter.
 */
package com.ft.texttrans.model.requestbody;

public class AliTranslateRequest {
    /**
     * The "zh" and "en" initializers are always replaced, because the only constructor assigns
     * both language fields, even when it is passed null.
     */
    private String SourceLanguage = "zh";
    private String TargetLanguage = "en";
    private String SourceText;

    public AliTranslateRequest(String sourceText, String sourceLanguage, String targetLanguage) {
        this.SourceText = sourceText;
        this.SourceLanguage = sourceLanguage;
        this.TargetLanguage = targetLanguage;
    }

    public String getSourceLanguage() {
        return SourceLanguage;
    }

    public String getSourceText() {
        return SourceText;
    }

    public String getTargetLanguage() {
        return TargetLanguage;
    }

    public void setSourceLanguage(String sourceLanguage) {
        SourceLanguage = sourceLanguage;
    }

    public void setSourceText(String sourceText) {
        SourceText = sourceText;
    }

    public void setTargetLanguage(String targetLanguage) {
        TargetLanguage = targetLanguage;
    }
}
