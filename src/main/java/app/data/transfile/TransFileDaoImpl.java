/*
 * Implements TransFileDao on a RoomDatabase by pairing each method with a statement or adapter
 * built once in the constructor. Every write runs inside a transaction that commits only if the
 * statement finishes, so a failure on any row of a batch leaves the table unchanged. getAll reads
 * through a cursor and maps it column by column into new TransFile objects. Each method first
 * checks that it is not running inside a suspending transaction, and the shared statements are
 * acquired and released around each use so one compiled statement is reused.
 */
package app.data.transfile;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ft.texttrans.model.TransFile;

import java.util.ArrayList;
import java.util.List;

public final class TransFileDaoImpl implements TransFileDao {
  /**
   * Database that owns every statement below; all transactions begin and end on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TransFile> __insertionAdapterOfTransFile;

  private final EntityDeletionOrUpdateAdapter<TransFile> __deletionAdapterOfTransFile;

  private final EntityDeletionOrUpdateAdapter<TransFile> __updateAdapterOfTransFile;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TransFileDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTransFile = new EntityInsertionAdapter<TransFile>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a TransFile left at id 0 gets its key chosen by
        // SQLite instead of being stored as 0; OR ABORT makes a duplicate key throw and abort the
        // statement.
        return "INSERT OR ABORT INTO `TransFile` (`id`,`task_id`,`media_path`,`txt_path`,`file_name`,`trans_result`,`trans_status`,`create_date`,`err_code`,`task_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransFile value) {
        // Binding order must follow the column list in the query: placeholder 1 is id, 2 to 6 are
        // the nullable text columns, and 7 to 10 are the numeric ones.
        stmt.bindLong(1, value.getId());
        // Nullable strings are bound as SQL NULL rather than being passed to bindString.
        if (value.getTaskId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTaskId());
        }
        if (value.getMediaPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMediaPath());
        }
        if (value.getTxtPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTxtPath());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileName());
        }
        if (value.getTransResult() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTransResult());
        }
        stmt.bindLong(7, value.getTransStatus());
        stmt.bindLong(8, value.getCreateDate());
        stmt.bindLong(9, value.getErrCode());
        stmt.bindLong(10, value.getTaskType());
      }
    };
    // Deletes match on id alone, so every other field of the passed object is ignored.
    this.__deletionAdapterOfTransFile = new EntityDeletionOrUpdateAdapter<TransFile>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TransFile` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransFile value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTransFile = new EntityDeletionOrUpdateAdapter<TransFile>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: placeholder 1 rewrites it and placeholder 11 selects the row, and
        // both get the same value, so update never moves a row to a new id.
        return "UPDATE OR ABORT `TransFile` SET `id` = ?,`task_id` = ?,`media_path` = ?,`txt_path` = ?,`file_name` = ?,`trans_result` = ?,`trans_status` = ?,`create_date` = ?,`err_code` = ?,`task_type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransFile value) {
        stmt.bindLong(1, value.getId());
        if (value.getTaskId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTaskId());
        }
        if (value.getMediaPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMediaPath());
        }
        if (value.getTxtPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTxtPath());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileName());
        }
        if (value.getTransResult() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTransResult());
        }
        stmt.bindLong(7, value.getTransStatus());
        stmt.bindLong(8, value.getCreateDate());
        stmt.bindLong(9, value.getErrCode());
        stmt.bindLong(10, value.getTaskType());
        // Binds the WHERE id; if no row has this id, the update matches nothing and no row is
        // added.
        stmt.bindLong(11, value.getId());
      }
    };
    // Compiled once; the acquire and release calls below hand out this same statement instead of
    // compiling it on every call.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TransFile Where TransFile.id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TransFile";
        return _query;
      }
    };
  }

  @Override
  public void deleteById(String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and because id = NULL is never true in SQL, no row is deleted.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Without an earlier setTransactionSuccessful, endTransaction rolls back; the statement is
      // released afterward so it is returned even when execution throws.
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void insert(TransFile... files) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts each entity in turn; if the third of five hits a duplicate key, the exception
      // skips setTransactionSuccessful and the first two inserts are rolled back as well.
      __insertionAdapterOfTransFile.insert(files);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TransFile... files) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity, all inside this one transaction.
      __deletionAdapterOfTransFile.handleMultiple(files);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TransFile> getAll() {
    final String _sql = "SELECT * FROM TransFile ORDER BY id DESC";
    // Zero bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The null argument means the query runs without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once before the loop; a missing column, such as task_type on
      // a table not yet migrated, throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
      final int _cursorIndexOfTxtPath = CursorUtil.getColumnIndexOrThrow(_cursor, "txt_path");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfTransResult = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_result");
      final int _cursorIndexOfTransStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_status");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
      final int _cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "err_code");
      final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
      // Sized to the row count so the list does not grow while it is filled.
      final List<TransFile> _result = new ArrayList<TransFile>(_cursor.getCount());
      // Each row becomes a fresh TransFile filled through its setters, in id-descending order.
      while(_cursor.moveToNext()) {
        final TransFile _item;
        _item = new TransFile();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTaskId;
        _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        _item.setTaskId(_tmpTaskId);
        final String _tmpMediaPath;
        _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
        _item.setMediaPath(_tmpMediaPath);
        final String _tmpTxtPath;
        _tmpTxtPath = _cursor.getString(_cursorIndexOfTxtPath);
        _item.setTxtPath(_tmpTxtPath);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final String _tmpTransResult;
        _tmpTransResult = _cursor.getString(_cursorIndexOfTransResult);
        _item.setTransResult(_tmpTransResult);
        final int _tmpTransStatus;
        _tmpTransStatus = _cursor.getInt(_cursorIndexOfTransStatus);
        _item.setTransStatus(_tmpTransStatus);
        final long _tmpCreateDate;
        _tmpCreateDate = _cursor.getLong(_cursorIndexOfCreateDate);
        _item.setCreateDate(_tmpCreateDate);
        final int _tmpErrCode;
        _tmpErrCode = _cursor.getInt(_cursorIndexOfErrCode);
        _item.setErrCode(_tmpErrCode);
        final int _tmpTaskType;
        _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
        _item.setTaskType(_tmpTaskType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping throws, so neither one is
      // leaked.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Empties the whole table in one statement, whatever the status of each row.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void update(TransFile... files) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity updates the row with its own id; an entity whose id has no row changes nothing
      // and raises no error.
      __updateAdapterOfTransFile.handleMultiple(files);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
