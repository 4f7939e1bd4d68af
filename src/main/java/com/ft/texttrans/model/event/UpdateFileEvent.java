/*
 * Fieldless marker class; the type is the only data it carries.
 */
package com.ft.texttrans.model.event;

/**
 * 更新文件列表
 */
public class UpdateFileEvent {
    public UpdateFileEvent(){
    }
}
