/*
 * Builds a version 1 database file by hand and then lets TransFileRepository open it, so the first
 * repository call has to upgrade the schema and keep the old row. The test then inserts, reads,
 * updates and deletes through the repository, checking the listing after each write.
 */
package app.data.transfile;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import com.ft.texttrans.App;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.model.TransFile;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The file library stores, reads, updates and deletes TransFiles, over a library left by version 1. */
@RunWith(RobolectricTestRunner.class)
public class TransFileRepositoryTest {

    @Test
    public void storesAndReadsTransFiles() throws Exception {
        TestEnv.freshLibrary();
        // A version 1 library (no task_type) with one transcript in it.
        File path = App.appContext.getDatabasePath("file_database");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE `TransFile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `task_id` TEXT,"
                + " `media_path` TEXT, `txt_path` TEXT, `file_name` TEXT, `trans_result` TEXT,"
                + " `trans_status` INTEGER NOT NULL, `create_date` INTEGER NOT NULL, `err_code` INTEGER NOT NULL)");
        // Only the name and the NOT NULL columns are filled; every other column of the old row
        // stays null.
        old.execSQL("INSERT INTO TransFile (file_name, trans_status, create_date, err_code) VALUES (?, 2, 1000, 0)",
                new Object[]{"old.wav"});
        // The version number marks the file as the old schema, which the repository must migrate
        // when it opens the file.
        old.setVersion(1);
        // Closed so that the repository can open the file itself.
        old.close();

        TransFile file = new TransFile();
        file.setFileName("meeting.wav");
        file.setMediaPath("/sdcard/meeting.wav");
        file.setTaskId("task-1");
        file.setTransStatus(TransStatusCodes.STATUS_TRANSLATING);
        file.setTaskType(2);
        file.setCreateDate(2000L);
        TransFileRepository.insertFiles(file);

        // The inserted file is listed ahead of the version 1 row, so index 0 is the new file and
        // index 1 is the old one.
        List<TransFile> files = TransFileRepository.getAllFiles();
        assertEquals(2, files.size());
        TransFile stored = files.get(0);
        assertEquals("meeting.wav", stored.getFileName());
        assertEquals("/sdcard/meeting.wav", stored.getMediaPath());
        assertEquals("task-1", stored.getTaskId());
        assertEquals(2, stored.getTaskType());
        assertEquals(2000L, stored.getCreateDate());
        assertEquals("old.wav", files.get(1).getFileName());
        // A row from version 1 reads back with task type 1, the value the upgrade gives the new
        // column.
        assertEquals(1, files.get(1).getTaskType());

        stored.setTransStatus(TransStatusCodes.STATUS_SUCCESS);
        stored.setTransResult("hello");
        // stored comes from the listing, so updateFiles changes the row already in the database
        // instead of adding another.
        TransFileRepository.updateFiles(stored);
        assertEquals("hello", TransFileRepository.getAllFiles().get(0).getTransResult());

        TransFileRepository.delete(stored);
        // Deleting the new file leaves only the migrated row.
        assertEquals(1, TransFileRepository.getAllFiles().size());
    }
}
