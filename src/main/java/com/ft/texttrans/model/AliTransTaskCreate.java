/*
 * Holds the task id from the Ali create-task reply and reports TYPE_ALI, where BDTransTaskCreate
 * reports TYPE_BD.
 */
package com.ft.texttrans.model;

/**
 * Reply of createAliTransTask. The field is capitalized to match the PascalCase key TaskId.
 */
public class AliTransTaskCreate implements TransTaskCreate {
    private String TaskId;

    @Override
    public String getTaskId() {
        return TaskId;
    }

    @Override
    public int getTaskType() {
        return TYPE_ALI;
    }
}
