/*
 * Checks the single-row settings table behind CommentsDataSource in Robolectric's database: a read
 * with no row gives defaults, an update with no row adds none, and repeated creates leave one row
 * that updates rewrite. Each test gets a fresh database, and the helper opens a second connection
 * only to count rows.
 */
package database;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the one-row settings store. */
@RunWith(RobolectricTestRunner.class)
public class CommentsDataSourceTest {
    /**
     * Opened before every test and closed after it, so each test reads and writes through an open
     * store.
     */
    private CommentsDataSource store;
    private MySQLiteHelper helper;

    @Before
    public void open() {
        store = new CommentsDataSource(RuntimeEnvironment.getApplication());
        store.open();
        // A separate helper so row counts come straight from the table, not through the store's
        // own methods.
        helper = new MySQLiteHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        store.close();
        helper.close();
    }

    private long rows() {
        // Counts every row of TABLE_AYARLAR; the tests expect only 0 or 1.
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), MySQLiteHelper.TABLE_AYARLAR);
    }

    private void assertStored(int sayfa, int audio, int yazi) {
        // Reads through getDatas, the same path the app uses, so defaults and stored values are
        // checked alike.
        Comment c = store.getDatas();
        assertEquals(sayfa, c.getSayfa());
        assertEquals(audio, c.getAudio());
        assertEquals(yazi, c.getYazi());
    }

    @Test
    public void emptyTableGivesTheDefaultsAndUpdateAddsNoRow() {
        // With no row, getDatas gives sayfa 0, audio 0 and yazi 18.
        assertStored(0, 0, 18);
        store.updateComment(new Comment(4, 5000, 30));
        // The update found no row to change, so the table stays empty and the defaults still come
        // back.
        assertEquals(0, rows());
        assertStored(0, 0, 18);
    }

    @Test
    public void createKeepsOneRowAndUpdateRewritesIt() {
        store.createComment(2, 1000, 20);
        // The second create replaces the first, so the table still holds one row with the later
        // values.
        store.createComment(3, 7000, 25);
        assertEquals(1, rows());
        assertStored(3, 7000, 25);

        store.updateComment(new Comment(5, 9000, 35));
        assertEquals(1, rows());
        assertStored(5, 9000, 35);
    }
}
