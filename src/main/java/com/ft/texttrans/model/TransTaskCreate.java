/*
 * Exposes a task's id and type; TYPE_BD and TYPE_ALI are implicitly static final.
 */
package com.ft.texttrans.model;

public interface TransTaskCreate {

    String getTaskId();
    //任务类型
    int getTaskType();

    int TYPE_BD = 1;
    int TYPE_ALI = 2;
}
