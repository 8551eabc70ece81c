package com.peltelor.youshixi;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peltelor.youshixi.fragment.MainActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Base of the app's tests: the stand-in server from its seed, and the app started from its launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    @Before
    public void startServer() {
        System.setProperty("youshixi.server", StubServer.start());
        // The address goes into the system property before the test launches anything; reset is
        // called at the start of every test.
        StubServer.reset();
    }

    /** Lets the replies still on their way land in this test, so that none reaches the next one. */
    @After
    public void drainReplies() throws Exception {
        waitReplies();
    }

    /** Runs the main looper until no request is on its way and every reply has been handled. */
    public static void waitReplies() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Handling a reply can start another request, so the check runs both before and
                // after idling.
                if (requesting()) return false;
                idle();
                return !requesting();
            }
        });
    }

    private static boolean requesting() {
        // A request counts as in flight while any thread's stack is inside FinalHttp, the HTTP
        // library the app calls.
        for (StackTraceElement[] trace : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : trace) {
                if (frame.getClassName().startsWith("net.tsz.afinal.FinalHttp")) return true;
            }
        }
        return false;
    }

    /** Starts the activity the manifest names as launcher, as the phone's launcher would. */
    public static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the manifest, so tests do not name the first screen.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and makes the activity visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Logs in from the launcher with the seed account's phone and password and returns the MainActivity it opens. */
    public static MainActivity login() throws Exception {
        Activity login = launch();
        type(login, R.id.etLoginPhone, PHONE);
        type(login, R.id.etLoginPassCode, PASSWORD);
        login.findViewById(R.id.tvLogin).performClick();
        // Screens the login activity starts that are not MainActivity are skipped.
        MainActivity main = follow(login, MainActivity.class);
        // Lets the main screen's first requests finish before the test acts on it.
        waitReplies();
        return main;
    }

    /** Logs in and switches to the mine tab. */
    public static MainActivity mine() throws Exception {
        MainActivity main = login();
        ((ViewGroup) main.findViewById(R.id.bottom)).getChildAt(3).performClick();
        return main;
    }

    public static final String PHONE = "13800000000", PASSWORD = "123456";

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until the activity starts one of the given class, then creates, starts and resumes it with that intent. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) throws Exception {
        final Activity source = from;
        final Class<T> target = cls;
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Takes started intents off the queue until one matches. Intents before it are
                // dropped, and those after it stay queued.
                for (Intent i = shadowOf(source).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(source).getNextStartedActivity()) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) found[0] = i;
                }
                return found[0] != null;
            }
        });
        // A new instance is built from the found intent.
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** Opens a mine-tab row's screen while the stand-in server is held, taps these views before its reply, and checks they start nothing. */
    public static <T extends Activity> T tapBeforeReply(int row, Class<T> cls, int... taps) throws Exception {
        MainActivity main = mine();
        main.findViewById(row).performClick();
        T screen;
        synchronized (StubServer.class) { // a slow server: the reply comes only after these taps
            // follow works inside the lock because it needs only the started intent, not a reply.
            screen = follow(main, cls);
            for (int id : taps) screen.findViewById(id).performClick();
        }
        // The taps must have started no screen while the reply was held back.
        assertNull(shadowOf(screen).getNextStartedActivity());
        return screen;
    }

    /** A field of the stand-in server's state, changed by a test as another device or a teacher would. */
    @SuppressWarnings("unchecked")
    public static <T> T serverState(String name) throws Exception {
        // Reads a static field by name. For a mutable object the test gets the server's own
        // instance, not a copy.
        Field f = StubServer.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(null);
    }

    /** Hands the finished child's result back to the activity that started it for a result. */
    public static void returnResult(Activity parent, Activity child) {
        // Passes the child's start intent so Robolectric can match it to the request that started
        // the child.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The code the server sent for the last sentIdentifyCode, as the phone gets it by SMS (read from the app's log of the reply). */
    public static String smsCode() throws Exception {
        final String[] code = new String[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LHttpLib")) {
                    // The log line starts with RESULT and the request path, and the JSON body
                    // follows the first newline. The code stays null until that line appears, so
                    // the wait repeats.
                    if (item.msg.startsWith("RESULTlogin.app?actionMethod=sentIdentifyCode")) {
                        code[0] = new JSONObject(item.msg.substring(item.msg.indexOf('\n') + 1)).getJSONObject("data").optString("code", null);
                    }
                }
                return code[0] != null;
            }
        });
        return code[0];
    }

    public static void waitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(toast());
            }
        });
    }

    /** Waits until the view of that id shows just this text. */
    public static void waitText(final Activity a, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // texts ends each text with a newline, so the view must show exactly this one
                // non-empty text.
                return texts(a.findViewById(id)).equals(text + "\n");
            }
        });
    }

    /** Waits until the activity finishes. */
    public static void waitGone(final Activity a) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isFinishing turns true as soon as finish is called, before any lifecycle
                // callback.
                return a.isFinishing();
            }
        });
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        // Runs only tasks that are due now; delayed posts wait for the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger drag on a view from one height to another (down from the top pulls to refresh, up loads more). */
    public static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Events go straight to the view at a fixed x of 100 in ten equal moves. Example: from 100
        // to 400, each move adds 30.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Runs the main looper until the condition holds (replies from the server arrive on it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20ms for up to 10s of real time; the sleep lets replies from other threads
        // arrive.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.call()) return;
        }
        // One last check after the timeout, so a condition that became true during the final sleep
        // still passes.
        assertTrue("timed out", condition.call());
    }

    /** The texts shown by the visible TextViews under a view. */
    public static String texts(View v) {
        // Hidden and GONE views add nothing, and neither do their children.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Empty texts add nothing, so waitText cannot match an empty string.
            return t.length() > 0 ? t + "\n" : "";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
