/*
 * Shows the signed-in user's past orders in a vertical list and lets the user pull down to reload
 * them. onCreate binds the views and listeners, then orderData posts the user id to the order
 * history endpoint with request code 1. orderDataRefresh sends the same request from the swipe
 * gesture with code 2, through AsyncPostDataResponseNoProgress. Both replies arrive in
 * onPostRequestSucess, which refills the shared arrayList and sets a fresh adapter. A tap on a row
 * hands that order's raw JSON to OrderHistoryDetail, and a logout broadcast closes the screen.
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
import com.app.netsa.adapter.AdapterOrderHistory;
import com.app.netsa.asyntask.AsyncPostDataResponse;
import com.app.netsa.asyntask.AsyncPostDataResponseNoProgress;
import com.app.netsa.interfaces.ConnectionDetector;
import com.app.netsa.interfaces.ListenerPostData;
import com.app.netsa.interfaces.OnCustomItemClicListener;
import com.app.netsa.model.ModelOrder;
import com.app.netsa.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistory extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {

    Toolbar toolbar;
    ConnectionDetector cd;
    Context context;
    /**
     * Rows behind the adapter; emptied and refilled on every successful reply and indexed by tap
     * position, so its order must match what the adapter shows.
     */
    ArrayList<ModelOrder> arrayList;
    AdapterOrderHistory adapterOrderHistory;

    private RecyclerView mRecyclerView;
    /**
     * Scratch reference for the row being built in the parse loops; each iteration assigns a new
     * instance before adding it, so rows never share an object.
     */
    ModelOrder modelOrder;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_history);
        context = this;
        // init must run before setSupportActionBar and setListener because it is what looks up
        // toolbar and the swipe layout; orderData comes last so arrayList exists before any reply
        // can fill it.
        init();
        arrayList = new ArrayList<>();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Order History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setListener();
        orderData();
    }

    /**
     * First load. With no connection it only shows an alert and sends nothing, leaving the list
     * empty; otherwise it posts logged_user with code 1, the value the first branch of
     * onPostRequestSucess tests for. Exceptions are only printed.
     */
    private void orderData() {
        try {
            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet()) {
                AppUtils.showCustomAlert(OrderHistory.this, "Internet Connection Error, Please connect to working Internet connection");
            } else {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                new AsyncPostDataResponse(OrderHistory.this, 1, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.orderHistory));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as orderData, but sent with code 2 so the reply takes the branch that also
     * stops the refresh spinner.
     */
    private void orderDataRefresh() {
        try {
            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet()) {
                AppUtils.showCustomAlert(OrderHistory.this, "Internet Connection Error, Please connect to working Internet connection");
            } else {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                new AsyncPostDataResponseNoProgress(OrderHistory.this, 2, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.orderHistory));
                // The spinner is set after the request is started; the code 2 branch turns it off
                // both on success and when success is not "1".
                mSwipeRefreshLayout.setRefreshing(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the logout receiver and binds the views; it needs setContentView to have run first
     * or findViewById finds nothing.
     */
    private void init() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");

        // Any broadcast with the logout action closes this screen.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive","Logout in progress");
                finish();
            }
        };


// registering the receiver
        registerReceiver(broadcastReceiver, intentFilter);



        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in init; without it the receiver would stay registered after
        // the activity is gone.
        unregisterReceiver(broadcastReceiver);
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
                orderDataRefresh();
            }
        });

    }

    @Override
    public void onItemClickListener(int position, int flag) {
        if (flag == 1) {
            Intent in = new Intent(context, OrderHistoryDetail.class);
            in.putExtra("OrderDetail", arrayList.get(position).getProductsArray());
            startActivity(in);
        }
    }

    @Override
    public void onPostRequestSucess(int position, String response) {
        try {
            if (position == 1) {
                JSONObject jobj = new JSONObject(response).getJSONObject("commandResult");
                if (jobj.getString("success").equalsIgnoreCase("1")) {
                    JSONArray dataOrder = jobj.getJSONObject("data").getJSONArray("orderList");
                    // Empties the shared list before refilling, so a reload replaces rows rather
                    // than appending duplicates.
                    arrayList.removeAll(arrayList);
                    for (int index = 0; index < dataOrder.length(); index++) {
                        JSONObject jo = dataOrder.getJSONObject(index);
                        modelOrder = new ModelOrder();
                        modelOrder.setId(jo.getString("Id"));
                        modelOrder.setOrderId(jo.getString("OrderId"));
                        modelOrder.setInvoiceNum(jo.getString("InvoiceNum"));
                        modelOrder.setOrderPrice(jo.getString("OrderPrice"));
                        modelOrder.setOrderDate(jo.getString("OrderDate"));
                        modelOrder.setOrderTime(jo.getString("OrderTime"));

                        modelOrder.setShippedTo(jo.getString("ShippedTo"));
                        modelOrder.setFirstName(jo.getString("FirstName"));
                        modelOrder.setLastName(jo.getString("LastName"));
                        modelOrder.setEmail(jo.getString("Email"));
                        modelOrder.setAddress(jo.getString("Address"));
                        modelOrder.setCity(jo.getString("City"));
                        modelOrder.setState(jo.getString("State"));
                        modelOrder.setZIP(jo.getString("ZIP"));
                        // Stores the whole order object, not just its products; the detail screen
                        // later reads Phone and Products from this string.
                        modelOrder.setProductsArray(jo.toString());
                        modelOrder.setBalance(jo.getString("Balance_amount"));
                        arrayList.add(modelOrder);
                    }
                    // A new adapter is built over the same list on each reply rather than
                    // notifying the old one.
                    adapterOrderHistory = new AdapterOrderHistory(context, this, arrayList);
                    mRecyclerView.setAdapter(adapterOrderHistory);
                } else {
                    AppUtils.showCustomAlert(OrderHistory.this, jobj.getString("message"));
                }
            } else if (position == 2) {
                JSONObject jobj = new JSONObject(response).getJSONObject("commandResult");
                if (jobj.getString("success").equalsIgnoreCase("1")) {
                    JSONArray dataOrder = jobj.getJSONObject("data").getJSONArray("orderList");
                    arrayList.removeAll(arrayList);
                    for (int index = 0; index < dataOrder.length(); index++) {
                        JSONObject jo = dataOrder.getJSONObject(index);
                        modelOrder = new ModelOrder();
                        modelOrder.setId(jo.getString("Id"));
                        modelOrder.setOrderId(jo.getString("OrderId"));
                        modelOrder.setInvoiceNum(jo.getString("InvoiceNum"));
                        modelOrder.setOrderPrice(jo.getString("OrderPrice"));
                        modelOrder.setOrderDate(jo.getString("OrderDate"));
                        modelOrder.setOrderTime(jo.getString("OrderTime"));

                        modelOrder.setShippedTo(jo.getString("ShippedTo"));
                        modelOrder.setFirstName(jo.getString("FirstName"));
                        modelOrder.setLastName(jo.getString("LastName"));
                        modelOrder.setEmail(jo.getString("Email"));
                        modelOrder.setAddress(jo.getString("Address"));
                        modelOrder.setCity(jo.getString("City"));
                        modelOrder.setState(jo.getString("State"));
                        modelOrder.setZIP(jo.getString("ZIP"));
                        modelOrder.setProductsArray(jo.toString());
                        modelOrder.setBalance(jo.getString("Balance_amount"));
                        arrayList.add(modelOrder);
                    }
                    adapterOrderHistory = new AdapterOrderHistory(context, this, arrayList);
                    mRecyclerView.setAdapter(adapterOrderHistory);
                    // Stopped only after the new adapter is in place, so the spinner covers the
                    // whole reload.
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    AppUtils.showCustomAlert(OrderHistory.this, jobj.getString("message"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int position, String response) {
        AppUtils.showCustomAlert(OrderHistory.this, getResources().getString(R.string.problem_server));
        finish();
    }
}
