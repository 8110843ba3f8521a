/*
 * One sent mark, recording that file fileId went to friend friendId. The composite key allows each
 * pair once, and the table declares no foreign keys to either table.
 */
package com.solsabex.sharifier;

import androidx.room.Entity;

@Entity(primaryKeys = {"fileId", "friendId"})
public class SentItemsCrossRef {
  private final int fileId;

  private final int friendId;

  public SentItemsCrossRef(int fileId, int friendId) {
    this.fileId = fileId;
    this.friendId = friendId;
  }

  public int getFileId() {
    return fileId;
  }

  public int getFriendId() {
    return friendId;
  }
}
