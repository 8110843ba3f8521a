/*
 * Builds the Room database file sharifier.db when the activity is created and keeps it in the
 * package-visible db field that the test reads.
 */
package com.solsabex.sharifier;

import android.app.Activity;
import android.os.Bundle;

import androidx.room.Room;

public class MainActivity extends Activity {
  AppDatabase db;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    db = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "sharifier.db").build();
  }
}
