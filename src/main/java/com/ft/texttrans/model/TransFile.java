/*
 * Room entity for one task record: the task id and type, a file name, text and media paths, a
 * status, result text, an error code and a creation time. Room reads and writes the private fields
 * through the matching getters and setters, so each pair must keep its name. The class implements
 * Serializable and every field is a primitive or String, so an instance can be passed whole
 * through Java serialization.
 */
package com.ft.texttrans.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class TransFile implements Serializable {

    /**
     * With autoGenerate, an id of 0 tells Room to assign the next key on insert, so new rows
     * should leave id unset.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "task_id")
    private String taskId;

    @ColumnInfo(name = "file_name")
    private String fileName;

    @ColumnInfo(name = "txt_path")
    private String txtPath;

    @ColumnInfo(name = "trans_status")
    private int transStatus;

    @ColumnInfo(name = "create_date")
    private long createDate;

    @ColumnInfo(name = "task_type")
    private int taskType;

    @ColumnInfo(name = "media_path")
    private String mediaPath;

    @ColumnInfo(name = "trans_result")
    private String transResult;

    @ColumnInfo(name = "err_code")
    private int errCode;

    public long getCreateDate() {
        return createDate;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getFileName() {
        return fileName;
    }

    public int getId() {
        return id;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTaskType() {
        return taskType;
    }

    public String getTransResult() {
        return transResult;
    }

    public int getTransStatus() {
        return transStatus;
    }

    public String getTxtPath() {
        return txtPath;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setTransResult(String transResult) {
        this.transResult = transResult;
    }

    public void setTransStatus(int transStatus) {
        this.transStatus = transStatus;
    }

    public void setTxtPath(String txtPath) {
        this.txtPath = txtPath;
    }
}
