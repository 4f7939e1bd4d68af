/*
 * Provides one lazily built FileDatabase and static wrappers over its TransFileDao, plus
 * conversions between status codes, server status strings and display labels. getDatabase builds
 * the database on first use with the 1-to-2 migration and main-thread queries allowed, and caches
 * the DAO; getDao reuses that DAO, building the database if needed. Inserting files also triggers
 * the daily task check.
 */
package app.data.transfile;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ft.texttrans.App;
import com.ft.texttrans.file.FileDatabase;
import com.ft.texttrans.model.TransFile;

import app.util.DailyTaskManager;

import java.util.List;

public class TransFileRepository {


    /**
     * volatile so the double-checked lock in getDatabase hands a fully built instance to other
     * threads.
     */
    private static volatile FileDatabase database;
    private static TransFileDao transFileDao;
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing rows receive task_type 1 from the default, which satisfies the NOT NULL
            // constraint.
            database.execSQL("ALTER TABLE TransFile  ADD COLUMN task_type INTEGER  NOT NULL DEFAULT 1");
        }
    };

    public static void insertFiles(TransFile... files) {
        getDao().insert(files);
        // Runs only after the insert returns; if the insert throws, the check is skipped.
        DailyTaskManager.checkDailyTask();
    }

    public static TransFileDao getDao() {
        if (transFileDao == null) {
            transFileDao = getDatabase().getTransFileDao();
        }
        return transFileDao;
    }

    public static void delete(TransFile... files) {
        getDao().delete(files);
    }

    public static List<TransFile> getAllFiles() {
        return getDao().getAll();
    }

    public static void updateFiles(TransFile... files) {
        getDao().update(files);
    }


    public static FileDatabase getDatabase() {
        if (database == null) {
            synchronized (TransFileRepository.class) {
                if (database == null) {

                    // allowMainThreadQueries lets the blocking DAO methods run on the UI thread
                    // without Room rejecting them.
                    database = Room.databaseBuilder(App.appContext, FileDatabase.class, "file_database")
                            .allowMainThreadQueries()
                            .addMigrations(MIGRATION_1_2)
                            .build();
                    transFileDao = database.getTransFileDao();
                }
            }
        }
        return database;
    }

    public static String statusText(int status) {
        // An unknown code falls back to the failed label, so a status of 7 shows the same text as
        // STATUS_FAILED.
        switch (status) {
            case TransStatusCodes.STATUS_TRANSLATING:
                return "转译中";
            case TransStatusCodes.STATUS_SUCCESS:
                return "已成功";
            case TransStatusCodes.STATUS_FAILED:
                return "转译失败";
            case TransStatusCodes.STATUS_UNTRANSLATED:
                return "未转译";
            default:
                return "转译失败";
        }
    }


    /**
     * 任务状态描述和状态码转换
     */
    public static int parseTaskStatus(String status) {
        // Matching is exact and case-sensitive: QUEUEING and RUNNING both count as translating,
        // while "running" or any unknown value maps to failed; a null status throws
        // NullPointerException.
        switch (status) {
            case "QUEUEING":
            case "RUNNING":
                return TransStatusCodes.STATUS_TRANSLATING;
            case "SUCCESS":
                return TransStatusCodes.STATUS_SUCCESS;
            default:
                return TransStatusCodes.STATUS_FAILED;
        }
    }

    public static int parseStatusLabel(String status) {
        // Expects capitalized labels, unlike parseTaskStatus, and has no queueing case, so
        // "Queueing" maps to failed.
        switch (status) {
            case "Running":
                return TransStatusCodes.STATUS_TRANSLATING;
            case "Success":
                return TransStatusCodes.STATUS_SUCCESS;
            default:
                return TransStatusCodes.STATUS_FAILED;
        }
    }
}
