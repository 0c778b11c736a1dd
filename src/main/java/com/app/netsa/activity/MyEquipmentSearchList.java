/*
 * Shows the signed-in user's equipment of one type in a vertical RecyclerView, loaded page by page
 * through POST requests. Each request carries a request code: 1 is the first load with a progress
 * indicator, 2 is a swipe-to-refresh, and 3 fetches the next page once scrolling reaches the end.
 * Results come back through onPostRequestSucess, which parses the JSON into ModelSearch rows.
 * Codes 1 and 2 replace the list and its adapter, while code 3 appends to the list behind a
 * temporary loading row of row type 2. Three fields are shared between the scroll listener and the
 * response handler: skipCount (the page number), loading (one page request at a time) and
 * maxlistLength (the server's total). A receiver registered in init closes the screen on a logout
 * broadcast and is unregistered in onDestroy.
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
import com.app.netsa.adapter.AdapterMyEquipmentSearchList;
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
 * Implements ListenerPostData so the async request classes can hand their results back here, and
 * passes itself to the adapter as the item-click listener.
 */
public class MyEquipmentSearchList extends AppCompatActivity implements ListenerPostData, OnCustomItemClicListener {

    Context context;
    Toolbar toolbar;
    ConnectionDetector cd;
    /**
     * Page number sent as page_num. Full loads reset it to 1, and each page request raises it
     * before sending. It is lowered again when that page comes back empty, unsuccessful or
     * unparsable, so the next scroll asks for the same page.
     */
    int skipCount = 1;
    private RecyclerView mRecyclerView;
    ArrayList<ModelSearch> arrayList;

    LinearLayoutManager layoutManager;
    AdapterMyEquipmentSearchList adapterMyEquipmentSearchList;

    ModelSearch modelSearch;
    /**
     * Taken from the starting intent and sent unchanged with every request.
     */
    String equipment_type = "";
    /**
     * Server total from eqCount, kept as a string. Paging stops while it equals the list size as
     * text. It stays empty until the first successful response.
     */
    String maxlistLength = "";

    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Scroll metrics read from layoutManager on each downward scroll to detect reaching the end.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * True when a new page may be requested. It goes false when a page request starts and back to
     * true once that response is handled, so fast scrolling cannot fire duplicate page requests.
     */
    private boolean loading = true;

    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_equipment_search_list);
        context = this;

        // Runs before setSupportActionBar because init is where the toolbar field is looked up.
        init();

        // Created before setListener and getEquipmentList, because both the scroll listener and
        // the response handler read and change this list.
        arrayList = new ArrayList<>();

        setSupportActionBar(toolbar);


        Intent in = getIntent();
        // Requires the starting intent to carry extras with equipment_type and title; getExtras()
        // is dereferenced directly.
        equipment_type = in.getExtras().getString("equipment_type");

        getSupportActionBar().setTitle(in.getExtras().getString("title"));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setListener();
        getEquipmentList();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in init, so the logout receiver lives exactly as long as the
        // activity.
        unregisterReceiver(broadcastReceiver);
    }

    //--------------- Call Equipment list ---------------------//
    private void getEquipmentList() {

        try {
            // A full load always starts again from page 1, so later page requests count up from
            // here.
            skipCount = 1;
            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet()) {
                AppUtils.showCustomAlert(MyEquipmentSearchList.this, "Internet Connection Error, Please connect to working Internet connection");
            } else {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("equipment_type", equipment_type));
                nameValuePairs.add(new BasicNameValuePair("category_id", ""));
                nameValuePairs.add(new BasicNameValuePair("page_num", skipCount + ""));
                // Request code 1 routes the result to the first branch of onPostRequestSucess,
                // which replaces the list and creates the adapter.
                AsyncPostDataResponse asyncPostDataResponse = new AsyncPostDataResponse(MyEquipmentSearchList.this, 1, nameValuePairs, context.getString(R.string.url_base_new) + getString(R.string.myEquipmentList));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getEquipmentListRefresh() {

        try {
            // Resets paging exactly like the first load, because a refresh replaces the whole
            // list.
            skipCount = 1;
            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet()) {
                // No response will arrive to stop the refresh spinner, so it is stopped here
                // before showing the alert.
                mSwipeRefreshLayout.setRefreshing(false);
                AppUtils.showCustomAlert(MyEquipmentSearchList.this, "Internet Connection Error, Please connect to working Internet connection");
            } else {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("equipment_type", equipment_type));
                nameValuePairs.add(new BasicNameValuePair("category_id", ""));
                nameValuePairs.add(new BasicNameValuePair("page_num", skipCount + ""));
                // Uses the no-progress variant because the swipe layout already shows its own
                // indicator, and code 2 lets the handler stop that spinner.
                AsyncPostDataResponseNoProgress asyncPostDataResponse = new AsyncPostDataResponseNoProgress(MyEquipmentSearchList.this, 2, nameValuePairs, MyEquipmentSearchList.this.getString(R.string.url_base_new) + getString(R.string.myEquipmentList));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        // Receives the logout action broadcast and closes this screen.
        String ACTION_LOGOUT = "com.package.ACTION_LOGOUT";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_LOGOUT);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        // Registered in onCreate through init and released in onDestroy.
        registerReceiver(broadcastReceiver, intentFilter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The layout manager is kept in a field because the scroll listener queries it for child
        // count, item count and first visible position.
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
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
            public void onRefresh() {
                getEquipmentListRefresh();

            }
        });

        // Triggers the next-page request; every check below must pass before a page is asked for.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (AppUtils.isNetworkAvailable(context)) {
                    // Stops paging once the list holds the server's total. For example, eqCount
                    // "25" with 25 rows gives equal strings, so no request is sent.
                    if (!maxlistLength.equalsIgnoreCase("" + arrayList.size())) {

                        // Only downward scrolls can reach the end of the list, so upward ones are
                        // ignored.
                        if (dy > 0) //check for scroll down
                        {
                            visibleItemCount = layoutManager.getChildCount();
                            totalItemCount = layoutManager.getItemCount();
                            pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                            if (loading) {
                                // The end has been reached when the visible rows plus the first
                                // visible position cover the item count. For example, 10 visible
                                // rows starting at position 15 give 25, which is at least a total
                                // of 25, so a page is fetched.
                                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                    // Closed until the code-3 response is handled, blocking
                                    // further triggers during this request.
                                    loading = false;

                                    // Appends a row type 2 placeholder as the loading row; the
                                    // code-3 response removes it before adding the new rows.
                                    modelSearch = new ModelSearch();
                                    modelSearch.setRowType(2);
                                    arrayList.add(modelSearch);
                                    adapterMyEquipmentSearchList.notifyDataSetChanged();
                                    // Advances to the next page before the request is built, so
                                    // page_num carries the new value.
                                    skipCount = skipCount + 1;
                                    Log.v("...", "Last Item Wow !");
                                    try {
                                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                                        nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                                        nameValuePairs.add(new BasicNameValuePair("equipment_type", equipment_type));
                                        nameValuePairs.add(new BasicNameValuePair("category_id", ""));
                                        nameValuePairs.add(new BasicNameValuePair("page_num", "" + skipCount));
                                        // Request code 3 sends the result to the append branch of
                                        // onPostRequestSucess.
                                        AsyncPostDataResponseNoProgress asyncPostDataResponse = new AsyncPostDataResponseNoProgress(MyEquipmentSearchList.this, 3, nameValuePairs, MyEquipmentSearchList.this.getString(R.string.url_base_new) + getString(R.string.myEquipmentList));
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

    @Override
    public void onPostRequestSucess(int requestCode, String result) {
        try {
            if (requestCode == 1) {
                JSONObject json_main = new JSONObject(result);
                JSONObject commandResult = json_main.getJSONObject("commandResult");
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    JSONObject data = commandResult.getJSONObject("data");
                    // Stores the server total that the scroll listener compares against the list
                    // size.
                    maxlistLength = data.getString("eqCount");
                    JSONArray jsonArray = data.getJSONArray("eqList");
                    // Removing the list from itself empties it, so a full load replaces rather
                    // than appends.
                    arrayList.removeAll(arrayList);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        modelSearch = new ModelSearch();
                        modelSearch.setEquipmentId(jo.getString("Id"));
                        modelSearch.setEqName(jo.getString("EqName"));
                        modelSearch.setEqImage(jo.getString("EqImage"));
                        modelSearch.setEqPrice(jo.getString("EqPrice"));
                        modelSearch.setEqQuantity(jo.getString("EqQuantity"));
                        modelSearch.setRowType(1);
                        modelSearch.setEqLocation(jo.getString("EqLocation"));
                        modelSearch.setEqCity(jo.getString("CityName"));
                        modelSearch.setEqCategoryId(jo.getString("EqCategoryId"));
                        modelSearch.setUserId(jo.getString("UserId"));
                        modelSearch.setEqCategory(jo.getString("EqCategory"));
                        modelSearch.setUserName(jo.getString("UserName"));
                        modelSearch.setUserEmail(jo.getString("UserEmail"));
                        modelSearch.setFileUrl(jo.getString("FileUrl"));
                        // The Gallery array is stored as its JSON text rather than parsed.
                        modelSearch.setGalleryArray(jo.getJSONArray("Gallery").toString());
                        arrayList.add(modelSearch);
                    }

                    // A new adapter is built on each full load. The scroll listener and the paging
                    // branch call notifyDataSetChanged on this field, so they rely on it having
                    // been set here.
                    adapterMyEquipmentSearchList = new AdapterMyEquipmentSearchList(context, this, arrayList);
                    mRecyclerView.setAdapter(adapterMyEquipmentSearchList);
                } else {
                    // The server's message is shown and the current list is left unchanged.
                    AppUtils.showCustomAlert(MyEquipmentSearchList.this, commandResult.getString("message"));
                }

            } else if (requestCode == 2) {
                JSONObject json_main = new JSONObject(result);
                JSONObject commandResult = json_main.getJSONObject("commandResult");
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    JSONObject data = commandResult.getJSONObject("data");
                    maxlistLength = data.getString("eqCount");
                    JSONArray jsonArray = data.getJSONArray("eqList");
                    // A refresh also empties the list, so every row now comes from page 1 again.
                    arrayList.removeAll(arrayList);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        modelSearch = new ModelSearch();
                        modelSearch.setEquipmentId(jo.getString("Id"));
                        modelSearch.setEqName(jo.getString("EqName"));
                        modelSearch.setEqImage(jo.getString("EqImage"));
                        modelSearch.setEqPrice(jo.getString("EqPrice"));
                        modelSearch.setEqQuantity(jo.getString("EqQuantity"));
                        modelSearch.setRowType(1);
                        modelSearch.setEqLocation(jo.getString("EqLocation"));
                        modelSearch.setEqCity(jo.getString("CityName"));
                        modelSearch.setEqCategoryId(jo.getString("EqCategoryId"));
                        modelSearch.setUserId(jo.getString("UserId"));
                        modelSearch.setEqCategory(jo.getString("EqCategory"));
                        modelSearch.setUserName(jo.getString("UserName"));
                        modelSearch.setUserEmail(jo.getString("UserEmail"));
                        modelSearch.setFileUrl(jo.getString("FileUrl"));
                        modelSearch.setGalleryArray(jo.getJSONArray("Gallery").toString());
                        arrayList.add(modelSearch);
                    }

                    adapterMyEquipmentSearchList = new AdapterMyEquipmentSearchList(context, this, arrayList);
                    mRecyclerView.setAdapter(adapterMyEquipmentSearchList);

                    // Ends the swipe spinner started by the user's pull.
                    mSwipeRefreshLayout.setRefreshing(false);

                } else {
                    // The spinner is also stopped on an unsuccessful reply, so it does not keep
                    // spinning.
                    mSwipeRefreshLayout.setRefreshing(false);
                    AppUtils.showCustomAlert(MyEquipmentSearchList.this, commandResult.getString("message"));
                }
            } else if (requestCode == 3 && (arrayList.isEmpty() || arrayList.get(arrayList.size() - 1).getRowType() != 2)) {
                // A page asked for before a refresh comes back to the list the refresh replaced,
                // which has no loading row: the page is dropped and paging opens again.
                loading = true;
            } else if (requestCode == 3) {
                JSONObject json_main = new JSONObject(result);
                JSONObject commandResult = json_main.getJSONObject("commandResult");
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    JSONObject data = commandResult.getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("eqList");
                    // Refreshes the total each page, so the stop condition in the scroll listener
                    // follows server-side changes.
                    maxlistLength = data.getString("eqCount");
                    // drop the loading row added when paging started
                    arrayList.remove(arrayList.size() - 1);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        modelSearch = new ModelSearch();
                        modelSearch.setEquipmentId(jo.getString("Id"));
                        modelSearch.setEqName(jo.getString("EqName"));
                        modelSearch.setEqImage(jo.getString("EqImage"));
                        modelSearch.setEqPrice(jo.getString("EqPrice"));
                        modelSearch.setEqQuantity(jo.getString("EqQuantity"));
                        modelSearch.setRowType(1);
                        modelSearch.setEqLocation(jo.getString("EqLocation"));
                        modelSearch.setEqCity(jo.getString("CityName"));
                        modelSearch.setEqCategoryId(jo.getString("EqCategoryId"));
                        modelSearch.setUserId(jo.getString("UserId"));
                        modelSearch.setEqCategory(jo.getString("EqCategory"));
                        modelSearch.setUserName(jo.getString("UserName"));
                        modelSearch.setUserEmail(jo.getString("UserEmail"));
                        modelSearch.setFileUrl(jo.getString("FileUrl"));
                        modelSearch.setGalleryArray(jo.getJSONArray("Gallery").toString());
                        arrayList.add(modelSearch);
                    }
                    // An empty page adds nothing, so the page number steps back and the next
                    // scroll requests the same page again.
                    if(jsonArray.length() == 0){
                        skipCount --;
                    }


                    // Reopens paging now that this page's rows are in place.
                    loading = true;
                    adapterMyEquipmentSearchList.notifyDataSetChanged();

                } else {
                    // On an unsuccessful page reply, the loading row is removed and the page
                    // number stepped back, so a later scroll retries it.
                    arrayList.remove(arrayList.size() - 1);
                    adapterMyEquipmentSearchList.notifyDataSetChanged();
                    skipCount --;
                    loading = true;
                    // Stops any refresh spinner that may be showing.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Runs for every request code, so a parse error on a refresh does not leave the
            // spinner running.
            mSwipeRefreshLayout.setRefreshing(false);
            // Paging restores its state on a parse error: the loading row goes if it is still
            // there, the flag is reopened and the page number stepped back so a later scroll can
            // retry the same page.
            if (requestCode == 3) {
                // Checks the last row before removing it, because the loading row may already have
                // been dropped before parsing failed.
                if (arrayList.get(arrayList.size() - 1).getRowType() == 2) {
                    arrayList.remove(arrayList.size() - 1);
                }
                adapterMyEquipmentSearchList.notifyDataSetChanged();
                loading = true;
                skipCount --;
            }
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String result) {

    }

    @Override
    public void onItemClickListener(int position, int rowType) {

    }
}
