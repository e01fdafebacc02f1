package cn.ixvera.smartwork;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixvera.smartwork.constants.ActivityContainer;
import cn.ixvera.smartwork.ui.main.MainActivity;
import cn.ixvera.smartwork.widget.pulltorefresh.PullToRefreshListView;

import com.dtr.zxing.activity.CaptureActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.ErpServer;

/**
 * The host's part under Robolectric: starts the stand-in server on loopback, points the app's
 * SERVER_IP/SERVER_PORT preferences at it, launches activities the way the system would, and
 * idles the main looper while the SOAP worker threads answer.
 */
public class AppHost {

    public static ErpServer startServer() throws Exception {
        ActivityContainer.getInstance().exit();
        controllers.clear();
        ErpServer server = ErpServer.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("smartwork", 0).edit()
                .putString("SERVER_IP", "127.0.0.1").putString("SERVER_PORT", String.valueOf(server.getPort())).commit();
        return server;
    }

    /** Starts as if admin had logged in before: the launcher signs in again and opens the main screen. */
    public static MainActivity loginAsAdmin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("smartwork", 0).edit()
                .putString("USERNAME", "admin").putString("PASSWORD", "123456").commit();
        return follow(launch(StartupActivity.class, new Intent()), MainActivity.class);
    }

    /** Signs in as admin and opens the home tab's function under the menu button. */
    public static <T extends Activity> T openFromHome(int menu, Class<T> screen) {
        MainActivity main = loginAsAdmin();
        main.findViewById(menu).performClick();
        return follow(main, screen);
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitForToast(String text) {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    /** Clicks and waits for the toast that the server's answer to that click shows. */
    public static void clickForToast(View view, String text) {
        ShadowToast.reset();
        view.performClick();
        waitForToast(text);
    }

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

    public static <T extends Activity> T launch(Class<T> clazz, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Brings a screen that another one covered back to the front, as Back does. */
    public static void restart(Activity activity) {
        controllers.get(activity).restart().resume();
    }

    /** Waits until the activity starts another one and returns its intent. */
    public static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits until the activity starts another one, then launches it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = started(from);
        if (!next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        if (controllers.containsKey(from)) {
            controllers.get(from).pause().stop();
        }
        return launch(expected, next);
    }

    /** A main-thread handler that keeps the what of each message it is sent. */
    public static Handler recorder(List<Integer> codes) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.what);
            }
        };
    }

    /** Hands the finished child's result back to the parent that started it for a result, and shows the parent again. */
    public static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        restart(parent);
    }

    /**
     * Drags a finger down (pull to refresh) or, once scrolled to the end, up (pull to load more).
     * A pull down returns once its reload has ended and the header reads 下拉刷新 again.
     */
    public static void pull(PullToRefreshListView view, boolean down) {
        if (!down) {
            ListView list = view.getRefreshableView();
            list.setSelection(list.getCount() - 1);
            waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        }
        finger(view, 50, down ? 10 : 400, down ? 400 : 10, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        if (down) {
            waitUntil(() -> texts(view).contains("下拉刷新"));
        }
    }

    /** Sends the target a finger's events: down at (x, fromY), each later one at (x, toY). */
    private static void finger(View target, float x, float fromY, float toY, int... actions) {
        long time = android.os.SystemClock.uptimeMillis();
        for (int action : actions) {
            float y = action == MotionEvent.ACTION_DOWN ? fromY : toY;
            MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
            target.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * In the picker that the host has just opened (colleague, customer, supplier or port), searches,
     * taps the one row found and returns the pick to the host.
     */
    public static <T extends Activity> T pick(Activity host, Class<T> picker, String search) {
        T activity = follow(host, picker);
        ListView list = (ListView) activity.findViewById(R.id.lv_friends);
        waitUntil(() -> rows(list).size() > 1);
        ((EditText) activity.findViewById(R.id.search)).setText(search);
        if (rows(list).size() != 1) {
            throw new AssertionError(search + " found " + rows(list));
        }
        list.performItemClick(null, 0, 0);
        returnResult(host, activity);
        return activity;
    }

    /** Taps the row with the text in the list of the dialog shown last, once the list has loaded. */
    public static void choose(int listId, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(listId);
        waitUntil(() -> rows(list).contains(text));
        int position = rows(list).indexOf(text);
        list.performItemClick(null, position, position);
    }

    /** Opens the add or look-up chooser of the screen, scans the code in the stand-in scanner and returns it. */
    public static void scan(Activity host, int chooser, String code) {
        host.findViewById(chooser).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnZxing_collect).performClick();
        CaptureActivity capture = follow(host, CaptureActivity.class);
        ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(code);
        form.getChildAt(1).performClick();
        returnResult(host, capture);
    }

    /** Runs the services that the app has asked to start, as the system would; returns the last one. */
    public static Service runStartedServices() {
        Service service = null;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                service = Robolectric.buildService(clazz, intent).create().startCommand(0, 1).get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return service;
    }

    /** Each data row of the list (headers left out) as its visible texts joined by spaces. */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(String.join(" ", texts(adapter.getView(i, null, list))));
        }
        return rows;
    }

    /** The data rows of the screen's pull-to-refresh list, once it holds that many. */
    public static List<String> rows(Activity activity, int id, int count) {
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        waitUntil(() -> rows(list).size() == count);
        return rows(list);
    }

    /** Taps the first row of the screen's pull-to-refresh list that holds the text, scrolling the list to it if needed. */
    public static void tap(Activity activity, int id, String text) {
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        int position = 0;
        while (!rows(list).get(position).contains(text)) {
            position++;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int shown = position + list.getHeaderViewsCount();
        if (shown < list.getFirstVisiblePosition() || shown > list.getLastVisiblePosition()) {
            list.setSelection(shown);
        }
        touch(shownRow(activity, id, position));
    }

    /** The view of the list's data row as laid out on screen now, unscrolled; fails if it is not there. */
    public static View shownRow(Activity activity, int id, int position) {
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        if (row == null) {
            throw new AssertionError("row " + position + " is not on screen");
        }
        return row;
    }

    /** The part of the window that the view shows in, once laid out; fails unless some of it is on screen. */
    public static Rect shown(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown) || shown.isEmpty()) {
            throw new AssertionError(view + " is not on screen");
        }
        return shown;
    }

    /** Taps the middle of the view through its window, as a finger does; fails unless the view is on screen. */
    public static void touch(View view) {
        Rect shown = shown(view);
        finger(view.getRootView(), shown.exactCenterX(), shown.exactCenterY(), shown.exactCenterY(), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the visible TextViews (buttons and fields included), in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
