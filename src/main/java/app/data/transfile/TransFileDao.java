/*
 * Declares the Room queries for the TransFile table: insert, update, delete by entity or by id,
 * clear the table, and list every row with the highest id first.
 */
package app.data.transfile;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.ft.texttrans.model.TransFile;

import java.util.List;

@Dao
public interface TransFileDao {

    @Query("DELETE FROM TransFile Where TransFile.id=:id")
    void deleteById(String id);

    @Insert
    void insert(TransFile... files);

    @Delete
    void delete(TransFile... files);

    @Query("SELECT * FROM TransFile ORDER BY id DESC")
    List<TransFile> getAll();

    @Query("DELETE FROM TransFile")
    void deleteAll();

    @Update
    void update(TransFile... files);

}
