/*
 * Describes a selectable language by its Chinese name, English name and code. It is Serializable,
 * so it can be written with Java serialization, for example into an Android Bundle.
 */
package com.ft.texttrans.model;

import java.io.Serializable;

public class LanguageBean implements Serializable {
    private String ChineseName;
    private String EnglishName;
    private String code;

    /**
     * The parameters differ from the capitalized fields only in case, so plain assignment works
     * without this.
     */
    public LanguageBean(String chineseName, String englishName, String code) {
        ChineseName = chineseName;
        EnglishName = englishName;
        this.code = code;
    }

    public String getChineseName() {
        return ChineseName;
    }

    public String getCode() {
        return code;
    }

    public String getEnglishName() {
        return EnglishName;
    }

    public void setChineseName(String chineseName) {
        ChineseName = chineseName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEnglishName(String englishName) {
        EnglishName = englishName;
    }
}
