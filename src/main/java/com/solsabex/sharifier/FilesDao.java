/*
 * Reads and writes the FileItem table and the sent marks in SentItemsCrossRef. The lists are
 * ordered by modified descending, which in SQLite puts null times last.
 */
package com.solsabex.sharifier;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.time.Instant;
import java.util.List;

@Dao
public interface FilesDao {
  /**
   * REPLACE means that marking the same file and friend pair twice still leaves one row.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void sentFile(SentItemsCrossRef sentItem);

  @Insert
  void insertAll(List<FileItem> files);

  @Delete
  void unsendFile(SentItemsCrossRef sentItem);

  @Delete
  void delete(FileItem file);

  @Delete
  void deleteAll(List<FileItem> files);

  /**
   * Removes only FileItem rows; the marks in SentItemsCrossRef stay in place.
   */
  @Query("DELETE FROM FileItem")
  void reset();

  @Query("SELECT * FROM FileItem ORDER BY modified DESC")
  List<FileItem> getFiles();

  @Query("SELECT COUNT(*) FROM FileItem")
  int getNumFiles();

  @Transaction
  @Query("SELECT * FROM FileItem ORDER BY modified DESC")
  List<FileWithSentFriends> getFilesWithSentFriends();

  /**
   * MAX skips null times, and it yields null when the friend has no marks.
   */
  @Transaction
  @Query("SELECT MAX(modified) From FileItem\n"
      + "           INNER JOIN SentItemsCrossRef ON SentItemsCrossRef.fileId = FileItem.fileId\n"
      + "           WHERE friendId = :friendId")
  Instant getLastSentFileForFriend(int friendId);

  /**
   * Returns null when the table is empty.
   */
  @Query("SELECT modified FROM FileItem ORDER BY modified DESC LIMIT 1")
  Instant getLatest();
}
