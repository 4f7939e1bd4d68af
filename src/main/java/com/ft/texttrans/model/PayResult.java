/*
 * Copies resultStatus and memo out of the raw map once, in the constructor, so later changes to
 * the map are not seen.
 */
package com.ft.texttrans.model;

import java.util.Map;

/**
 * Alipay's pay result, read from the map payV2 returns. resultStatus "9000" means paid.
 */
public class PayResult {
    private String resultStatus;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A key absent from the map leaves its field null.
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
    }

    public String getMemo() {
        return memo;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
