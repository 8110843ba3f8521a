/*
 * A row of the FileItem table: a path, a modification time that may be null, and an id. A null id
 * lets SQLite assign the next one on insert, while a set id must not be taken.
 */
package com.solsabex.sharifier;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.time.Instant;

@Entity
public class FileItem {
  private final String path;

  private final Instant modified;

  @PrimaryKey(autoGenerate = true)
  private final Integer fileId;

  public FileItem(String path, Instant modified, Integer fileId) {
    this.path = path;
    this.modified = modified;
    this.fileId = fileId;
  }

  public String getPath() {
    return path;
  }

  public Instant getModified() {
    return modified;
  }

  public Integer getFileId() {
    return fileId;
  }
}
