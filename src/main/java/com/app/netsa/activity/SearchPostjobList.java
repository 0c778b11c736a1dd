/*
 * Shows the logged-in user's posted jobs in a paged, pull-to-refresh list and lets them open a
 * job's applicants or a per-job menu. Every request posts the user id and a page number to the
 * same jobsByOwner endpoint and is tagged with a code: 1 for the first load, 2 for a pull refresh,
 * 3 for the next page when scrolling reaches the end. onPostRequestSucess branches on that code: 1
 * and 2 empty arrayList and build a new adapter, while 3 swaps the trailing loading row for the
 * new page. The scroll listener and the response handler share skipCount, loading and
 * maxlistLength, so only one next-page request starts at a time and paging stops once the list
 * holds jobCount rows. A logout broadcast, registered in init and unregistered in onDestroy,
 * closes the screen.
 */
package com.app.netsa.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import com.app.netsa.adapter.AdapterPostJobSearchList;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responses arrive through ListenerPostData, and row taps through OnCustomItemClicListener because
 * the activity passes itself to each adapter it builds.
 */
public class SearchPostjobList extends AppCompatActivity implements ListenerPostData, OnCustomItemClicListener {
    private RecyclerView mRecyclerView;
    Toolbar toolbar;
    /**
     * Rows shown by the adapter: rowType 1 is a job, and rowType 2 is a loading placeholder kept
     * as the last row while a next page is fetched. The same list object is handed to every
     * adapter created here.
     */
    ArrayList<ModelSearch> arrayList;
    AdapterPostJobSearchList adapterPostJobSearchList;
    Context context;
    ModelSearch modelSearch;
    SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayoutManager layoutManager;
    /**
     * Scratch values the scroll listener reads from layoutManager on each downward scroll.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * skipCount is the page_num sent. It is set to 1 by the first load and by a refresh, raised
     * before each next-page request, and lowered again when that page fails or comes back empty,
     * so the same page is asked for next time. menuPosition is the row whose menu showMenu builds.
     */
    int skipCount = 1, menuPosition;
    ConnectionDetector cd;
    /**
     * maxlistLength holds the server's jobCount as text. It stays empty until the first successful
     * response, and since arrayList.size() + "" is never empty, paging is not blocked before then.
     */
    String equipment_type = "", maxlistLength = "";
    private BroadcastReceiver broadcastReceiver;
    /**
     * True when the scroll listener may start a next-page request. It is set false just before
     * posting and back to true by the code 3 response handling.
     */
    private boolean loading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_postjob_search_list);
        // Must be set before init, which builds the LinearLayoutManager from context.
        context = this;
        init();
        // Must follow init, where toolbar is looked up, and precede the getSupportActionBar calls
        // below.
        setSupportActionBar(toolbar);
        // Created before getJobList, whose listeners and the response handler all read and change
        // this list.
        arrayList = new ArrayList<>();
        getIntent();
        getSupportActionBar().setTitle("My Candidate Requirements");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setListener();
        getJobList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in init, which runs once per onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    private void init() {
        final IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with this action that reaches the receiver finishes the activity.
        intentFilter.addAction("com.package.ACTION_LOGOUT");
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
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Only colours the spinner; the refresh listener is attached later in getJobList.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
    }

    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Pull-to-refresh handler. It restarts from page 1 and posts request code 2 without a progress
     * dialog, so the swipe spinner is the only indicator.
     */
    private void getJobListRefresh() {
        try {
            // Reset so the next scroll after a refresh asks for page 2.
            skipCount = 1;
            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet()) {
                // No request is made, so no response will stop the spinner; it is stopped here.
                mSwipeRefreshLayout.setRefreshing(false);
                AppUtils.showCustomAlert(SearchPostjobList.this, "Internet Connection Error, Please connect to working Internet connection");
            } else {
                List<NameValuePair> nameValuePairs = new ArrayList<>(2);
                nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("page_num", skipCount + ""));
                new AsyncPostDataResponseNoProgress(this, 2, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.jobsByOwner));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Called once from onCreate. It posts request code 1 with a progress dialog and then attaches
     * the refresh and scroll listeners, whatever the connection state.
     */
    private void getJobList() {
        try {
            skipCount = 1;
            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet()) {
                AppUtils.showCustomAlert(SearchPostjobList.this, "Internet Connection Error, Please connect to working Internet connection");
                // Nothing is requested, but the listeners below are still attached, so a pull
                // loads the list once the connection is back.
            } else {
                List<NameValuePair> nameValuePairs = new ArrayList<>(2);
                nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("page_num", skipCount + ""));
                new AsyncPostDataResponse(SearchPostjobList.this, 1, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.jobsByOwner));

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getJobListRefresh();
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // check scrolling up or down

                if (AppUtils.isNetworkAvailable(context)) {
                    // Compared as text. For example, with jobCount "25" and 10 rows, "10" differs
                    // from "25", so paging continues; at 25 rows paging stops and the size is only
                    // logged. The loading row counts toward size while it is present.
                    if (!maxlistLength.equalsIgnoreCase(arrayList.size() + "")) {
                        if (dy > 0) //check for scroll down
                        {
                            visibleItemCount = layoutManager.getChildCount();
                            totalItemCount = layoutManager.getItemCount();
                            pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                            if (loading) {
                                // End-of-list test. For example, with 4 rows on screen, the first
                                // visible at position 6 and 10 items in total, 4 + 6 = 10 >= 10
                                // triggers a fetch.
                                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                    // Cleared before posting so further scroll events cannot fire
                                    // a second request until the response sets it back to true.
                                    loading = false;
                                    modelSearch = new ModelSearch();
                                    // Placeholder row that the code 3 response handling removes as
                                    // the last element.
                                    modelSearch.setRowType(2);
                                    arrayList.add(modelSearch);
                                    adapterPostJobSearchList.notifyDataSetChanged();
                                    // Raised before building the parameters, so after page 1 the
                                    // request carries page_num 2.
                                    skipCount++;

                                    // Do pagination.. i.e. fetch new data
                                    Log.v("...", "Last Item Wow !");

                                    try {
                                        List<NameValuePair> nameValuePairs = new ArrayList<>(2);
                                        nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                                        nameValuePairs.add(new BasicNameValuePair("page_num", skipCount + ""));
                                        // Code 3 routes the response to the append branch of
                                        // onPostRequestSucess.
                                        new AsyncPostDataResponseNoProgress(SearchPostjobList.this, 3, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.jobsByOwner));
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                }
                            }
                        }
                    } else
                        Log.e("maxlength", "*" + arrayList.size());
                }
            }
        });
    }

    @Override
    public void onPostRequestSucess(int position, String response) {
        try {
            if (position == 1) {
                JSONObject jObj_ = new JSONObject(response);
                JSONObject jObj = jObj_.getJSONObject("commandResult");
                if (jObj.getString("success").equalsIgnoreCase("1")) {
                    JSONObject jObj1 = jObj.getJSONObject("data");
                    JSONArray jarr = jObj1.getJSONArray("jobList");
                    // Read before the rows are parsed, so the scroll listener's stop test uses the
                    // newest total.
                    maxlistLength = jObj1.getString("jobCount");
                    // Empties the list in place instead of replacing it, so arrayList stays the
                    // same object the adapter is given.
                    arrayList.removeAll(arrayList);
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject jo = jarr.getJSONObject(i);
                        modelSearch = new ModelSearch();
                        // The whole item is also kept as JSON text alongside the separate fields
                        // below.
                        modelSearch.setEquipmentDetail(jo.toString());
                        // Id is stored as the equipment id; onItemClickListener later sends it as
                        // job_id.
                        modelSearch.setEquipmentId(jo.getString("Id"));
                        modelSearch.setTitle(jo.getString("Title"));
                        modelSearch.setReferenceId(jo.getString("ReferenceId"));
                        modelSearch.setDescription(jo.getString("Description"));
                        modelSearch.setExperience(jo.getString("Experience"));
                        modelSearch.setRowType(1);
                        modelSearch.setCurrentWorkPlace(jo.getString("CurrentWorkPlace"));
                        modelSearch.setOpeningDate(jo.getString("OpeningDate"));
                        modelSearch.setClosingDate(jo.getString("ClosingDate"));
                        modelSearch.setAutoRenewId(jo.getString("AutoRenewId"));
                        modelSearch.setRecruiterId(jo.getString("RecruiterId"));
                        modelSearch.setRecruiterName(jo.getString("RecruiterName"));
                        modelSearch.setRecruiterImageUrl(jo.getString("RecruiterImageUrl"));
                        modelSearch.setRecruiterImage(jo.getString("RecruiterImage"));
                        modelSearch.setCityName(jo.getString("CityName"));
                        modelSearch.setCityId(jo.getString("CityId"));
                        modelSearch.setLocalityId(jo.getString("LocalityId"));
                        modelSearch.setLocalityName(jo.getString("LocalityName"));
                        modelSearch.setSalaryId(jo.getString("SalaryId"));
                        modelSearch.setSalaryRange(jo.getString("SalaryRange"));
                        arrayList.add(modelSearch);

                    }
                    // A new adapter is built for each first load, with this activity as its click
                    // listener.
                    adapterPostJobSearchList = new AdapterPostJobSearchList(context, this, arrayList);
                    mRecyclerView.setAdapter(adapterPostJobSearchList);

                } else {
                    AppUtils.showCustomAlert(SearchPostjobList.this, jObj.getString("message"));
                }
            } else if (position == 2) {
                // Refresh result: same parsing as code 1, but the swipe spinner is stopped in both
                // outcomes.
                JSONObject jObj_ = new JSONObject(response);
                JSONObject jObj = jObj_.getJSONObject("commandResult");
                if (jObj.getString("success").equalsIgnoreCase("1")) {
                    JSONObject jObj1 = jObj.getJSONObject("data");
                    JSONArray jarr = jObj1.getJSONArray("jobList");
                    maxlistLength = jObj1.getString("jobCount");
                    arrayList.removeAll(arrayList);
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject jo = jarr.getJSONObject(i);
                        modelSearch = new ModelSearch();
                        modelSearch.setEquipmentDetail(jo.toString());
                        modelSearch.setEquipmentId(jo.getString("Id"));
                        modelSearch.setTitle(jo.getString("Title"));
                        modelSearch.setReferenceId(jo.getString("ReferenceId"));
                        modelSearch.setDescription(jo.getString("Description"));
                        modelSearch.setExperience(jo.getString("Experience"));
                        modelSearch.setRowType(1);
                        modelSearch.setCurrentWorkPlace(jo.getString("CurrentWorkPlace"));
                        modelSearch.setOpeningDate(jo.getString("OpeningDate"));
                        modelSearch.setClosingDate(jo.getString("ClosingDate"));
                        modelSearch.setAutoRenewId(jo.getString("AutoRenewId"));
                        modelSearch.setRecruiterId(jo.getString("RecruiterId"));
                        modelSearch.setRecruiterName(jo.getString("RecruiterName"));
                        modelSearch.setRecruiterImageUrl(jo.getString("RecruiterImageUrl"));
                        modelSearch.setRecruiterImage(jo.getString("RecruiterImage"));
                        modelSearch.setCityName(jo.getString("CityName"));
                        modelSearch.setCityId(jo.getString("CityId"));
                        modelSearch.setLocalityId(jo.getString("LocalityId"));
                        modelSearch.setLocalityName(jo.getString("LocalityName"));
                        modelSearch.setSalaryId(jo.getString("SalaryId"));
                        modelSearch.setSalaryRange(jo.getString("SalaryRange"));
                        arrayList.add(modelSearch);

                    }
                    adapterPostJobSearchList = new AdapterPostJobSearchList(context, this, arrayList);
                    mRecyclerView.setAdapter(adapterPostJobSearchList);
                    mSwipeRefreshLayout.setRefreshing(false);

                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    AppUtils.showCustomAlert(SearchPostjobList.this, jObj.getString("message"));
                }
            } else if (position == 3) {
                JSONObject jObj_ = new JSONObject(response);
                JSONObject jObj = jObj_.getJSONObject("commandResult");
                if (jObj.getString("success").equalsIgnoreCase("1")) {
                    JSONObject jObj1 = jObj.getJSONObject("data");
                    JSONArray jarr = jObj1.getJSONArray("jobList");
                    // Updated on every page, so a change in the server's total moves the point
                    // where paging stops.
                    maxlistLength = jObj1.getString("jobCount");
                    // drop the loading row added while scrolling
                    arrayList.remove(arrayList.size() - 1);
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject jo = jarr.getJSONObject(i);
                        modelSearch = new ModelSearch();
                        modelSearch.setEquipmentDetail(jo.toString());
                        modelSearch.setEquipmentId(jo.getString("Id"));
                        modelSearch.setTitle(jo.getString("Title"));
                        modelSearch.setReferenceId(jo.getString("ReferenceId"));
                        modelSearch.setDescription(jo.getString("Description"));
                        modelSearch.setExperience(jo.getString("Experience"));
                        modelSearch.setRowType(1);
                        modelSearch.setCurrentWorkPlace(jo.getString("CurrentWorkPlace"));
                        modelSearch.setOpeningDate(jo.getString("OpeningDate"));
                        modelSearch.setClosingDate(jo.getString("ClosingDate"));
                        modelSearch.setAutoRenewId(jo.getString("AutoRenewId"));
                        modelSearch.setRecruiterId(jo.getString("RecruiterId"));
                        modelSearch.setRecruiterName(jo.getString("RecruiterName"));
                        modelSearch.setRecruiterImageUrl(jo.getString("RecruiterImageUrl"));
                        modelSearch.setRecruiterImage(jo.getString("RecruiterImage"));
                        modelSearch.setCityName(jo.getString("CityName"));
                        modelSearch.setCityId(jo.getString("CityId"));
                        modelSearch.setLocalityId(jo.getString("LocalityId"));
                        modelSearch.setLocalityName(jo.getString("LocalityName"));
                        modelSearch.setSalaryId(jo.getString("SalaryId"));
                        modelSearch.setSalaryRange(jo.getString("SalaryRange"));
                        arrayList.add(modelSearch);

                    }
                    // An empty page undoes the increment. For example, if page 3 returns no jobs,
                    // skipCount goes back to 2 and the next trigger asks for page 3 again.
                    if (jarr.length() == 0)
                        skipCount--;
                    // Reopens paging for the scroll listener.
                    loading = true;

                    // One notification covers both the removed loading row and the appended jobs.
                    adapterPostJobSearchList.notifyDataSetChanged();
                } else {
                    // drop the loading row added while scrolling
                    arrayList.remove(arrayList.size() - 1);
                    adapterPostJobSearchList.notifyDataSetChanged();
                    // Failed page: the same rollback as an empty page, so the page is requested
                    // again on the next trigger.
                    skipCount--;
                    loading = true;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Only a next-page parse error needs rollback, and the loading row goes if it is still
            // the last row. Codes 1 and 2 always restart at page 1.
            if (position == 3) {
                if (!arrayList.isEmpty() && arrayList.get(arrayList.size() - 1).getRowType() == 2)
                    arrayList.remove(arrayList.size() - 1);
                loading = true;
                skipCount--;
            }
            // The list may have been emptied and partly refilled: the shown adapter redraws it, and
            // a refresh's spinner stops.
            if (adapterPostJobSearchList != null)
                adapterPostJobSearchList.notifyDataSetChanged();
            // Stops a refresh spinner if the failed parse came from a code 2 response.
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onPostRequestFailed(int position, String response) {

    }

    @Override
    public void onItemClickListener(int position, int flag) {
        // flag 1 opens the applicants screen for the tapped job, passing its Id as job_id; flag 2
        // opens the job's action menu.
        if (flag == 1) {
            Intent in = new Intent(context, JobApplicantsList.class);
            in.putExtra("job_id", arrayList.get(position).getEquipmentId());
            startActivity(in);
        } else if (flag == 2) {
            // Kept in a field because showMenu reads the row from it to title the dialog.
            menuPosition = position;
            showMenu();
        }
    }

    private void showMenu() {
        final CharSequence[] items = {"Open Job", "Close Job", "Edit"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(arrayList.get(menuPosition).getTitle());
        // -1 means no item is preselected, and the listener matches the tapped label by its text.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Picking Open Job only dismisses the dialog.
                if (items[item].equals("Open Job")) {
                    dialog.cancel();

                } else if (items[item].equals("Edit")) {
                    // Edit starts EditPostJob and then dismisses the dialog.
                    Intent in = new Intent(context, EditPostJob.class);
                    startActivity(in);
                    dialog.cancel();

                }
            }
        });
        builder.show();
    }
}
