/*
 * Runs the app as a scripted session on Robolectric instead of testing it. run fakes the recording
 * length, starts MainActivity, plays each comma-separated tap from the taps property, and idles
 * the main looper one second after each tap, then show prints the state and writes a PNG. The
 * screens deque is the state the steps share: startApp and started intents push onto it, back and
 * restart pop from it, and top reads its head. show reads both the top screen and the bottom one,
 * which holds the reader.
 */
package en.namazdualari;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: Robolectric is the phone that runs the app. It plays the touches named in
 * the system property taps, comma-separated, then prints the screen and saves its picture to
 * target/screen.png. Run with: mvn -q test -Dtest=Launch -Dtaps=No,btnL,btnChange
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /** The open screens, the top one first. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Starts false, so the first rotate goes to landscape and the second goes back to portrait.
     */
    private boolean landscape;

    @Test
    public void run() throws Exception {
        // Robolectric's MediaPlayer decodes nothing: it is told the recording's length, 17:40.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1060000, 0));
        // The first screen is pushed before any tap, so taps like No can answer its opening
        // dialog.
        startApp();
        // A missing property splits to a single empty string, which is skipped; in "No,,btnL" only
        // No and btnL are played.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.isEmpty()) {
                play(tap.trim());
                // One second of looper time lets posted work and timers run, such as the player's
                // time display.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
        show();
    }

    private void startApp() {
        // setup runs create, start and resume, and the tests show the resume question is open
        // afterwards.
        screens.push(Robolectric.buildActivity(MainActivity.class).setup());
        // Prints the opening dialog's title and message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
    }

    private Activity top() {
        if (screens.isEmpty()) {
            // Reached after back finishes the last screen or before restart has run.
            throw new IllegalStateException("the app is closed; restart starts it again");
        }
        return screens.peek().get();
    }

    private void play(String tap) throws Exception {
        switch (tap) {
            case "Yes":
            case "No":
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                if (dialog == null || !dialog.isShowing()) {
                    throw new IllegalStateException(tap + ": no dialog is open");
                }
                // Yes maps to the positive button and No to the negative one of the most recent
                // dialog.
                dialog.getButton(tap.equals("Yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE)
                        .performClick();
                return;
            case "doubletap":
                TextView page = page(top());
                long now = SystemClock.uptimeMillis();
                // Two down-up pairs make a double tap: the events fall at now, now+50, now+100 and
                // now+150 ms, and the second pair's down time is now+100.
                int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
                for (int i = 0; i < 4; i++) {
                    page.dispatchTouchEvent(MotionEvent.obtain(now + (i < 2 ? 0 : 100), now + 50 * i, actions[i], 10, 10, 0));
                }
                return;
            case "rotate":
                landscape = !landscape;
                // The qualifier is changed first, so every open screen is rebuilt for the new
                // orientation, not just the top one.
                RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
                for (ActivityController<? extends Activity> screen : screens) {
                    screen.configurationChange().visible();
                }
                return;
            case "back":
                top().onBackPressed();
                // A screen leaves the stack only if back finished it; otherwise it stays on top.
                if (top().isFinishing()) {
                    screens.pop().pause().stop().destroy();
                }
                return;
            case "restart":
                // Every screen is destroyed, top first, before a new MainActivity starts with its
                // dialog.
                while (!screens.isEmpty()) {
                    screens.pop().pause().stop().destroy();
                }
                startApp();
                return;
            default:
                View view;
                try {
                    // Any name in R.id is a valid tap, for example btnL, because the field is
                    // found by reflection; other names fail as unknown.
                    view = top().findViewById(R.id.class.getField(tap).getInt(null));
                } catch (NoSuchFieldException e) {
                    throw new IllegalArgumentException("unknown tap: " + tap);
                }
                if (view == null) {
                    throw new IllegalStateException(tap + " is not on the top screen");
                }
                view.performClick();
                // A click that starts an activity becomes a new top screen, built from the
                // intent's component class and the intent itself.
                Intent started = shadowOf(top()).getNextStartedActivity();
                if (started != null) {
                    Class<? extends Activity> screen =
                            Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                    screens.push(Robolectric.buildActivity(screen, started).setup());
                }
        }
    }

    private static TextView page(Activity reader) {
        // Child 0 of the TextSwitcher is read as the page text.
        return (TextView) ((TextSwitcher) reader.findViewById(R.id.webViewDua)).getChildAt(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void show() throws Exception {
        if (screens.isEmpty()) {
            System.out.println("closed: the app is no longer open");
            return;
        }
        Activity top = top();
        System.out.println("title: " + top.getTitle());
        // peekLast is the first screen pushed, MainActivity, so page, timer and arrows come from
        // the reader even when Info is on top.
        Activity reader = screens.peekLast().get();
        TextView page = page(reader);
        System.out.println("text: " + page.getText().toString().trim().replace("\n", " "));
        // Dividing by scaledDensity turns pixels back into sp, so a default page prints 18.
        System.out.println("size: " + page.getTextSize() / page.getResources().getDisplayMetrics().scaledDensity);
        System.out.println("timer: " + text(reader, R.id.txtsure) + " / " + text(reader, R.id.txtzaman));
        System.out.println("arrows: " + text(reader, R.id.btnL) + " | " + text(reader, R.id.btnR));
        // The latest toast since launch is printed, which may come from an earlier tap.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (top instanceof Info) {
            System.out.println("info: " + text(top, R.id.txtmsj).trim().replace("\n", " "));
        }

        View root = top.getWindow().getDecorView();
        // The picture has the decor view's measured size.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        root.draw(canvas);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            View box = dialog.getWindow().getDecorView();
            // An open dialog is drawn centred on top: for a 320x470 screen and a 300x200 dialog
            // the canvas shifts by (10, 135).
            canvas.translate((root.getWidth() - box.getWidth()) / 2f, (root.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        // Relative to the working directory; each run overwrites the file.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }
}
