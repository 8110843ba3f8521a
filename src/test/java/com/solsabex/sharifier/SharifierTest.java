/*
 * Robolectric tests that open the database through MainActivity and check each DAO query against
 * four fixed files and a few friends. Every DAO call goes through call or run, which move the work
 * onto one background thread and rethrow failures unwrapped. addFriends and recordFiles insert
 * rows and read back the ids SQLite chose. sentFriends turns the relation query into sets of
 * friend names keyed by path.
 */
package com.solsabex.sharifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteConstraintException;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharifierTest {
  /**
   * Three distinct times one second apart, so the expected order by modified is T3, T2, T1.
   */
  private static final Instant T1 = Instant.ofEpochMilli(1_000);
  private static final Instant T2 = Instant.ofEpochMilli(2_000);
  private static final Instant T3 = Instant.ofEpochMilli(3_000);

  // Room refuses the main thread, which the test runs on.
  private final ExecutorService background = Executors.newSingleThreadExecutor();
  private AppDatabase db;
  private FilesDao files;
  private FriendsDao friends;

  @Before
  public void startApp() {
    // setup drives the activity through onCreate, which builds the database that the test then
    // takes from the db field.
    db = Robolectric.buildActivity(MainActivity.class).setup().get().db;
    files = db.filesDao();
    friends = db.friendsDao();
  }

  @After
  public void stop() {
    // The database and the worker thread are released after every test.
    db.close();
    background.shutdownNow();
  }

  /**
   * Blocks until the background thread finishes, then unwraps ExecutionException so that callers,
   * assertThrows among them, see the original exception such as SQLiteConstraintException.
   */
  private <T> T call(Callable<T> work) throws Exception {
    try {
      return background.submit(work).get();
    } catch (ExecutionException e) {
      throw (Exception) e.getCause();
    }
  }

  private void run(Runnable work) throws Exception {
    call(() -> {
      work.run();
      return null;
    });
  }

  private static Set<String> names(Set<Friend> friends) {
    return friends.stream().map(Friend::getName).collect(Collectors.toCollection(TreeSet::new));
  }

  /**
   * Each friend is inserted with a null id so SQLite assigns one. Names must be distinct, since
   * Collectors.toMap throws on a duplicate key, and friends already stored also appear in the map.
   */
  private Map<String, Integer> addFriends(String... names) throws Exception {
    for (String name : names) {
      run(() -> friends.insert(new Friend(name, null)));
    }
    return call(() -> friends.getFriends()).stream().collect(Collectors.toMap(Friend::getName, Friend::getFriendId));
  }

  /**
   * Inserts four files out of time order, one with a null time, and reads back the ids SQLite
   * assigned, keyed by path; for example, /a.png comes back with T1 and its new fileId.
   */
  private Map<String, FileItem> recordFiles() throws Exception {
    run(() -> files.insertAll(Arrays.asList(
        new FileItem("/b.jpg", T2, null), new FileItem("/none.txt", null, null), new FileItem("/c.mp4", T3, null),
        new FileItem("/a.png", T1, null))));
    return call(() -> files.getFiles()).stream().collect(Collectors.toMap(FileItem::getPath, f -> f));
  }

  private Map<String, Set<String>> sentFriends() throws Exception {
    // Files with no marks still appear, mapped to an empty set.
    Map<String, Set<String>> sent = new HashMap<>();
    for (FileWithSentFriends item : call(() -> files.getFilesWithSentFriends())) {
      sent.put(item.getFile().getPath(), names(item.getFriends()));
    }
    return sent;
  }

  private static Set<String> setOf(String... names) {
    return new TreeSet<>(Arrays.asList(names));
  }

  @Test
  public void startingTheAppOpensAnEmptyDatabase() throws Exception {
    assertEquals(0, (int) call(() -> files.getNumFiles()));
    assertTrue(call(() -> friends.getFriends()).isEmpty());
  }

  @Test
  public void addedFriendsAreListedWithTheirOwnIds() throws Exception {
    Map<String, Integer> ids = addFriends("Ann", "Bob", "Cy");
    assertEquals(setOf("Ann", "Bob", "Cy"), ids.keySet());
    assertEquals(3, new TreeSet<>(ids.values()).size());
  }

  @Test
  public void removedFriendIsNoLongerListed() throws Exception {
    Map<String, Integer> ids = addFriends("Ann", "Bob");
    // Only the id matters to the delete; the name passed in is not checked.
    run(() -> friends.delete(new Friend("Ann", ids.get("Ann"))));
    List<Friend> left = call(() -> friends.getFriends());
    assertEquals(1, left.size());
    assertEquals("Bob", left.get(0).getName());
  }

  @Test
  public void recordedFilesAreListedNewestFirstWithUnknownTimesLast() throws Exception {
    recordFiles();
    List<FileItem> listed = call(() -> files.getFiles());
    // Expected order is T3, T2, T1 and then the null time, which SQLite sorts lowest and so places
    // last under DESC.
    assertEquals(Arrays.asList("/c.mp4", "/b.jpg", "/a.png", "/none.txt"),
        listed.stream().map(FileItem::getPath).collect(Collectors.toList()));
    assertEquals(Arrays.asList(T3, T2, T1, null), listed.stream().map(FileItem::getModified).collect(Collectors.toList()));
    assertEquals(4, (int) call(() -> files.getNumFiles()));
  }

  @Test
  public void latestIsTheNewestModifiedTime() throws Exception {
    recordFiles();
    assertEquals(T3, call(() -> files.getLatest()));
  }

  @Test
  public void filesAreRemovedOneSeveralOrAll() throws Exception {
    Map<String, FileItem> recorded = recordFiles();
    // Listing through sentFriends checks that removed files are gone from the relation query as
    // well.
    run(() -> files.delete(recorded.get("/c.mp4")));
    assertEquals(setOf("/a.png", "/b.jpg", "/none.txt"), sentFriends().keySet());
    run(() -> files.deleteAll(Arrays.asList(recorded.get("/a.png"), recorded.get("/none.txt"))));
    assertEquals(setOf("/b.jpg"), sentFriends().keySet());
    run(() -> files.reset());
    assertEquals(0, (int) call(() -> files.getNumFiles()));
  }

  @Test
  public void sentMarksAreListedPerFileAndCanBeUndone() throws Exception {
    Map<String, Integer> ids = addFriends("Ann", "Bob");
    Map<String, FileItem> recorded = recordFiles();
    int a = recorded.get("/a.png").getFileId();
    int b = recorded.get("/b.jpg").getFileId();
    // Ann and Bob get /a.png and Bob gets /b.jpg. Undoing Bob on /a.png leaves /a.png with Ann
    // only and /b.jpg with Bob.
    run(() -> files.sentFile(new SentItemsCrossRef(a, ids.get("Ann"))));
    run(() -> files.sentFile(new SentItemsCrossRef(a, ids.get("Bob"))));
    run(() -> files.sentFile(new SentItemsCrossRef(b, ids.get("Bob"))));
    run(() -> files.unsendFile(new SentItemsCrossRef(a, ids.get("Bob"))));
    List<FileWithSentFriends> listed = call(() -> files.getFilesWithSentFriends());
    assertEquals(Arrays.asList("/c.mp4", "/b.jpg", "/a.png", "/none.txt"),
        listed.stream().map(f -> f.getFile().getPath()).collect(Collectors.toList()));
    Map<String, Set<String>> sent = sentFriends();
    assertEquals(setOf("Ann"), sent.get("/a.png"));
    assertEquals(setOf("Bob"), sent.get("/b.jpg"));
    // /c.mp4 was never sent, so it maps to an empty set rather than a missing key.
    assertEquals(setOf(), sent.get("/c.mp4"));
  }

  @Test
  public void lastSentFileForFriendIsTheNewestOfThoseSentToThem() throws Exception {
    int ann = addFriends("Ann").get("Ann");
    Map<String, FileItem> recorded = recordFiles();
    for (String path : Arrays.asList("/a.png", "/b.jpg", "/none.txt")) {
      // Marks /a.png at T1, /b.jpg at T2 and /none.txt with no time. MAX skips the null, and
      // /c.mp4 at T3 is never sent, so the answer is T2.
      run(() -> files.sentFile(new SentItemsCrossRef(recorded.get(path).getFileId(), ann)));
    }
    assertEquals(T2, call(() -> files.getLastSentFileForFriend(ann)));
  }

  @Test
  public void existingIdsThrowAndTheWholeListRollsBack() throws Exception {
    Map<String, Integer> ids = addFriends("Ann");
    // Reusing Ann's id breaks the primary key, and the friend count stays at one.
    assertThrows(SQLiteConstraintException.class, () -> run(() -> friends.insert(new Friend("Twin", ids.get("Ann")))));
    assertEquals(1, call(() -> friends.getFriends()).size());

    int taken = recordFiles().get("/a.png").getFileId();
    // The clash is the second item, yet the count stays at four. The whole list is inserted in one
    // transaction, so /new.png is rolled back too.
    assertThrows(SQLiteConstraintException.class, () -> run(() -> files.insertAll(Arrays.asList(
        new FileItem("/new.png", T1, null), new FileItem("/clash.png", T1, taken)))));
    assertEquals(4, (int) call(() -> files.getNumFiles()));
  }

  @Test
  public void sendingTwiceIsANoOpAndNullIdsDeleteNothing() throws Exception {
    Map<String, Integer> ids = addFriends("Ann");
    int a = recordFiles().get("/a.png").getFileId();
    run(() -> files.sentFile(new SentItemsCrossRef(a, ids.get("Ann"))));
    // The second identical mark replaces the first instead of failing or adding a duplicate.
    run(() -> files.sentFile(new SentItemsCrossRef(a, ids.get("Ann"))));
    assertEquals(setOf("Ann"), sentFriends().get("/a.png"));

    // Null ids match no row, so both counts are unchanged: four files and one friend.
    run(() -> files.delete(new FileItem("/a.png", T1, null)));
    run(() -> friends.delete(new Friend("Ann", null)));
    assertEquals(4, (int) call(() -> files.getNumFiles()));
    assertEquals(1, call(() -> friends.getFriends()).size());
  }

  @Test
  public void nothingToReportGivesNull() throws Exception {
    // On an empty table the LIMIT 1 query finds no row and yields null.
    assertNull(call(() -> files.getLatest()));
    int ann = addFriends("Ann").get("Ann");
    recordFiles();
    // Files exist but none is marked for Ann, so MAX over no joined rows gives null.
    assertNull(call(() -> files.getLastSentFileForFriend(ann)));
  }

  @Test
  public void filesRecordedAfterResetCarryNoOldMarks() throws Exception {
    int ann = addFriends("Ann").get("Ann");
    for (FileItem file : recordFiles().values()) {
      // Marks all four files for Ann before reset removes the files but keeps these marks.
      run(() -> files.sentFile(new SentItemsCrossRef(file.getFileId(), ann)));
    }
    run(() -> files.reset());
    // The re-recorded files get ids above the deleted ones, so the leftover marks match none of
    // them and every set is empty.
    recordFiles();
    for (Set<String> sent : sentFriends().values()) {
      assertEquals(setOf(), sent);
    }
  }

  @Test
  public void moreFilesThanTheBindLimitStillGetTheirFriends() throws Exception {
    int ann = addFriends("Ann").get("Ann");
    List<FileItem> many = new ArrayList<>();
    // Times run from 0 to 1000 ms, so the newest-first listing puts /f1000 at index 0 and /f0 at
    // index 1000.
    for (int i = 0; i < 1001; i++) {
      many.add(new FileItem("/f" + i, Instant.ofEpochMilli(i), null));
    }
    run(() -> files.insertAll(many));
    List<FileItem> listed = call(() -> files.getFiles());
    // The newest file has the highest id and falls in the last chunk, the oldest in the first.
    for (FileItem file : Arrays.asList(listed.get(0), listed.get(1000))) {
      run(() -> files.sentFile(new SentItemsCrossRef(file.getFileId(), ann)));
    }
    List<FileWithSentFriends> sent = call(() -> files.getFilesWithSentFriends());
    assertEquals(setOf("Ann"), names(sent.get(0).getFriends()));
    assertEquals(setOf("Ann"), names(sent.get(1000).getFriends()));
    // Index 500 lies between the two marked ends and must stay empty, which shows that marks do
    // not land on the wrong files when the lookup is split.
    assertEquals(setOf(), names(sent.get(500).getFriends()));
  }
}
