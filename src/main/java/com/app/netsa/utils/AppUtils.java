package com.app.netsa.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Patterns;
import android.widget.Toast;

import com.app.netsa.interfaces.ConnectionDetector;

import org.json.JSONObject;

/**
 * Static helpers: the logged-in user, the master data and the job id kept in SharedPreferences,
 * plus network, e-mail and message helpers. Every getter returns "" when nothing is stored.
 */
public class AppUtils {
    private static final String PREFS = "netsa";
    /**
     * The user keys as the server sends them (login, signUp); each is stored under the same name.
     */
    private static final String[] USER_KEYS = {"UserId", "RoleId", "Name", "Email", "Mobile",
            "Address", "LocalityName", "StateId", "StateName"};

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    /**
     * Stores the user object of a login or signUp answer; a key it lacks is stored as "".
     */
    public static void setUserData(Context context, JSONObject user) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : USER_KEYS) {
            editor.putString(key, user.optString(key));
        }
        editor.commit();
    }

    /**
     * Forgets the stored user, which makes getUserId return "" (logged out). Master data stays.
     */
    public static void clearUserData(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.commit();
    }

    public static String getUserId(Context context) {
        return get(context, "UserId");
    }

    public static String getUserRole(Context context) {
        return get(context, "RoleId");
    }

    public static String getUserName(Context context) {
        return get(context, "Name");
    }

    public static String getUseremail(Context context) {
        return get(context, "Email");
    }

    public static String getUserMobile(Context context) {
        return get(context, "Mobile");
    }

    public static String getAddress(Context context) {
        return get(context, "Address");
    }

    public static String getLocalityName(Context context) {
        return get(context, "LocalityName");
    }

    public static String getStateid(Context context) {
        return get(context, "StateId");
    }

    public static String getStatename(Context context) {
        return get(context, "StateName");
    }

    public static String getJobId(Context context) {
        return get(context, "JobId");
    }

    /**
     * The master data object of the masterData answer, as JSON text.
     */
    public static void setMasterData(Context context, String masterData) {
        put(context, "MasterData", masterData);
    }

    public static String getMasterData(Context context) {
        return get(context, "MasterData");
    }

    /**
     * The localities array of the master data, as JSON text.
     */
    public static void setLocalityList(Context context, String localities) {
        put(context, "LocalityList", localities);
    }

    public static boolean isNetworkAvailable(Context context) {
        return new ConnectionDetector(context).isConnectingToInternet();
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Shows the message as a Toast, which stays visible after the calling screen finishes.
     */
    public static void showCustomAlert(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
