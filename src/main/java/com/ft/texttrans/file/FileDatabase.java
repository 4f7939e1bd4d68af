/*
 * Room database declaration with one entity, TransFile. Its schema version must match the delegate
 * version and the table that the implementation creates and validates.
 */
package com.ft.texttrans.file;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.ft.texttrans.model.TransFile;

import app.data.transfile.TransFileDao;

/**
 * The app's file library. Version 2 added task_type (TransFileRepository.MIGRATION_1_2). No
 * annotation processor runs: FileDatabase_Impl is written by hand in the generator's form.
 */
@Database(entities = {TransFile.class}, version = 2)
public abstract class FileDatabase extends RoomDatabase {

    // Abstract, so Room's implementation class supplies the DAO.
    public abstract TransFileDao getTransFileDao();
}
