/*
 * Shows every brand from the server in a grid. onCreate finds the grid, calls server to queue a
 * Volley GET for the brand list, then registers the logout receiver and sets up the toolbar;
 * Volley handles the reply later on the main thread. The reply is stored raw in the "sss"
 * preferences under "ssss", then its "brands" array becomes BrandPojo items shown through
 * BrandAdapter2. A logout broadcast or the toolbar's up button closes the screen, and onDestroy
 * unregisters the receiver and stops the queue.
 */
package com.app.netsa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.netsa.R;
import com.app.netsa.adapter.AdapterChooseCategory1;
import com.app.netsa.brand.BrandAdapter2;
import com.app.netsa.brand.BrandPojo;
import com.app.netsa.interfaces.ConnectionDetector;
import com.app.netsa.model.ModelSearch;
import com.app.netsa.onlinePayment.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllBrands extends AppCompatActivity {

    ArrayList<ModelSearch> service_list;
    ModelSearch serviceDetail;
    LinearLayout linearLayout;
    SharedPreferences sharedPrefs;
    String ss,sss;
    private RecyclerView mRecyclerView;

    RelativeLayout rootLayout;
    String serviceArray = "";
    String pagetype = "";
    GridView secondGrid;
    AdapterChooseCategory1 adapterServiceSubMenu;
    ConnectionDetector connectionDetector;
    Context context;
    GridView brandGrid;
    Toolbar toolbar;
    String catName = "";

    private BroadcastReceiver broadcastReceiver;
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_brands);
        sharedPrefs=getSharedPreferences("sss",Context.MODE_PRIVATE);

        // The grid is found before server runs, so the reply handler can always set its adapter.
        brandGrid=(GridView) findViewById(R.id.r1);
        context =this;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        // server only queues the request, so setting up the receiver and toolbar after it is fine:
        // the reply is handled after onCreate returns.
        server();
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                AllBrands.this.finish();
            }
        };

        //registering our receiver
        this.registerReceiver(broadcastReceiver, intentFilter);
        // init must run before setSupportActionBar because it finds the toolbar.
        init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("All Brands");

        setListener();
    }



    private void init() {
        // Applies the enter and exit animations for the move into this screen.
        overridePendingTransition(R.anim.enter, R.anim.exit);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //unregistering receiver
        unregisterReceiver(broadcastReceiver);
        // Stops the queue only if server created it.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    private void setListener() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving through the up button uses the reverse animations before finishing.
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                finish();
            }
        });




    }

    ArrayList<BrandPojo> arrayList;
    ArrayList<BrandPojo> arrayList1;
    private void server(){
        LoadingProgressDialog.openDialog(AllBrands.this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://www.store.example/api/brandListdetails",
                new Response.Listener<String>() {
                    @Override

                    public void onResponse(String response) {
                        LoadingProgressDialog.hide();
                        // The raw reply is cached under "ssss" before parsing, so even a reply
                        // that fails to parse is stored.
                        sharedPrefs=  getSharedPreferences("sss", Context.MODE_PRIVATE);
                        SharedPreferences.Editor e =sharedPrefs.edit();
                        e.putString("ssss",response);
                        e.commit();
                        // Each reply builds a fresh list instead of adding to the old one.
                        arrayList = new ArrayList<>();
                        arrayList1 = new ArrayList<>();
                        try {
                            // Every brand needs Brand_Name, Id, image and Offer; a missing key
                            // ends parsing, the grid gets no new adapter and an "error" toast
                            // shows.
                            JSONArray brands = new JSONObject(response).getJSONArray("brands");
                            for (int i = 0; i < brands.length(); i++) {

                                JSONObject jo = brands.getJSONObject(i);

                                final BrandPojo brand = new BrandPojo();
                                brand.setName(jo.getString("Brand_Name"));
                                brand.setId(jo.getString("Id"));
                                brand.setImage(jo.getString("image"));
                                brand.setOffer(jo.getString("Offer"));
                                arrayList.add(brand);
                            }
                            final BrandAdapter2 brandAdapter = new BrandAdapter2(arrayList, AllBrands.this);
                            GridLayoutManager gridLayoutManager= new GridLayoutManager(AllBrands.this,3);
                            // The adapter is set only after all brands parse, so the grid shows
                            // either the whole list or no new list.
                            brandGrid.setAdapter(brandAdapter);
                        } catch (JSONException e1) {
                            LoadingProgressDialog.hide();
                            Toast.makeText(AllBrands.this,"error",Toast.LENGTH_SHORT).show();
                            e1.printStackTrace();}
                    }
                },
                new Response.ErrorListener() {
                    @Override

                    public void onErrorResponse(VolleyError error) {
                        // On a network error the dialog closes and the same toast as a bad reply shows.
                        LoadingProgressDialog.hide();
                        Toast.makeText(AllBrands.this,"error",Toast.LENGTH_SHORT).show();
                    }

                }
        ) {

            @Override

            protected Map<String, String> getParams() {
                // Returns an empty map, so no parameters go with this GET.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        // The queue is made once and reused; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // The first attempt waits 5000 ms; with one retry and multiplier 1.0 the retry waits 5000
        // + 5000 × 1.0 = 10000 ms, after which the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,1, 1.0f));
        requestQueue.add(stringRequest);

    }
}
