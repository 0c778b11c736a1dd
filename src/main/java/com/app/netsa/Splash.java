/*
 * Launch screen that, when online, posts a request for master data and, in the same onCreate,
 * registers the device with GCM if it has no registration id yet. The reply arrives in
 * onPostRequestSucess, which hands the data to AppUtils.setMasterData and setLocalityList. After a
 * short delay it opens LandingActivity for a known user or ActivityHomepage otherwise.
 * onPostRequestFailed, which also handles malformed replies, shows a server-problem alert and
 * closes the screen. The display-message receiver is registered only on the online GCM path, so
 * onDestroy catches the error from unregistering it when it was never registered.
 */
package com.app.netsa;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageView;

import com.app.netsa.activity.ActivityHomepage;
import com.app.netsa.activity.LandingActivity;
import com.app.netsa.asyntask.AsyncPostDataResponseNoProgress;
import com.app.netsa.interfaces.ListenerPostData;
import com.app.netsa.utils.AppUtils;
import com.google.android.gcm.GCMRegistrar;

import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity implements ListenerPostData {
    /**
     * Delay in milliseconds, as passed to Handler.postDelayed, before leaving the splash.
     */
    int SPLASH_TIME_OUT=50;
    FileInputStream is;
    ImageView img_logo;
    Toolbar toolbar;
    Context context;
    AlertDialog alert;
    com.app.netsa.interfaces.ConnectionDetector cd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_splash);
        toolbar=(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context=this;
        cd = new com.app.netsa.interfaces.ConnectionDetector(this.getApplicationContext());
        // Offline: only an alert is shown, no request is sent and the activity does not finish.
        if (!cd.isConnectingToInternet()) {
            AppUtils.showCustomAlert(this, getResources().getString(
                    R.string.message_network_problem));
        } else {
            // The call number 1 passed here is what onPostRequestSucess checks to recognise this
            // reply.
            new AsyncPostDataResponseNoProgress(this, 1, null, getString(R.string.url_base_new) + getString(R.string.masterData));
            try {
                cd = new com.app.netsa.interfaces.ConnectionDetector(this.getApplicationContext());

                if (cd.isConnectingToInternet() && CommonUtilities.SERVER_URL != null
                        && CommonUtilities.SENDER_ID != null && CommonUtilities.SERVER_URL.length() != 0
                        && CommonUtilities.SENDER_ID.length() != 0
                        && "dsa".trim().length() > 0 && "sad".trim().length() > 0) {
                    GCMRegistrar.checkDevice(this);
                    GCMRegistrar.checkManifest(this);
                    // Registered before registration starts so display-message broadcasts can
                    // reach mHandleMessageReceiver; onDestroy removes it.
                    registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
                    String regId = GCMRegistrar.getRegistrationId(this);
                    Log.e("regId", regId);
                    // An empty id means the device has never registered, so a new registration is
                    // started with the sender id; otherwise the stored id is reused.
                    if (regId.equals("")) {
                        GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
                    } else {
                        GCMRegistrar.isRegisteredOnServer(this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads the message extra without using it, then acquires and immediately releases a wake lock
     * through WakeLocker.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);

            // Waking up mobile if it is sleeping
            WakeLocker.acquire(getApplicationContext());

            // Releasing wake lock
            WakeLocker.release();
        }
    };

    @Override
    public void onPostRequestSucess(int callNo, String response) {
        if (callNo == 1) {
            try {
                // Expects {"commandResult": {"success": "1", "data": {"localities": [...]}}}; any
                // other success value leaves the splash open, and a JSONException is handled as a
                // failed request.
                JSONObject jo_main=new JSONObject(response);
                JSONObject jo=jo_main.getJSONObject("commandResult");
                if (jo.getString("success").equalsIgnoreCase("1")) {
                    JSONObject jo_master=jo.getJSONObject("data");

                        // Both the whole data object and its localities array are saved, the
                        // latter as a JSON string.
                        AppUtils.setMasterData(context, jo.getJSONObject("data").toString());
                        JSONArray localities= jo_master.getJSONArray("localities");
                        AppUtils.setLocalityList(context, localities.toString());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // An empty stored user id counts as logged out; for example a
                                // saved id of 42 opens LandingActivity, while an empty one opens
                                // ActivityHomepage.
                                if(!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                                    Intent i1 = new Intent(Splash.this, LandingActivity.class);
                                    startActivity(i1);
                                    finish();
                                }else{
                                    Intent i1 = new Intent(Splash.this, ActivityHomepage.class);
                                    startActivity(i1);
                                    finish();
                                }
                            }
                        }, SPLASH_TIME_OUT);

                }

            } catch (JSONException e) {
                e.printStackTrace();
                onPostRequestFailed(callNo, response);
            }

        }
    }

    @Override
    public void onPostRequestFailed(int callNo, String response) {
        // Used both for transport failures and for replies that fail to parse; the alert is shown
        // and the splash is closed.
        AppUtils.showCustomAlert(this, getResources().getString(R.string.problem_server));
        finish();
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver was never registered, as when the device was
        // offline in onCreate; the catch logs that and still reaches super.onDestroy.
        try {
            // Unregister Broadcast Receiver
            unregisterReceiver(mHandleMessageReceiver);

            // Clear internal resources.
            GCMRegistrar.onDestroy(this);

        } catch (Exception e) {
            Log.e("UnRegister Recei", "> " + e.getMessage());
        }
        super.onDestroy();
    }
}
