/*
 * Base for the board-form tests: before each test it starts a StandInServer on a free port and
 * points Constant.BASE_URL at it, and stops it after. The static helpers drive a form as a user
 * does, finding pages, clicking, tapping, choosing picker rows, answering the image picker,
 * restarting a finished form and reading what the database saved. Almost every helper ends by
 * idling the main looper so posted UI work has run before the test asserts; waitFor adds real
 * waiting for server answers that arrive from other threads.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.common.Constant;
import com.zalvafen.daqsoft.agritainment.pzh.database.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static android.os.Looper.getMainLooper;
import static com.zalvafen.daqsoft.agritainment.pzh.TestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The form tests' stand-in server, and the ways a user drives a form page.
 */
public abstract class FormTestSupport {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; getPort reports the one chosen.
        server = StandInServer.start(0);
        // BASE_URL is static, so every request the app builds from now on goes to this server;
        // JUnit runs this before the test body, hence before any activity exists.
        Constant.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, with short waits for server answers, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any idling, so one that already holds returns at once;
        // otherwise the loop gives up after ten seconds with an AssertionError, failing the test
        // like an assert.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(getMainLooper()).idle();
            // The sleep gives worker threads time to deliver answers, which the next idle then
            // runs on the main thread.
            Thread.sleep(10);
        }
    }

    /** The form page of exactly this class. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Classes are compared exactly, so a subclass of type does not match; the first
            // matching fragment wins.
            if (fragment.getClass() == type) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The view of the page on screen. */
    public static View shownPage(FragmentActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Expects the adapter's getItem for the current index to hand back the fragment already on
        // screen, since its view is read directly.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    public static Object field(Object object, String name) throws Exception {
        Class<?> type = object.getClass();
        while (true) {
            try {
                // Searches the object's class, then each superclass in turn, so a private field
                // declared in a parent is found; setAccessible lifts the private check.
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
    }

    public static void click(Fragment page, int id) {
        page.getView().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** A finger lifted on the view, as the pickers' fields expect. */
    public static void tap(View view) {
        // The down before the up makes a whole gesture, both at (1, 1) with time 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** The showing picker's columns, left to right. */
    public static List<NumberPicker> columns(Activity activity) {
        List<NumberPicker> columns = new ArrayList<>();
        // Depth-first in child order, which is left to right for a picker's row of columns.
        collect(activity.getWindow().getDecorView(), columns);
        return columns;
    }

    /** Chooses these rows in the showing picker's columns, left to right, and confirms. */
    public static void pick(Activity activity, int... rows) {
        List<NumberPicker> columns = columns(activity);
        for (int i = 0; i < rows.length; i++) {
            // Row i goes to column i: pick(activity, 2, 1, 2) sets three columns to 2, 1 and 2;
            // columns beyond rows.length keep their value, and more rows than columns throws
            // IndexOutOfBoundsException.
            columns.get(i).setValue(rows[i]);
        }
        findText(activity.getWindow().getDecorView(), "确定").performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void collect(View view, List<NumberPicker> columns) {
        if (view instanceof NumberPicker) {
            // A NumberPicker's own children are not searched, so each picker counts once.
            columns.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), columns);
            }
        }
    }

    /**
     * Answers the newest screen started for a result with these files, as the image picker does, in
     * Android's order: the form paused and stopped while the picker shows, then restarted, given
     * the result and resumed.
     */
    public static void answerPicker(ActivityController<? extends Activity> form, String... files) {
        // This intent is handed back to receiveResult so the result pairs with the request the
        // form made.
        Intent started = shadowOf(form.get()).getNextStartedActivity();
        ArrayList<String> result = new ArrayList<>();
        for (String file : files) {
            result.add("file://" + file);
        }
        form.pause().stop().restart();
        shadowOf(form.get()).receiveResult(started, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
        form.resume();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Ends a finishing form as Android does (paused, stopped, destroyed), starts it again, and
     * checks that it opens an empty page 0.
     */
    public static void nextStartIsEmpty(ActivityController<? extends FragmentActivity> form) {
        FragmentActivity done = form.get();
        assertTrue(done.isFinishing());
        // The old instance is destroyed first; the new one gets a bare intent, so only what the
        // app persisted could carry over, and an empty name on page 0 shows the finished board
        // left nothing behind.
        form.pause().stop().destroy();
        FragmentActivity again = Robolectric.buildActivity(done.getClass(), new Intent(done, done.getClass())).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("", ((TextView) shownPage(again).findViewById(R.id.fragment_main0_tv_customname_edit)).getText().toString());
    }

    /** The drafts column of every board saved so far, in order. */
    public static String saved() {
        // Drafts are joined in _id order with no separator: rows with draft 1 then 0 give 10.
        Cursor cursor = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT draft FROM borad ORDER BY _id", null);
        StringBuilder drafts = new StringBuilder();
        while (cursor.moveToNext()) {
            drafts.append(cursor.getString(0));
        }
        cursor.close();
        return drafts.toString();
    }

    /** A small real image file. */
    public static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }
}
