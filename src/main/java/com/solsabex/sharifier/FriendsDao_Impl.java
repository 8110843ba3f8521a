/*
 * Stores, deletes and lists Friend rows, each a nullable name and a nullable integer id, through
 * Room on SQLite. Insert and delete use adapters built once in the constructor and each runs in
 * its own transaction, which commits only if the adapter call returns normally. getFriends reads
 * every row into a new Friend and closes the cursor and releases the pooled query in finally.
 */
package com.solsabex.sharifier;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FriendsDao_Impl implements FriendsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Friend> __insertionAdapterOfFriend;

  private final EntityDeletionOrUpdateAdapter<Friend> __deletionAdapterOfFriend;

  public FriendsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFriend = new EntityInsertionAdapter<Friend>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a conflicting insert, such as a friendId already in use, throw; the
        // exception skips setTransactionSuccessful, so nothing is written.
        return "INSERT OR ABORT INTO `Friend` (`name`,`friendId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Friend value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        // A null friendId is written as SQL NULL instead of going to bindLong.
        if (value.getFriendId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getFriendId());
        }
      }
    };
    this.__deletionAdapterOfFriend = new EntityDeletionOrUpdateAdapter<Friend>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Friend` WHERE `friendId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Friend value) {
        // With a null friendId the WHERE becomes `friendId = NULL`, which matches no row, so
        // nothing is deleted.
        if (value.getFriendId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getFriendId());
        }
      }
    };
  }

  @Override
  public void insert(final Friend friend) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row is written only if the insert returns; endTransaction below commits or rolls back.
      __insertionAdapterOfFriend.insert(friend);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Friend friend) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFriend.handle(friend);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Friend> getFriends() {
    // The query has no ORDER BY, so SQLite gives no fixed row order.
    final String _sql = "SELECT * FROM Friend";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "friendId");
      final List<Friend> _result = new ArrayList<Friend>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Friend _item;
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
        _item = new Friend(_tmpName,_tmpFriendId);
        _result.add(_item);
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
}
