/*
 * A row of the Friend table holding a name and an id; a null id lets SQLite assign one on insert.
 */
package com.solsabex.sharifier;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Friend {
  private final String name;

  @PrimaryKey(autoGenerate = true)
  private final Integer friendId;

  public Friend(String name, Integer friendId) {
    this.name = name;
    this.friendId = friendId;
  }

  public String getName() {
    return name;
  }

  public Integer getFriendId() {
    return friendId;
  }
}
