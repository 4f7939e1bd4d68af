/*
 * Holds the task id from the Baidu create reply and reports TYPE_BD, the counterpart of
 * AliTransTaskCreate's TYPE_ALI.
 */
package com.ft.texttrans.model;

/**
 * Reply of createBdTransTask, read directly (no BaseResponse). The field is the snake_case key.
 */
public class BDTransTaskCreate implements TransTaskCreate {
    private String task_id;

    @Override
    public String getTaskId() {
        return task_id;
    }

    @Override
    public int getTaskType() {
        return TYPE_BD;
    }
}
