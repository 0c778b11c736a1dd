/*
 * Shows the applicants of one training as a vertical list, fetched by a POST that carries the
 * training id from the launching intent. The first load goes out with request code 1. A
 * pull-to-refresh sends the same request with code 2 through the no-progress task. Both answers
 * return to onPostRequestSucess, which refills the shared arrayList and attaches a new adapter. A
 * receiver registered in init finishes the screen on the logout action and is unregistered in
 * onDestroy. init has to run before setListener and setSupportActionBar, because both use views
 * that init looks up.
 */
package com.app.netsa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.netsa.R;
import com.app.netsa.adapter.AdapterTrainingApplicantList;
import com.app.netsa.asyntask.AsyncPostDataResponse;
import com.app.netsa.asyntask.AsyncPostDataResponseNoProgress;
import com.app.netsa.interfaces.ConnectionDetector;
import com.app.netsa.interfaces.ListenerPostData;
import com.app.netsa.interfaces.OnCustomItemClicListener;
import com.app.netsa.model.ModelSearch;
import com.app.netsa.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TrainingApplicantsList extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {
    AdapterTrainingApplicantList adapterTrainingApplicantList;
    /**
     * The one list passed to every adapter made here; each successful answer, for either code,
     * empties and refills it in place.
     */
    ArrayList<ModelSearch> arrayList;
    private BroadcastReceiver broadcastReceiver;
    ConnectionDetector cd;
    Context context;
    private RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds only the last row built by the parse loop; every row gets its own new ModelSearch.
     */
    ModelSearch modelSearch;
    TextView text_checkout;
    TextView text_total_price;
    Toolbar toolbar;
    /**
     * Set from the "training_id" extra in onCreate and sent as the only request parameter by both
     * fetch methods.
     */
    String training_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init looks up views in this layout, so the content view must be set first or
        // findViewById returns null.
        setContentView(R.layout.activity_job_applicants_list);
        // init hands this context to the LinearLayoutManager, so it is assigned before init runs.
        this.context = this;
        init();
        this.arrayList = new ArrayList<>();
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setTitle("Applicants");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setListener();
        // A launch without extras makes getExtras() null and throws here. The id must be stored
        // before getApplicantsList sends it.
        this.training_id = getIntent().getExtras().getString("training_id");
        getApplicantsList();
    }

    /**
     * Sends nothing and shows an alert when offline. Otherwise it posts training_id to the URL
     * built from two string resources, with code 1 so the answer lands in the first branch of
     * onPostRequestSucess.
     */
    private void getApplicantsList() {
        try {
            this.cd = new ConnectionDetector(this.context);
            if (!this.cd.isConnectingToInternet()) {
                AppUtils.showCustomAlert(this, "Internet Connection Error, Please connect to working Internet connection");
                return;
            }
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("training_id", this.training_id));
            // The task object is not kept; the activity passed as listener receives the answer
            // through ListenerPostData.
            new AsyncPostDataResponse(this, 1, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.trainingApplicants));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same request as getApplicantsList but with code 2 and the no-progress task, since
     * the swipe spinner already shows progress.
     */
    private void getApplicantsListRefresh() {
        try {
            this.cd = new ConnectionDetector(this.context);
            if (!this.cd.isConnectingToInternet()) {
                AppUtils.showCustomAlert(this, "Internet Connection Error, Please connect to working Internet connection");
                // The swipe started the spinner, and no answer will come to stop it.
                this.mSwipeRefreshLayout.setRefreshing(false);
                return;
            }
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("training_id", this.training_id));
            new AsyncPostDataResponseNoProgress(this, 2, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.trainingApplicants));
            // The spinner is turned off in the position 2 branch of onPostRequestSucess, on
            // success, when the server sends a message and when the answer cannot be read.
            this.mSwipeRefreshLayout.setRefreshing(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the logout receiver, binds views and sets up the list's layout manager and the
     * refresh spinner colours.
     */
    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with this action closes this screen.
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        this.broadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                TrainingApplicantsList.this.finish();
            }
        };
        // Paired with the unregister in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        registerReceiver(this.broadcastReceiver, intentFilter);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.text_checkout = (TextView) findViewById(R.id.text_checkout);
        this.text_total_price = (TextView) findViewById(R.id.text_total_price);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Without a layout manager the RecyclerView draws no rows.
        this.mRecyclerView.setLayoutManager(layoutManager);
        this.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        this.mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
    }

    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.broadcastReceiver);
    }

    /**
     * The up arrow just finishes the screen, and a swipe starts getApplicantsListRefresh.
     */
    private void setListener() {
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TrainingApplicantsList.this.finish();
            }
        });
        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                TrainingApplicantsList.this.getApplicantsListRefresh();
            }
        });
    }

    public void onItemClickListener(int position, int flag) {
    }

    /**
     * Both codes parse the same "commandResult" shape. "success" is compared with "1" ignoring
     * case. A missing key throws and is only logged below, so the screen keeps whatever it showed
     * before; a refresh's spinner is stopped there.
     */
    public void onPostRequestSucess(int position, String response) {
        try {
            if (position == 1) {
                // Expects {"commandResult":{"success":..,"data":{"trainingApplicants":[...]}}}. A
                // missing "commandResult" throws into the catch below.
                JSONObject commandResult = new JSONObject(response).getJSONObject("commandResult");
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    JSONArray data = commandResult.getJSONObject("data").getJSONArray("trainingApplicants");
                    // Removing the list from itself empties it, so the same ArrayList object is
                    // reused rather than replaced.
                    this.arrayList.removeAll(this.arrayList);
                    // Each array entry becomes one row. With three entries the list holds three
                    // rows, and with an empty array it ends empty.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jo = data.getJSONObject(i);
                        this.modelSearch = new ModelSearch();
                        this.modelSearch.setApplicantId(jo.getString("ApplicantId"));
                        this.modelSearch.setApplicationId(jo.getString("ApplicationId"));
                        this.modelSearch.setStatus(jo.getString("Status"));
                        this.modelSearch.setApplicantName(jo.getString("ApplicantName"));
                        this.modelSearch.setApplicantEmail(jo.getString("ApplicantEmail"));
                        this.modelSearch.setApplicantImage(jo.getString("ApplicantImage"));
                        this.modelSearch.setFileUrl(jo.getString("FileUrl"));
                        this.arrayList.add(this.modelSearch);
                    }
                    // A new adapter over the same list replaces the previous one instead of
                    // notifying it of changes.
                    this.adapterTrainingApplicantList = new AdapterTrainingApplicantList(this.context, this, this.arrayList);
                    this.mRecyclerView.setAdapter(this.adapterTrainingApplicantList);
                } else {
                    // On a failure answer the list is left as it was, and the server's "message"
                    // text is shown.
                    AppUtils.showCustomAlert(this, commandResult.getString("message"));
                }
            } else if (position == 2) {
                JSONObject commandResult = new JSONObject(response).getJSONObject("commandResult");
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    JSONArray data = commandResult.getJSONObject("data").getJSONArray("trainingApplicants");
                    this.arrayList.removeAll(this.arrayList);
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jo = data.getJSONObject(i);
                        this.modelSearch = new ModelSearch();
                        this.modelSearch.setApplicantId(jo.getString("ApplicantId"));
                        this.modelSearch.setApplicationId(jo.getString("ApplicationId"));
                        this.modelSearch.setStatus(jo.getString("Status"));
                        this.modelSearch.setApplicantName(jo.getString("ApplicantName"));
                        this.modelSearch.setApplicantEmail(jo.getString("ApplicantEmail"));
                        this.modelSearch.setApplicantImage(jo.getString("ApplicantImage"));
                        this.modelSearch.setFileUrl(jo.getString("FileUrl"));
                        this.arrayList.add(this.modelSearch);
                    }
                    this.adapterTrainingApplicantList = new AdapterTrainingApplicantList(this.context, this, this.arrayList);
                    this.mRecyclerView.setAdapter(this.adapterTrainingApplicantList);
                    // The return skips the failure alert below, which is reached only when success
                    // is not "1".
                    this.mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                this.mSwipeRefreshLayout.setRefreshing(false);
                AppUtils.showCustomAlert(this, commandResult.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only the refresh path has a spinner to stop; a code 1 parse failure just logs.
            if (position == 2) {
                this.mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    public void onPostRequestFailed(int position, String response) {
    }
}
