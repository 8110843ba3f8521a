/*
 * Inserts, deletes and lists friends. Delete matches by friendId, so a null id removes nothing.
 */
package com.solsabex.sharifier;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FriendsDao {
  @Insert
  void insert(Friend friend);

  @Delete
  void delete(Friend friend);

  @Query("SELECT * FROM Friend")
  List<Friend> getFriends();
}
