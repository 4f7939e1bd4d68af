/*
 * Holds a translation reply: the translated text and its word count, with the count kept as a
 * String that callers must parse before doing arithmetic.
 */
package com.ft.texttrans.model;

public class AliTranslateResult {
    private String Translated;
    private String WordCount;

    public String getTranslated() {
        return Translated;
    }

    public String getWordCount() {
        return WordCount;
    }

    public void setTranslated(String Translated) {
        this.Translated = Translated;
    }

    public void setWordCount(String WordCount) {
        this.WordCount = WordCount;
    }
}
