/*
 * Shows the logged-in user's applied trainings as a paged list with pull-to-refresh, and closes
 * itself when a logout broadcast arrives. Three request paths share one callback: the first load
 * sends code 1, a swipe refresh sends code 2 and a scroll to the end sends code 3, and
 * onPostRequestSucess branches on that code when the answer arrives. Codes 1 and 2 replace
 * arrayList with page 1 and set a new adapter. Code 3 appends the next page after removing a
 * loader row. The scroll listener and the answer handler share the page number skipCount, the
 * loading flag and the server total maxlistLength, and together they allow at most one code 3
 * request at a time.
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

import com.app.netsa.R;
import com.app.netsa.adapter.AdapterMyAppliedTrainingList;
import com.app.netsa.asyntask.AsyncPostDataResponse;
import com.app.netsa.asyntask.AsyncPostDataResponseNoProgress;
import com.app.netsa.interfaces.ConnectionDetector;
import com.app.netsa.interfaces.ListenerPostData;
import com.app.netsa.interfaces.OnCustomItemClicListener;
import com.app.netsa.model.ModelTraining;
import com.app.netsa.utils.AppUtils;
import com.app.netsa.utils.GPSTracker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity listens for answers to its own posts and is handed to the adapter as its item click
 * listener.
 */
public class MyAppliedTrainingList extends AppCompatActivity implements ListenerPostData, OnCustomItemClicListener {
    Context context;
    ConnectionDetector cd;
    /**
     * Page number sent as page_num. Both full loads reset it to 1, and it is raised before each
     * next-page request. It is lowered again when that page comes back empty or fails, so the next
     * scroll asks for the same page.
     */
    int skipCount = 1;
    Toolbar toolbar;
    double mLat, mLong;
    SwipeRefreshLayout mSwipeRefreshLayout;
    GPSTracker gTraker;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * True while no next-page request is outstanding. The scroll listener sets it false before
     * sending one, and each code 3 outcome handled below sets it back to true.
     */
    private boolean loading = true;
    private RecyclerView mRecyclerView;
    LinearLayoutManager layoutManager;
    AdapterMyAppliedTrainingList adapterTrainingSearchList;
    /**
     * Rows given to the adapter: type 1 rows for trainings, plus a single type 2 loader row at the
     * end while a page is loading.
     */
    ArrayList<ModelTraining> arrayList;
    String equipment_type = "";
    ModelTraining modelTraining;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Total count the server reports as sessionCount, kept as text and compared to
     * arrayList.size() as text. It stays empty until the first answer, so it cannot match a row
     * count before then.
     */
    String maxlistLength = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_search_list);
        context = this;
        // init must run before setSupportActionBar and setListener, because it looks up the
        // toolbar, list and swipe layout that they use.
        init();
        arrayList = new ArrayList<>();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Applied Trainings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setListener();
        // Loads page 1 only after the listeners are in place. Its answer comes back with code 1.
        getTrainingList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in init, so the receiver stays registered for the
        // whole life of the activity.
        unregisterReceiver(broadcastReceiver);
    }

    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        // Any broadcast with the logout action closes this screen, whatever extras it carries.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The scroll listener reads the child and item counts from this same layout manager to
        // decide when the end of the list is reached.
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
    }

    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTrainingListRefresh();
            }
        });
        // Asks for the next page when the user scrolls down to the end. It does so only while the
        // network is up, the list is short of the server total and no page request is outstanding.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (AppUtils.isNetworkAvailable(context)) {
                    // Paging stops once the row count equals the total. With sessionCount "12" and
                    // 12 rows held, the text "12" matches and nothing more is requested.
                    if (!maxlistLength.equalsIgnoreCase("" + arrayList.size())) {
                        // Only downward scrolls count; dy is positive when the content moves
                        // toward the end.
                        if (dy > 0) //check for scroll down
                        {
                            visibleItemCount = layoutManager.getChildCount();
                            totalItemCount = layoutManager.getItemCount();
                            pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                            if (loading) {
                                // True when the last visible row is the last item. With 5 rows on
                                // screen, the first at position 15 and 20 items in all, 5 + 15 >=
                                // 20 triggers a load.
                                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                    // Cleared before the request so that further scroll events do
                                    // not send the same page again while it is on its way.
                                    loading = false;
                                    // Row type 2 is a loader row added at the end of the list. The
                                    // code 3 answer removes it by dropping the last element.
                                    modelTraining = new ModelTraining();
                                    modelTraining.setRowType(2);
                                    arrayList.add(modelTraining);
                                    adapterTrainingSearchList.notifyDataSetChanged();
                                    // Raised before the request, so page_num names the page after
                                    // those already shown: after page 1, this sends 2.
                                    skipCount++;
                                    Log.v("...", "Last Item Wow !");
                                    try {
                                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                                        nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                                        nameValuePairs.add(new BasicNameValuePair("page_num", skipCount + ""));
                                        new AsyncPostDataResponseNoProgress(MyAppliedTrainingList.this, 3, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.trainingsByApplicant));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else {
                        Log.e("maxlength", "*" + arrayList.size());
                    }
                }
            }
        });
    }

    /**
     * Fetches page 1 for the initial load. When offline, only an alert is shown and the list stays
     * empty.
     */
    private void getTrainingList() {
        try {
            // A full load always starts from the first page, whatever paging has done before.
            skipCount = 1;
            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet())// Internet Connection is not present
            {
                AppUtils.showCustomAlert(MyAppliedTrainingList.this, "Internet Connection Error, Please connect to working Internet connection");
            } else {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("page_num", skipCount + ""));
                new AsyncPostDataResponse(MyAppliedTrainingList.this, 1, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.trainingsByApplicant));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same request as getTrainingList, but with code 2 for a swipe refresh.
     */
    private void getTrainingListRefresh() {
        try {
            // Reset at once, before any answer arrives. A next-page answer still on its way is
            // then dropped by the code 3 check below.
            skipCount = 1;
            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet())// Internet Connection is not present
            {
                AppUtils.showCustomAlert(MyAppliedTrainingList.this, "Internet Connection Error, Please connect to working Internet connection");
                // The swipe layout started its indicator itself. When no request is sent, this is
                // the only place it is stopped.
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("page_num", skipCount + ""));
                // The code 2 answer stops the swipe indicator.
                new AsyncPostDataResponseNoProgress(MyAppliedTrainingList.this, 2, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.trainingsByApplicant));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestSucess(int position, String response) {
        try {
            // Initial load. If parsing fails part way, the catch below does nothing more for this
            // code, so the list keeps the rows added so far and no new adapter is set.
            if (position == 1) {
                JSONObject jOb = new JSONObject(response);
                JSONObject jsonObject = jOb.getJSONObject("commandResult");
                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONArray array = dataObject.getJSONArray("sessionList");
                    maxlistLength = dataObject.getString("sessionCount");
                    // removeAll with the list itself empties it, so page 1 replaces what was shown
                    // instead of extending it.
                    arrayList.removeAll(arrayList);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jo = array.getJSONObject(i);
                        modelTraining = new ModelTraining();
                        modelTraining.setApplicationId(jo.getString("ApplicationId"));
                        modelTraining.setTrainingId(jo.getString("TrainingId"));
                        modelTraining.setSessionName(jo.getString("SessionName"));
                        modelTraining.setAreaId(jo.getString("AreaId"));
                        modelTraining.setAreaName(jo.getString("AreaName"));
                        // Type 1 marks a training row, as opposed to the type 2 loader row.
                        modelTraining.setRowType(1);
                        modelTraining.setSpecialityId(jo.getString("SpecialityId"));
                        modelTraining.setSpecialityName(jo.getString("SpecialityName"));
                        modelTraining.setSessionPeriod(jo.getString("SessionPeriod"));
                        modelTraining.setSessionTimeLine(jo.getString("SessionTimeline"));
                        modelTraining.setCityId(jo.getString("CityId"));
                        modelTraining.setCityName(jo.getString("CityName"));
                        modelTraining.setLocalityId(jo.getString("LocalityId"));
                        modelTraining.setLocalityName(jo.getString("LocalityName"));
                        modelTraining.setResidentialId(jo.getString("ResidentialId"));
                        modelTraining.setResidential(jo.getString("Residential"));
                        modelTraining.setSessionPrice(jo.getString("SessionPrice"));
                        arrayList.add(modelTraining);
                    }
                    // A new adapter is created and set on each full load. This activity, which
                    // implements the click listener interface, is passed in with the list.
                    adapterTrainingSearchList = new AdapterMyAppliedTrainingList(context, this, arrayList);
                    mRecyclerView.setAdapter(adapterTrainingSearchList);
                } else {
                    AppUtils.showCustomAlert(MyAppliedTrainingList.this, jsonObject.getString("message"));
                }
            } else if (position == 2) {
                // Refresh answer. It is handled the same way as code 1, except that the swipe
                // indicator is stopped afterwards.
                JSONObject jOb = new JSONObject(response);
                JSONObject jsonObject = jOb.getJSONObject("commandResult");
                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONArray array = dataObject.getJSONArray("sessionList");
                    maxlistLength = dataObject.getString("sessionCount");
                    arrayList.removeAll(arrayList);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jo = array.getJSONObject(i);
                        modelTraining = new ModelTraining();
                        modelTraining.setApplicationId(jo.getString("ApplicationId"));
                        modelTraining.setTrainingId(jo.getString("TrainingId"));
                        modelTraining.setSessionName(jo.getString("SessionName"));
                        modelTraining.setAreaId(jo.getString("AreaId"));
                        modelTraining.setAreaName(jo.getString("AreaName"));
                        modelTraining.setRowType(1);
                        modelTraining.setSpecialityId(jo.getString("SpecialityId"));
                        modelTraining.setSpecialityName(jo.getString("SpecialityName"));
                        modelTraining.setSessionPeriod(jo.getString("SessionPeriod"));
                        modelTraining.setSessionTimeLine(jo.getString("SessionTimeline"));
                        modelTraining.setCityId(jo.getString("CityId"));
                        modelTraining.setCityName(jo.getString("CityName"));
                        modelTraining.setLocalityId(jo.getString("LocalityId"));
                        modelTraining.setLocalityName(jo.getString("LocalityName"));
                        modelTraining.setResidentialId(jo.getString("ResidentialId"));
                        modelTraining.setResidential(jo.getString("Residential"));
                        modelTraining.setSessionPrice(jo.getString("SessionPrice"));
                        arrayList.add(modelTraining);
                    }
                    adapterTrainingSearchList = new AdapterMyAppliedTrainingList(context, this, arrayList);
                    mRecyclerView.setAdapter(adapterTrainingSearchList);
                    // Only the refresh path started the swipe indicator, so only it stops it: here,
                    // in the failure branch, when offline and when the answer cannot be read.
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    AppUtils.showCustomAlert(MyAppliedTrainingList.this, jsonObject.getString("message"));
                }
            } else if (position == 3) {
                // A refresh answered while this page was on its way: it replaced the list, loader
                // row included, and reset the page number, so this page is dropped.
                if (arrayList.isEmpty() || arrayList.get(arrayList.size() - 1).getRowType() != 2) {
                    // The scroll listener cleared loading for this page, so it must be set back
                    // here or paging would stay blocked.
                    loading = true;
                    return;
                }
                JSONObject jOb = new JSONObject(response);
                JSONObject jsonObject = jOb.getJSONObject("commandResult");
                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONArray array = dataObject.getJSONArray("sessionList");
                    // The total is read again with every page, so a changed server count moves the
                    // point where the scroll listener stops paging.
                    maxlistLength = dataObject.getString("sessionCount");

                    //remove loader
                    arrayList.remove(arrayList.size() - 1);

                    //add result
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jo = array.getJSONObject(i);
                        modelTraining = new ModelTraining();
                        modelTraining.setApplicationId(jo.getString("ApplicationId"));
                        modelTraining.setTrainingId(jo.getString("TrainingId"));
                        modelTraining.setSessionName(jo.getString("SessionName"));
                        modelTraining.setAreaId(jo.getString("AreaId"));
                        modelTraining.setAreaName(jo.getString("AreaName"));
                        modelTraining.setRowType(1);
                        modelTraining.setSpecialityId(jo.getString("SpecialityId"));
                        modelTraining.setSpecialityName(jo.getString("SpecialityName"));
                        modelTraining.setSessionPeriod(jo.getString("SessionPeriod"));
                        modelTraining.setSessionTimeLine(jo.getString("SessionTimeline"));
                        modelTraining.setCityId(jo.getString("CityId"));
                        modelTraining.setCityName(jo.getString("CityName"));
                        modelTraining.setLocalityId(jo.getString("LocalityId"));
                        modelTraining.setLocalityName(jo.getString("LocalityName"));
                        modelTraining.setResidentialId(jo.getString("ResidentialId"));
                        modelTraining.setResidential(jo.getString("Residential"));
                        modelTraining.setSessionPrice(jo.getString("SessionPrice"));
                        arrayList.add(modelTraining);
                    }
                    // An empty page means there is nothing beyond it. skipCount goes back so a
                    // later scroll asks for the same page again: 3 becomes 2, and the next scroll
                    // sends 3.
                    if (array.length() == 0) {
                        skipCount = skipCount - 1;
                    }
                    // Paging is allowed again only after the loader is gone and the new rows are
                    // in.
                    loading = true;
                    adapterTrainingSearchList.notifyDataSetChanged();
                } else {
                    // On a failure flag, the loader is removed and the page number and loading
                    // flag are rolled back, so scrolling can retry the same page. No message is
                    // shown for this case.
                    arrayList.remove(arrayList.size() - 1);
                    adapterTrainingSearchList.notifyDataSetChanged();
                    skipCount = skipCount - 1;
                    loading = true;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Without this reset a bad page response would leave loading false and block all
            // further paging. The loader row is still last unless the error came while adding rows.
            if (position == 3) {
                loading = true;
                skipCount = skipCount - 1;
                if (arrayList.get(arrayList.size() - 1).getRowType() == 2) {
                    arrayList.remove(arrayList.size() - 1);
                }
                adapterTrainingSearchList.notifyDataSetChanged();
            } else if (position == 2) {
                // A refresh whose answer cannot be parsed still stops the indicator, so it does
                // not spin forever.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onPostRequestFailed(int position, String response) {

    }

    @Override
    public void onItemClickListener(int position, int flag) {

    }

}
