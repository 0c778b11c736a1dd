/*
 * Shows the signed-in user's job applications in a scrolling list that is loaded from a server
 * page by page and can be reloaded by pulling down. onCreate sets up the views and a logout
 * receiver, then getappliedjobs sends the first page request and installs the pull and scroll
 * listeners. Each request carries a code: 1 for the first load, 2 for a pull refresh and 3 for the
 * next page. onPostRequestSucess parses the JSON reply in the branch with the same number. The
 * scroll listener and those branches share the list, the page counter skipCount, the server total
 * maxlistLength and the loading flag, and a placeholder row of type 2 marks a page that is still
 * in flight.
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
import com.app.netsa.adapter.AdapterMyAppliedJobSearchList;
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
 * Passes itself as the listener for its own post requests and to the adapter as the item-click
 * listener.
 */
public class MyAppliedJobList extends AppCompatActivity implements ListenerPostData, OnCustomItemClicListener {

    /**
     * Created and registered in init, and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postjob_search_list);

        context = this;

        // init must run before setSupportActionBar and getappliedjobs, because it assigns the
        // toolbar, recycler view and swipe layout that they use.
        init();
        setSupportActionBar(toolbar);

        // Created before getappliedjobs, whose scroll listener and replies read and fill it; every
        // adapter built later wraps this same list object.
        arrayList = new ArrayList<ModelSearch>();

        getIntent();

        getSupportActionBar().setTitle("Applied Jobs");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setListener();
        getappliedjobs();


    }

    Toolbar toolbar;
    ArrayList<ModelSearch> arrayList;
    ModelSearch modelSearch;
    AdapterMyAppliedJobSearchList adapterPostJobSearchList;
    /**
     * skipCount is the 1-based page number sent as page_num; the other three hold layout
     * measurements taken on each downward scroll.
     */
    int skipCount = 1, totalItemCount, visibleItemCount, pastVisiblesItems;
    /**
     * Holds the server's jobCount as text. It stays empty until the first successful reply, so it
     * never matches a list size and paging stays open until then.
     */
    String maxlistLength = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in init, which onCreate always runs, so the
        // receiver is registered by this point.
        unregisterReceiver(broadcastReceiver);
    }

    private void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.package.ACTION_LOGOUT");
        // Closes this screen whenever the logout action is broadcast while the screen exists.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };

        registerReceiver(broadcastReceiver, filter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);


    }

    /**
     * Rebuilt before every request to check connectivity at that moment.
     */
    ConnectionDetector cd;

    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reloads page 1 with code 2 through the variant without a progress dialog, so only the pull
     * spinner shows. When offline it stops the spinner itself, because no reply will arrive to
     * stop it.
     */
    private void getappliedjobstRefresh() {
        try {
            // Resets paging so that later scrolls continue from page 2 after the reloaded list.
            skipCount = 1;
            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet()) {
                mSwipeRefreshLayout.setRefreshing(false);
                AppUtils.showCustomAlert(MyAppliedJobList.this, "Internet Connection Error, Please connect to working Internet connection");
            } else {

                List<NameValuePair> nameValuePairs = new ArrayList<>(2);
                nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("page_num", skipCount + ""));
                new AsyncPostDataResponseNoProgress(MyAppliedJobList.this, 2, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.jobsByApplicant));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    LinearLayoutManager layoutManager;
    private RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Sends the first request as code 1 with a progress dialog, then installs the pull and scroll
     * listeners once for the activity's life.
     */
    private void getappliedjobs() {
        try {
            skipCount = 1;
            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet()) {
                AppUtils.showCustomAlert(MyAppliedJobList.this, "Internet Connection Error, Please connect to working Internet connection");
                // Without a connection nothing is requested. The listeners below are still
                // installed, so a pull loads the list once the connection is back.
            } else {
                List<NameValuePair> nameValuePairs = new ArrayList<>(2);
                nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("page_num", skipCount + ""));
                new AsyncPostDataResponse(MyAppliedJobList.this, 1, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.jobsByApplicant));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getappliedjobstRefresh();
            }
        });

        // Requests the next page when a downward scroll reaches the last row, unless the list
        // already holds the server's total.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (AppUtils.isNetworkAvailable(context)) {
                    // The size is compared as text with jobCount; for example, "25" and 25 rows
                    // means every job is loaded, so nothing is requested. A footer row counts
                    // toward the size.
                    if (maxlistLength.equalsIgnoreCase("" + arrayList.size()))
                        Log.e("maxlength", "*" + arrayList.size());
                    else {

                        // A positive dy means the content moved up, that is, the user scrolled
                        // down; upward scrolls never fetch.
                        if (dy > 0) //check for scroll down
                        {
                            visibleItemCount = layoutManager.getChildCount();
                            totalItemCount = layoutManager.getItemCount();
                            pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                            if (loading) {
                                // For example, 5 rows on screen with the first at position 15 and
                                // 20 items in total gives 20 >= 20, so the bottom has been
                                // reached.
                                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                    // Cleared so that further scroll events send no second request
                                    // until branch 3 of the reply handler sets it again.
                                    loading = false;


                                    // A row of type 2 acts as the loading footer; branch 3 removes
                                    // it before it appends the page.
                                    modelSearch = new ModelSearch();
                                    modelSearch.setRowType(2);
                                    arrayList.add(modelSearch);
                                    adapterPostJobSearchList.notifyDataSetChanged();


                                    // Moves to the next page, for example from 1 to 2; it is moved
                                    // back if the page fails or comes back empty.
                                    skipCount++;
                                    Log.v("...", "Last Item Wow !");
                                    try {
                                        List<NameValuePair> nameValuePairs = new ArrayList<>(2);
                                        nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                                        nameValuePairs.add(new BasicNameValuePair("page_num", skipCount + ""));
                                        new AsyncPostDataResponseNoProgress(MyAppliedJobList.this, 3, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.jobsByApplicant));


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * True while a next-page request may be sent; false from the moment one is sent until its
     * reply is handled.
     */
    private boolean loading = true;

    @Override
    public void onPostRequestSucess(int position, String response) {

        try {

            if (position == 1) {
                JSONObject jobj = new JSONObject(response);
                jobj = jobj.getJSONObject("commandResult");

                // The flag is compared as the text "1", ignoring case; any other value shows the
                // server's message instead.
                if (jobj.getString("success").equalsIgnoreCase("1")) {

                    jobj = jobj.getJSONObject("data");
                    JSONArray jArray = jobj.getJSONArray("jobList");
                    // Stored for the scroll listener's end-of-list check.
                    maxlistLength = jobj.getString("jobCount");
                    // Empties the list in place, so page 1 replaces earlier rows while the
                    // adapter's list object stays the same.
                    arrayList.removeAll(arrayList);

                    for (int i = 0; i < jArray.length(); i++) {

                        // getString throws JSONException when a key is missing, which ends the
                        // loop and leaves only the rows added so far.
                        JSONObject jo = jArray.getJSONObject(i);
                        modelSearch = new ModelSearch();

                        modelSearch.setApplicantId(jo.getString("ApplicationId"));

                        modelSearch.setJobId(jo.getString("JobId"));
                        modelSearch.setJobTitle(jo.getString("JobTitle"));
                        modelSearch.setReferenceNum(jo.getString("ReferenceNum"));
                        // Type 1 marks a real job row, as opposed to the type 2 footer.
                        modelSearch.setRowType(1);

                        modelSearch.setApplicationStatusId(jo.getString("ApplicationStatusId"));
                        modelSearch.setApplicationStatus(jo.getString("ApplicationStatus"));
                        modelSearch.setRecruiterId(jo.getString("RecruiterId"));
                        modelSearch.setRecruiterName(jo.getString("RecruiterName"));

                        modelSearch.setCityId(jo.getString("CityId"));
                        modelSearch.setCityName(jo.getString("CityName"));

                        modelSearch.setLocalityId(jo.getString("LocalityId"));
                        modelSearch.setLocalityName(jo.getString("LocalityName"));


                        modelSearch.setSalaryId(jo.getString("SalaryId"));
                        modelSearch.setSalary(jo.getString("Salary"));
                        modelSearch.setCWP(jo.getString("CWP"));


                        arrayList.add(modelSearch);
                    }
                    // A new adapter is built over the same list on each full load, so branch 3 can
                    // later append and just notify it.
                    adapterPostJobSearchList = new AdapterMyAppliedJobSearchList(context, this, arrayList);
                    mRecyclerView.setAdapter(adapterPostJobSearchList);

                } else
                    AppUtils.showCustomAlert(MyAppliedJobList.this, jobj.getString("message"));
            } else if (position == 2) {
                // Same parse as code 1, but it also stops the pull spinner on both success and
                // failure.
                JSONObject jobj = new JSONObject(response);
                jobj = jobj.getJSONObject("commandResult");

                if (jobj.getString("success").equalsIgnoreCase("1")) {

                    jobj = jobj.getJSONObject("data");
                    JSONArray jArray = jobj.getJSONArray("jobList");
                    maxlistLength = jobj.getString("jobCount");
                    arrayList.removeAll(arrayList);

                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jo = jArray.getJSONObject(i);
                        modelSearch = new ModelSearch();
                        modelSearch = new ModelSearch();

                        modelSearch.setApplicantId(jo.getString("ApplicationId"));

                        modelSearch.setJobId(jo.getString("JobId"));
                        modelSearch.setJobTitle(jo.getString("JobTitle"));
                        modelSearch.setReferenceNum(jo.getString("ReferenceNum"));
                        modelSearch.setRowType(1);

                        modelSearch.setApplicationStatusId(jo.getString("ApplicationStatusId"));
                        modelSearch.setApplicationStatus(jo.getString("ApplicationStatus"));
                        modelSearch.setRecruiterId(jo.getString("RecruiterId"));
                        modelSearch.setRecruiterName(jo.getString("RecruiterName"));

                        modelSearch.setCityId(jo.getString("CityId"));
                        modelSearch.setCityName(jo.getString("CityName"));

                        modelSearch.setLocalityId(jo.getString("LocalityId"));
                        modelSearch.setLocalityName(jo.getString("LocalityName"));


                        modelSearch.setSalaryId(jo.getString("SalaryId"));
                        modelSearch.setSalary(jo.getString("Salary"));
                        modelSearch.setCWP(jo.getString("CWP"));

                        arrayList.add(modelSearch);

                    }

                    adapterPostJobSearchList = new AdapterMyAppliedJobSearchList(context, this, arrayList);
                    mRecyclerView.setAdapter(adapterPostJobSearchList);
                    mSwipeRefreshLayout.setRefreshing(false);

                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    AppUtils.showCustomAlert(MyAppliedJobList.this, jobj.getString("message"));
                }
            } else if (position == 3) {
                // Next-page reply: it appends instead of replacing and re-arms loading.
                JSONObject jobj = new JSONObject(response);
                jobj = jobj.getJSONObject("commandResult");

                if (jobj.getString("success").equalsIgnoreCase("1")) {

                    jobj = jobj.getJSONObject("data");
                    JSONArray jArray = jobj.getJSONArray("jobList");
                    maxlistLength = jobj.getString("jobCount");
                    // Drops the footer that the scroll listener added, so the new rows follow the
                    // last real job.
                    arrayList.remove(arrayList.size() - 1);

                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jo = jArray.getJSONObject(i);
                        modelSearch = new ModelSearch();
                        modelSearch.setApplicantId(jo.getString("ApplicationId"));
                        modelSearch.setJobId(jo.getString("JobId"));
                        modelSearch.setJobTitle(jo.getString("JobTitle"));
                        modelSearch.setReferenceNum(jo.getString("ReferenceNum"));
                        modelSearch.setRowType(1);
                        modelSearch.setApplicationStatusId(jo.getString("ApplicationStatusId"));
                        modelSearch.setApplicationStatus(jo.getString("ApplicationStatus"));
                        modelSearch.setRecruiterId(jo.getString("RecruiterId"));
                        modelSearch.setRecruiterName(jo.getString("RecruiterName"));
                        modelSearch.setCityId(jo.getString("CityId"));
                        modelSearch.setCityName(jo.getString("CityName"));
                        modelSearch.setLocalityId(jo.getString("LocalityId"));
                        modelSearch.setLocalityName(jo.getString("LocalityName"));
                        modelSearch.setSalaryId(jo.getString("SalaryId"));
                        modelSearch.setSalary(jo.getString("Salary"));
                        modelSearch.setCWP(jo.getString("CWP"));


                        arrayList.add(modelSearch);


                    }

                    // An empty page undoes the increment; for example skipCount goes back from 3
                    // to 2, so the next time the bottom is reached page 3 is asked for again.
                    if (jArray.length() == 0)
                        skipCount--;

                    // Re-arms the scroll listener for the next page.
                    loading = true;
                    adapterPostJobSearchList.notifyDataSetChanged();


                } else {
                    // Drops the footer placeholder, as a merged page does.
                    arrayList.remove(arrayList.size() - 1);
                    adapterPostJobSearchList.notifyDataSetChanged();
                    // Moves the page number back and re-arms paging, so the same page is requested
                    // again on the next scroll to the bottom.
                    skipCount--;
                    loading = true;
                    mSwipeRefreshLayout.setRefreshing(false);

                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed page response restores paging state the same way as a failed one, and
            // drops the footer placeholder if it is still the last row.
            if (position == 3) {
                // The footer is removed only when it is still last, because the parse may have
                // stopped before or after the normal removal.
                if (!arrayList.isEmpty() && arrayList.get(arrayList.size() - 1).getRowType() == 2)
                    arrayList.remove(arrayList.size() - 1);
                loading = true;
                skipCount--;
            }
            // The list may have been emptied and partly refilled: the shown adapter redraws it, and
            // a refresh's spinner stops.
            if (adapterPostJobSearchList != null)
                adapterPostJobSearchList.notifyDataSetChanged();
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * The body is empty, so a failed request changes nothing here: not the list, the page
     * counters, the loading flag or the spinner.
     */
    @Override
    public void onPostRequestFailed(int position, String response) {
    }

    @Override
    public void onItemClickListener(int position, int flag) {

    }

    /**
     * Must be a valid index into arrayList before showMenu runs, because showMenu reads that row's
     * title.
     */
    int menuPosition;

    /**
     * Shows a single-choice dialog titled with the selected row's title. "Open Job" only closes
     * it, and "Edit" opens EditPostJob before closing. "Close Job" matches no branch, so choosing
     * it leaves the dialog open.
     */
    private void showMenu() {


        final CharSequence[] items = {"Open Job", "Close Job", "Edit"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(arrayList.get(menuPosition).getTitle());
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Matches the chosen label's text against the entries of items to pick the action.
                if (items[item].equals("Open Job")) {
                    dialog.cancel();
                } else if (items[item].equals("Edit")) {
                    Intent in = new Intent(context, EditPostJob.class);
                    startActivity(in);
                    dialog.cancel();
                }

            }
        });
        builder.show();

    }


}
