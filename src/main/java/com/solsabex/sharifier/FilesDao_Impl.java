/*
 * Stores file records and the links recording which friend each file was sent to, and reads both
 * back through Room on SQLite. Writes go through adapters built once in the constructor, and each
 * write runs in its own transaction. Reads take a pooled RoomSQLiteQuery, walk a Cursor and turn
 * the stored Long `modified` value into an Instant with the shared DateTimeConverter, then close
 * the cursor and release the query in finally. getFilesWithSentFriends reads one cursor twice: the
 * first pass collects file ids, a helper loads their friends from the junction table, and the
 * second pass builds the results.
 */
package com.solsabex.sharifier;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FilesDao_Impl implements FilesDao {
  // One converter instance serves both directions: Instant to nullable Long when binding and Long
  // back to Instant when reading, so stored and read values use the same mapping.
  private final DateTimeConverter __dateTimeConverter = new DateTimeConverter();

  private final RoomDatabase __db;

  // OR REPLACE means a row that breaks a uniqueness constraint replaces the existing row instead
  // of failing, so marking the same file as sent twice raises no error.
  private final EntityInsertionAdapter<SentItemsCrossRef> __insertionAdapterOfSentItemsCrossRef;

  // OR ABORT makes a constraint conflict throw; in insertAll that exception skips
  // setTransactionSuccessful, so the whole batch rolls back.
  private final EntityInsertionAdapter<FileItem> __insertionAdapterOfFileItem;

  private final EntityDeletionOrUpdateAdapter<SentItemsCrossRef> __deletionAdapterOfSentItemsCrossRef;

  private final EntityDeletionOrUpdateAdapter<FileItem> __deletionAdapterOfFileItem;

  // One compiled DELETE is shared across reset calls and borrowed through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfReset;

  public FilesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSentItemsCrossRef = new EntityInsertionAdapter<SentItemsCrossRef>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SentItemsCrossRef` (`fileId`,`friendId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SentItemsCrossRef value) {
        stmt.bindLong(1, value.getFileId());
        stmt.bindLong(2, value.getFriendId());
      }
    };
    this.__insertionAdapterOfFileItem = new EntityInsertionAdapter<FileItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `FileItem` (`path`,`modified`,`fileId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileItem value) {
        // Each nullable field is tested and bound with bindNull when null, so SQL NULL is written
        // instead of passing null to bindString or bindLong.
        if (value.getPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPath());
        }
        final Long _tmp;
        _tmp = __dateTimeConverter.toTimestamp(value.getModified());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getFileId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getFileId());
        }
      }
    };
    this.__deletionAdapterOfSentItemsCrossRef = new EntityDeletionOrUpdateAdapter<SentItemsCrossRef>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SentItemsCrossRef` WHERE `fileId` = ? AND `friendId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SentItemsCrossRef value) {
        stmt.bindLong(1, value.getFileId());
        stmt.bindLong(2, value.getFriendId());
      }
    };
    this.__deletionAdapterOfFileItem = new EntityDeletionOrUpdateAdapter<FileItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FileItem` WHERE `fileId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileItem value) {
        // A FileItem with a null fileId binds NULL, and `fileId = NULL` never matches in SQL, so
        // such a delete removes no row.
        if (value.getFileId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getFileId());
        }
      }
    };
    this.__preparedStmtOfReset = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM FileItem";
      }
    };
  }

  @Override
  public void sentFile(final SentItemsCrossRef sentItem) {
    // Fails fast if a coroutine-style suspending transaction is open on this path, because this
    // blocking call would otherwise run outside it.
    __db.assertNotSuspendingTransaction();
    // endTransaction in finally commits only if setTransactionSuccessful was reached; if insert
    // throws, the transaction rolls back and nothing is written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSentItemsCrossRef.insert(sentItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<FileItem> files) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every item is inserted with the same compiled statement inside one transaction; an empty
      // list writes nothing and commits an empty transaction.
      __insertionAdapterOfFileItem.insert(files);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void unsendFile(final SentItemsCrossRef sentItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, which is dropped here, so unsending a pair
      // that was never stored passes silently.
      __deletionAdapterOfSentItemsCrossRef.handle(sentItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FileItem file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFileItem.handle(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<FileItem> files) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each file is deleted by fileId in this single transaction, so a failure partway leaves
      // every row in place.
      __deletionAdapterOfFileItem.handleMultiple(files);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void reset() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and released after it ends,
    // inside finally, so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfReset.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfReset.release(_stmt);
    }
  }

  @Override
  public List<FileItem> getFiles() {
    // Newest first; SQLite treats NULL as smaller than any value, so with DESC files with a NULL
    // `modified` come last.
    final String _sql = "SELECT * FROM FileItem ORDER BY modified DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // With maybeCopy false the live cursor is used directly; one pass is enough here.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if the column is missing, so a schema mismatch shows up as an
      // exception instead of wrong data.
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      // The row count only sets the starting capacity of the list.
      final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileItem _item;
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfModified);
        }
        final Instant _tmpModified;
        _tmpModified = __dateTimeConverter.fromTimestamp(_tmp);
        final Integer _tmpFileId;
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpFileId = null;
        } else {
          _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        }
        _item = new FileItem(_tmpPath,_tmpModified,_tmpFileId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getNumFiles() {
    final String _sql = "SELECT COUNT(*) FROM FileItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY always returns one row, holding 0 on an empty table.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FileWithSentFriends> getFilesWithSentFriends() {
    final String _sql = "SELECT * FROM FileItem ORDER BY modified DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Wrapping both queries in one transaction lets the file list and the friend lookup see the
    // same database state.
    __db.beginTransaction();
    try {
      // Passing true allows the cursor to be copied into memory when needed, because it is read
      // twice below.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
        final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
        final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
        // Keys are file ids; each value is the set that the helper fills with that file's friends.
        final LongSparseArray<HashSet<Friend>> _collectionFriends = new LongSparseArray<HashSet<Friend>>();
        while (_cursor.moveToNext()) {
          // Rows with a NULL fileId get no key, so no friends are looked up for them.
          if (!_cursor.isNull(_cursorIndexOfFileId)) {
            final long _key = _cursor.getLong(_cursorIndexOfFileId);
            // When two rows share a fileId they share one set, so its friends are fetched only
            // once.
            HashSet<Friend> _tmpFriendsCollection = _collectionFriends.get(_key);
            if (_tmpFriendsCollection == null) {
              _tmpFriendsCollection = new HashSet<Friend>();
              _collectionFriends.put(_key, _tmpFriendsCollection);
            }
          }
        }
        // Moves back before the first row so the second loop starts again at row 0.
        _cursor.moveToPosition(-1);
        // Fills the sets stored in the map in place; the results below hold those same set
        // objects.
        __fetchRelationshipFriendAscomSolsabexSharifierFriend(_collectionFriends);
        final List<FileWithSentFriends> _result = new ArrayList<FileWithSentFriends>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final FileWithSentFriends _item;
          final FileItem _tmpFile;
          // A row whose three columns are all NULL yields a null file instead of a FileItem full
          // of nulls.
          if (_cursor.isNull(_cursorIndexOfPath) && _cursor.isNull(_cursorIndexOfModified) && _cursor.isNull(_cursorIndexOfFileId)) {
            _tmpFile = null;
          } else {
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfModified);
            }
            final Instant _tmpModified;
            _tmpModified = __dateTimeConverter.fromTimestamp(_tmp);
            final Integer _tmpFileId;
            if (_cursor.isNull(_cursorIndexOfFileId)) {
              _tmpFileId = null;
            } else {
              _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
            }
            _tmpFile = new FileItem(_tmpPath,_tmpModified,_tmpFileId);
          }
          final HashSet<Friend> _tmpFriendsCollection_1;
          if (!_cursor.isNull(_cursorIndexOfFileId)) {
            final long _key_1 = _cursor.getLong(_cursorIndexOfFileId);
            _tmpFriendsCollection_1 = _collectionFriends.get(_key_1);
          } else {
            _tmpFriendsCollection_1 = null;
          }
          final HashSet<Friend> _tmpFriends;
          // A file with no sent friends gets an empty set, never null. Example: files 1 and 2 with
          // one junction row (file 1, friend 5) give {friend 5} for file 1 and {} for file 2.
          if (_tmpFriendsCollection_1 == null) {
            _tmpFriends = new HashSet<Friend>();
          } else {
            _tmpFriends = _tmpFriendsCollection_1;
          }
          _item = new FileWithSentFriends(_tmpFile,_tmpFriends);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Instant getLastSentFileForFriend(final int friendId) {
    // MAX over the joined rows without GROUP BY always returns one row, whose value is NULL when
    // the friend has no linked files; that NULL goes to fromTimestamp.
    final String _sql = "SELECT MAX(modified) From FileItem\n           INNER JOIN SentItemsCrossRef ON SentItemsCrossRef.fileId = FileItem.fileId\n           WHERE friendId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The friend id fills the single placeholder at index 1.
    _statement.bindLong(_argIndex, friendId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final Instant _result;
        if (_cursor.moveToFirst()) {
          final Long _tmp;
          if (_cursor.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(0);
          }
          _result = __dateTimeConverter.fromTimestamp(_tmp);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Instant getLatest() {
    // Returns the single newest `modified`; an empty table gives no row and null, without calling
    // the converter.
    final String _sql = "SELECT modified FROM FileItem ORDER BY modified DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Instant _result;
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = __dateTimeConverter.fromTimestamp(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that this DAO needs no type converters supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills each set in _map with the friends linked to its file id through SentItemsCrossRef,
  // running one IN query per chunk of keys.
  private void __fetchRelationshipFriendAscomSolsabexSharifierFriend(
      final LongSparseArray<HashSet<Friend>> _map) {
    // With no keys there is nothing to look up, so no query runs.
    if (_map.isEmpty()) {
      return;
    }
    // if the map has more keys than bind parameters allow, split it and fetch recursively
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Splits the keys into chunks of at most MAX_BIND_PARAMETER_CNT. With a limit of 999, 2100
      // keys give two full chunks of 999 and a final chunk of 102.
      LongSparseArray<HashSet<Friend>> _tmpInnerMap = new LongSparseArray<HashSet<Friend>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk maps point to the same HashSet objects as _map, so filling a chunk fills the
        // caller's sets.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipFriendAscomSolsabexSharifierFriend(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<HashSet<Friend>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the leftover keys that did not fill a whole chunk.
      if (_tmpIndex > 0) {
        __fetchRelationshipFriendAscomSolsabexSharifierFriend(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `Friend`.`name` AS `name`,`Friend`.`friendId` AS `friendId`,_junction.`fileId` FROM `SentItemsCrossRef` AS _junction INNER JOIN `Friend` ON (_junction.`friendId` = `Friend`.`friendId`) WHERE _junction.`fileId` IN (");
    final int _inputSize = _map.size();
    // Adds one placeholder per key, matching the bind loop below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.fileId
      final int _itemKeyIndex = 2;
      // Fixed positions follow the SELECT column order: name 0, friendId 1, junction fileId 2.
      final int _cursorIndexOfName = 0;
      final int _cursorIndexOfFriendId = 1;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        // A junction row with a NULL fileId cannot be matched to a key and is skipped.
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final HashSet<Friend> _tmpRelation = _map.get(_tmpKey);
        // Skips rows whose file id is not a key in this map.
        if (_tmpRelation != null) {
          final Friend _item_1;
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final Integer _tmpFriendId;
          if (_cursor.isNull(_cursorIndexOfFriendId)) {
            _tmpFriendId = null;
          } else {
            _tmpFriendId = _cursor.getInt(_cursorIndexOfFriendId);
          }
          _item_1 = new Friend(_tmpName,_tmpFriendId);
          // Duplicates merge only where Friend's equals and hashCode treat them as equal.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
