/*
 * Pairs an access token with a list of task ids. The list is stored by reference, and the class
 * has no accessors.
 */
package com.ft.texttrans.model.requestbody;

import java.util.List;

public class BDTransQueryRequest {
    private String access_token;
    private List<String> task_ids;

    public BDTransQueryRequest(String token, List<String> ids){
        access_token = token;
        task_ids = ids;
    }
}
