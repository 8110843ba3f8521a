/*
 * Stores an Instant as epoch milliseconds in a Long and turns it back, passing null through both
 * ways; anything finer than a millisecond is dropped.
 */
package com.solsabex.sharifier;

import androidx.room.TypeConverter;

import java.time.Instant;

public class DateTimeConverter {
  @TypeConverter
  public Long toTimestamp(Instant instant) {
    return instant == null ? null : instant.toEpochMilli();
  }

  @TypeConverter
  public Instant fromTimestamp(Long timestamp) {
    return timestamp == null ? null : Instant.ofEpochMilli(timestamp);
  }
}
