/*
 * Declares the Room database over files, friends and their linking pairs, converting Instant
 * values through DateTimeConverter and exposing both DAOs.
 */
package com.solsabex.sharifier;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

@Database(entities = {FileItem.class, Friend.class, SentItemsCrossRef.class}, version = 1)
@TypeConverters(DateTimeConverter.class)
public abstract class AppDatabase extends RoomDatabase {
  public abstract FilesDao filesDao();

  public abstract FriendsDao friendsDao();
}
