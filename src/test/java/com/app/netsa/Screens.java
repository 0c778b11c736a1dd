package com.app.netsa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        Context context = RuntimeEnvironment.getApplication();
        HttpURLConnection connection = (HttpURLConnection) new URL(
                context.getString(R.string.url_base_new) + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
        Scanner answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        return new JSONObject(answer.next()).getJSONObject("commandResult");
    }

    /** Signs a new user of the role up on the stand-in server and stores it as the logged-in user. */
    public static JSONObject logIn(String role) throws Exception {
        String email = "user" + System.nanoTime() + "@example.com";
        JSONObject user = post("signUp", "name", "Test User", "email", email, "mobile", "9876543210",
                "password", "secret1", "role", role).getJSONObject("data");
        AppUtils.setUserData(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** Loads master data from the stand-in server into the app's store, as Splash does. */
    public static void loadMasterData() throws Exception {
        JSONObject data = post("masterData").getJSONObject("data");
        AppUtils.setMasterData(RuntimeEnvironment.getApplication(), data.toString());
        AppUtils.setLocalityList(RuntimeEnvironment.getApplication(), data.getJSONArray("localities").toString());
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
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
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

    /** Lays the screen's list (R.id.recycler_view) out on a phone-sized area, so its rows exist. */
    private static RecyclerView layOutList(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Taps the row at that position of the screen's list. */
    public static void tapRow(Activity activity, int position) {
        layOutList(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Scrolls the screen's list down to its last row, which asks a paged list for its next page. */
    public static void scrollToEnd(Activity activity) {
        layOutList(activity).scrollBy(0, 100000);
    }

    /** Pulls the screen's list down as a swipe does: its SwipeRefreshLayout tells its listener. */
    public static void pullToRefresh(Activity activity) {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }
}
