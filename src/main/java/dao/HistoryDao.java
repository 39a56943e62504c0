package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import database.HistoryEntry;

/**
 * The tabs saved on leaving the app, read back in the order they were saved.
 */
@Dao
public interface HistoryDao {
    @Query("SELECT * FROM history ORDER BY historyId")
    List<HistoryEntry> getAll();

    @Query("DELETE FROM history")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HistoryEntry entry);
}
