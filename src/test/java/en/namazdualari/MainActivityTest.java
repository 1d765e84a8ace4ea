/*
 * Tests MainActivity's reading screen under Robolectric. setUp fakes the recording length and
 * resets the static datas fields, and start builds the activity and answers its opening dialog.
 * The helpers then click views, run the main looper and read back titles, texts, text sizes and
 * the top-left pixel of backgrounds. The tests cover page turning, switching the shown text, size
 * limits, rotation, releasing the wake lock and player, the playback timer, the Info screen and
 * settings restored on the next start.
 */
package en.namazdualari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextSwitcher;
import android.widget.TextView;

import database.CommentsDataSource;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the reading screen, played through MainActivity as the app joins it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    /**
     * Set by start and replaced on each start; tests that start twice destroy the old controller
     * first.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // The recording's length, 17:40; without it MediaPlayer.create returns null here.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1060000, 0));
        // datas is shared by every start in one process, as on a phone.
        datas.nummer = 0;
        // These values match what a fresh start answered with No shows: page 1, size 18 and the
        // Arabic text.
        datas.size = 18;
        datas.tr = false;
        datas.latin = false;
    }

    /**
     * Yes clicks the positive button and any other answer clicks the negative one.
     */
    private void start(String answer) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(answer.equals("Yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE)
                .performClick();
        // Duration.ZERO runs tasks that are already due without moving the clock forward.
        idle(Duration.ZERO);
    }

    private void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(Duration.ZERO);
    }

    private TextView page() {
        return (TextView) ((TextSwitcher) activity.findViewById(R.id.webViewDua)).getChildAt(0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithTheResumeQuestionAndNoShowsPageOne() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The dialog is read before it is answered, so its text and that it can't be cancelled are
        // checked as first shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("As-Salamu Alaykum", shadowOf(dialog).getTitle().toString());
        assertEquals("Do you want to continue from last position?", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(Duration.ZERO);
        activity = controller.get();
        assertEquals("Yaseen, Page: 1 / 6", activity.getTitle().toString());
        assertTrue(page().getText().toString().startsWith("الصفحة ١"));
        // A fresh install has no stored row: the text keeps the default size.
        assertEquals(18f, page().getTextSize(), 0f);
    }

    @Test
    public void turnsPagesForwardAndBackWithBlankArrowsAtBothEnds() {
        start("No");
        // On page 1 the right arrow is blank.
        assertEquals("", text(R.id.btnR));
        // Six clicks from page 1 reach page 6 after five, so the sixth shows that the left arrow
        // does nothing on the last page.
        for (int i = 0; i < 6; i++) {
            click(R.id.btnL);
        }
        assertEquals("Yaseen, Page: 6 / 6", activity.getTitle().toString());
        assertTrue(page().getText().toString().startsWith("الصفحة ٦"));
        assertEquals("", text(R.id.btnL));
        assertEquals("»", text(R.id.btnR));

        click(R.id.btnR);
        assertEquals("Yaseen, Page: 5 / 6", activity.getTitle().toString());
        assertEquals("«", text(R.id.btnL));
        // Five clicks from page 5 reach page 1 after four, so the last click checks the other end.
        for (int i = 0; i < 5; i++) {
            click(R.id.btnR);
        }
        assertEquals("Yaseen, Page: 1 / 6", activity.getTitle().toString());
        assertEquals("", text(R.id.btnR));
    }

    private void doubleTap() {
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // The second down-up pair starts 100 ms after the first, the same timing Launch uses.
            long down = now + (i < 2 ? 0 : 100);
            page().dispatchTouchEvent(MotionEvent.obtain(down, now + 50 * i, actions[i], 10, 10, 0));
        }
        idle(Duration.ZERO);
    }

    private int background(int id) {
        // The top-left pixel identifies which image is set; the cast assumes a BitmapDrawable
        // background.
        return ((BitmapDrawable) activity.findViewById(id).getBackground()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void changeButtonAndDoubleTapSwitchTheShownText() {
        start("No");
        int arabicState = background(R.id.btnChange);
        // In Arabic mode a double tap leaves the text as it was.
        doubleTap();
        assertTrue(page().getText().toString().startsWith("الصفحة ١"));

        click(R.id.btnChange);
        assertTrue(page().getText().toString().contains("Translation of page 1"));
        assertTrue(background(R.id.btnChange) != arabicState);
        // In translation mode each double tap flips between translation and transliteration and
        // shows a toast naming the new one.
        doubleTap();
        assertTrue(page().getText().toString().contains("Transliteration of page 1"));
        assertEquals("transliteration", ShadowToast.getTextOfLatestToast());
        doubleTap();
        assertTrue(page().getText().toString().contains("Translation of page 1"));
        assertEquals("translation", ShadowToast.getTextOfLatestToast());

        click(R.id.btnChange);
        assertTrue(page().getText().toString().startsWith("الصفحة ١"));
        assertEquals(arabicState, background(R.id.btnChange));
    }

    @Test
    public void textSizeStaysWithin18And35() {
        start("No");
        // Twenty clicks overshoot on purpose: one click adds 1 (18 to 20 takes two clicks), so 35
        // is reached after 17 and the size then holds.
        for (int i = 0; i < 20; i++) {
            click(R.id.btnPlus);
        }
        assertEquals(35f, page().getTextSize(), 0f);
        for (int i = 0; i < 20; i++) {
            click(R.id.btnMin);
        }
        assertEquals(18f, page().getTextSize(), 0f);
    }

    @Test
    public void rotatingSwapsTheBackgroundOfBothLayouts() {
        start("No");
        int portrait = background(R.id.relDua);
        RuntimeEnvironment.setQualifiers("+land");
        // The same activity instance remains, so the change is handled without recreating the
        // screen.
        controller.configurationChange();
        assertEquals(activity, controller.get());
        assertTrue(background(R.id.relDua) != portrait);
        // In landscape both layouts take the same background.
        assertEquals(background(R.id.relDua), background(R.id.relDuaTOP));

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(portrait, background(R.id.relDua));
        assertEquals(portrait, background(R.id.relDuaTOP));
    }

    @Test
    public void backLeavesTheReaderAndLetsGoOfTheScreenLockAndPlayer() {
        start("No");
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // The lock is held while the screen is shown, released on stop and taken again on restart.
        assertTrue(lock.isHeld());
        controller.pause().stop();
        assertFalse(lock.isHeld());
        controller.restart();
        assertTrue(lock.isHeld());

        // Playback is started first so destroy has a playing player to release, ending in the END
        // state.
        click(R.id.btnPlayStop);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(lock.isHeld());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
    }

    @Test
    public void playsSkipsAndStopsTheRecitation() {
        start("No");
        // 1060000 ms is 1060 s, which is 17 min 40 s.
        assertEquals("17:40", text(R.id.txtzaman));
        int playState = background(R.id.btnPlayStop);
        click(R.id.btnPlayStop);
        assertTrue(background(R.id.btnPlayStop) != playState);
        // After 3.5 s of looper time the display reads 00:02.
        idle(Duration.ofMillis(3500));
        assertEquals("00:02", text(R.id.txtsure));

        click(R.id.btnnext);
        idle(Duration.ofSeconds(2));
        // The expected readings fit a 10 s jump each way plus the 2 s idled: 2 + 10 + 2 = 14, then
        // 14 + 2 − 10 = 6.
        assertEquals("00:14", text(R.id.txtsure));
        click(R.id.btnprev);
        idle(Duration.ofSeconds(2));
        assertEquals("00:06", text(R.id.txtsure));

        click(R.id.btnstop);
        idle(Duration.ofSeconds(2));
        // Stop returns the display to 00:00 and restores the play image.
        assertEquals("00:00", text(R.id.txtsure));
        assertEquals(playState, background(R.id.btnPlayStop));
    }

    @Test
    public void timerShowsMinutesAndSecondsAsTwoDigitsEach() {
        // Stored offsets in ms: 5000 is 0:05, 65000 is 65 s or 1:05, and 754000 is 754 s or 12:34.
        int[] offsets = {5000, 65000, 754000};
        String[] shown = {"00:05", "01:05", "12:34"};
        for (int i = 0; i < offsets.length; i++) {
            CommentsDataSource store = new CommentsDataSource(RuntimeEnvironment.getApplication());
            store.open();
            // Each offset is stored as the row's audio value before a start answered with Yes.
            store.createComment(0, offsets[i], 18);
            store.close();
            start("Yes");
            assertEquals(shown[i], text(R.id.txtsure));
            // Each started activity is destroyed before the next start.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void infoButtonOpensTheInfoScreenWithTappableLinks() {
        start("No");
        click(R.id.btnInfo);
        // The click only records the intent, so Info is built from it here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Info.class.getName(), started.getComponent().getClassName());

        Info info = Robolectric.buildActivity(Info.class, started).setup().get();
        TextView message = info.findViewById(R.id.txtmsj);
        assertTrue(message.getText().toString().startsWith("Yaseen"));
        // Exactly one link span, and with LinkMovementMethod set that link responds to taps.
        assertEquals(1, ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class).length);
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        info.onBackPressed();
        assertTrue(info.isFinishing());
    }

    @Test
    public void storedPageAndSizeComeBackOnTheNextStartsYes() {
        start("No");
        // Two clicks go to page 3, and two plus clicks raise the size to 20.
        click(R.id.btnL);
        click(R.id.btnL);
        click(R.id.btnPlus);
        click(R.id.btnPlus);
        controller.pause().stop().destroy();
        // The statics are reset so any restored values must come from the stored row.
        datas.nummer = 0;
        datas.size = 18;

        start("Yes");
        assertEquals("Yaseen, Page: 3 / 6", activity.getTitle().toString());
        assertEquals(20f, page().getTextSize(), 0f);
        controller.pause().stop().destroy();

        // A No answer opens page 1 but keeps the stored size of 20.
        start("No");
        assertEquals("Yaseen, Page: 1 / 6", activity.getTitle().toString());
        assertEquals(20f, page().getTextSize(), 0f);
    }
}
