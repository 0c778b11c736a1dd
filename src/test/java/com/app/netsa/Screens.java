package com.app.netsa;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.netsa.utils.AppUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Drives the app's screens in Robolectric: the requests run on real threads against the stand-in
 * server, so waiting means idling the main looper until the answer has been handled.
 */
public final class Screens {
    private static final long TIMEOUT_MS = 20000;

    private Screens() {
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Posts a form to the stand-in server's endpoint (url_base_new + name) and returns its answer. */
    public static JSONObject post(String endpoint, String... namesAndValues) throws Exception {
        return postToUrl(RuntimeEnvironment.getApplication().getString(R.string.url_base_new) + endpoint,
                namesAndValues).getJSONObject("commandResult");
    }

    /** Posts a form to a URL of the stand-in and returns its whole answer (some have no commandResult). */
    public static JSONObject postToUrl(String url, String... namesAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
        Scanner answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        return new JSONObject(answer.next());
    }

    /** Signs a new user of the role up on the stand-in server, without logging it in, and returns it. */
    public static JSONObject signUp(String name, String role) throws Exception {
        String email = "user" + System.nanoTime() + "@example.com";
        return post("signUp", "name", name, "email", email, "mobile", "9876543210",
                "password", "secret1", "role", role).getJSONObject("data");
    }

    /** Signs a new user of the role up on the stand-in server and stores it as the logged-in user. */
    public static JSONObject logIn(String role) throws Exception {
        JSONObject user = signUp("Test User", role);
        AppUtils.setUserData(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** Loads master data from the stand-in server into the app's store, as Splash does. */
    public static void loadMasterData() throws Exception {
        JSONObject data = post("masterData").getJSONObject("data");
        AppUtils.setMasterData(RuntimeEnvironment.getApplication(), data.toString());
        AppUtils.setLocalityList(RuntimeEnvironment.getApplication(), data.getJSONArray("localities").toString());
    }

    private static NetworkInfo network;

    /** Takes the device off its network (false) or puts it back on (true), as ConnectionDetector sees it; each test starts online. */
    public static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            network = connectivity.getActiveNetworkInfo();
        }
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    /** Idles the main looper until the condition holds; false when it still fails after the timeout. */
    public static boolean waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            while (true) {
                if (condition.call()) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Thread.sleep(50);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the screen lay out and handle what is posted to it for a moment. */
    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Waits for the screen to start another one and returns the intent it sent, or null. */
    public static Intent nextStarted(final Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = Shadows.shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** The texts the screen shows: every visible TextView's text (EditTexts and buttons too), in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts the view shows, as for a screen. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** True once the screen shows the text. */
    public static Callable<Boolean> shows(final Activity screen, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(screen).contains(text);
            }
        };
    }

    /** Whether a user could press the view: it is shown and laid out across the screen's width, not past its edge. */
    public static boolean reachable(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return view.isShown() && view.getWidth() > 0 && at[0] >= 0
                && at[0] + view.getWidth() <= view.getResources().getDisplayMetrics().widthPixels;
    }

    /** True once the screen is finishing. */
    public static Callable<Boolean> finishing(final Activity screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        };
    }

    /** Sets the text of the screen's field. */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the header (0 for none) that shows the spinner, picks the spinner's entry once it is there and lets the screen handle it. */
    public static void choose(Activity screen, int header, int spinnerId, final int position) {
        if (header != 0) {
            screen.findViewById(header).performClick();
        }
        final Spinner spinner = (Spinner) screen.findViewById(spinnerId);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spinner.getAdapter() != null && spinner.getAdapter().getCount() > position
                        && spinner.getItemAtPosition(0) != null;
            }
        }));
        spinner.setSelection(position);
        idle();
    }

    /** Taps a row of a tick list, once its rows are there. */
    public static void tick(Activity screen, int listId, final int position) {
        final ListView list = (ListView) screen.findViewById(listId);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > position;
            }
        }));
        list.getAdapter().getView(position, null, list).performClick();
    }

    /** The screen's list (R.id.recycler_view). */
    public static RecyclerView recycler(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    /** Waits until the list has an adapter other than the given one, and returns it. */
    public static RecyclerView.Adapter loaded(Activity activity, final RecyclerView.Adapter old) {
        final RecyclerView recycler = recycler(activity);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recycler.getAdapter() != null && recycler.getAdapter() != old;
            }
        }));
        return recycler.getAdapter();
    }

    /** True once the screen's list has count rows. */
    public static Callable<Boolean> rowCount(final Activity screen, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.Adapter adapter = recycler(screen).getAdapter();
                return adapter != null && adapter.getItemCount() == count;
            }
        };
    }

    /** True once the screen's paged list has count rows, the last a result (view type 1), not the loading row of a page on its way. */
    public static Callable<Boolean> resultRows(final Activity screen, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return rowCount(screen, count).call() && recycler(screen).getAdapter().getItemViewType(count - 1) == 1;
            }
        };
    }

    /** Scrolls the paged list down, as a user does to load the next page, until it has count result rows. */
    public static Callable<Boolean> scrolledTo(final Activity screen, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (resultRows(screen, count).call()) {
                    return true;
                }
                recycler(screen).scrollBy(0, 2000);
                return false;
            }
        };
    }

    /** Lays the screen's list out on a phone-sized area, so its rows exist. */
    private static RecyclerView layOutList(Activity activity) {
        RecyclerView list = recycler(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The view of the row at that position of the screen's list, after laying the list out so that its rows are bound. */
    public static View row(Activity activity, int position) {
        return layOutList(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row at that position of the screen's list. */
    public static void tapRow(Activity activity, int position) {
        row(activity, position).performClick();
    }

    /** Scrolls the screen's list down to its last row, which asks a paged list for its next page. */
    public static void scrollToEnd(Activity activity) {
        layOutList(activity).scrollBy(0, 100000);
    }

    /** True while the screen's pull-to-refresh spinner shows. */
    public static boolean refreshing(Activity activity) {
        return ((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing();
    }

    /** Pulls the screen's list down as a swipe does: its SwipeRefreshLayout shows its spinner and tells its listener. */
    public static void pullToRefresh(Activity activity) {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout);
        layout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }
}
