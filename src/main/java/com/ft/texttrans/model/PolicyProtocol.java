/*
 * Read-only holder of one content string; nothing here sets it.
 */
package com.ft.texttrans.model;

/**
 * A policy text (HTML) from getPolicyInfo.
 */
public class PolicyProtocol {
    private String content;

    public String getContent() {
        return content;
    }
}
