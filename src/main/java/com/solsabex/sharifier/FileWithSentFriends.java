/*
 * Pairs one FileItem row with the friends it was sent to. Room fills the set by matching the
 * file's fileId to SentItemsCrossRef rows and their friendId to Friend rows, giving an empty set
 * when nothing matches.
 */
package com.solsabex.sharifier;

import androidx.room.Embedded;
import androidx.room.Junction;
import androidx.room.Relation;

import java.util.Set;

public class FileWithSentFriends {
  @Embedded
  private final FileItem file;

  @Relation(parentColumn = "fileId", entityColumn = "friendId", associateBy = @Junction(SentItemsCrossRef.class))
  private final Set<Friend> friends;

  public FileWithSentFriends(FileItem file, Set<Friend> friends) {
    this.file = file;
    this.friends = friends;
  }

  public FileItem getFile() {
    return file;
  }

  public Set<Friend> getFriends() {
    return friends;
  }
}
