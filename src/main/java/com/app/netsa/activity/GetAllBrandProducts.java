/*
 * Shows the products of one offer in a vertical list. onCreate reads the "categoryId" extra and
 * calls server(), which posts to the getoffer endpoint with that id in the query string. A reply
 * is parsed as a JSON array into Pojo items, which are handed to AllproductsOfferAdapter. A reply
 * without product fields, or one that fails to parse, hides the main layout and shows the empty
 * layout instead. Volley errors dismiss the progress dialog and raise toasts, and both the toolbar
 * navigation icon and the back key finish the activity with a reverse slide animation.
 */
package com.app.netsa.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.netsa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllBrandProducts extends AppCompatActivity {
    Toolbar toolbar;
    private BroadcastReceiver broadcastReceiver;

    RecyclerView recycler_view;
    ArrayList<Pojo> arraylist;
    /**
     * Offer id from the launching intent; getStringExtra yields null when the extra is absent, and
     * string concatenation then puts the text "null" into the request URL.
     */
    String categoryId;

    RelativeLayout empty_layout,rl_main_layout;
    /**
     * Created lazily on the first server() call and reused after that; onDestroy stops it.
     */
    private RequestQueue requestQueue;
    /**
     * Assigned in server(), which onCreate calls unconditionally, so onDestroy dismisses it
     * without a null check.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_all_brand_products);

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle("Offers");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Plays the entry animation pair as this screen opens; the closing pair is applied in
        // setListener and onBackPressed.
        overridePendingTransition(R.anim.enter, R.anim.exit);

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        // setListener needs toolbar, which must already be assigned above.
        setListener();

        broadcastReceiver= new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive","Logout in progress");

            }
        };

        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        empty_layout=(RelativeLayout) findViewById(R.id.empty_layout);
        rl_main_layout=(RelativeLayout) findViewById(R.id.rl_main_layout);

        Intent in=super.getIntent();
        categoryId=in.getStringExtra("categoryId");

        // The views and categoryId must be assigned before this call, since the response callbacks
        // use them.
        server();

    }


    private void server() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();

        // Uses POST with an empty body, since getParams returns no entries; the offer id travels
        // only in the URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example/api/getoffer?offer_id=" + categoryId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed first, so the dialog closes on every outcome of a successful
                        // HTTP reply.
                        progressDialog.dismiss();
                        // A fresh list for each reply, so a repeated reply replaces the items
                        // rather than appending to them.
                        arraylist = new ArrayList<Pojo>();

                        // A plain text check: a reply with no "equipment_name" anywhere, for
                        // example an empty array "[]" or an error object, goes straight to the
                        // empty layout without parsing.
                        if (response.contains("equipment_name")) {
                            try {

                                // Expects a top-level array, and each element must carry all
                                // twelve keys read below, because getString throws JSONException
                                // on a missing key and the catch then discards the whole list.
                                JSONArray products = new JSONArray(response);
                                for (int i = 0; i < products.length(); i++) {
                                    JSONObject jo = products.getJSONObject(i);
                                    Pojo p = new Pojo();
                                    p.setName(jo.getString("equipment_name"));
                                    p.setStatus(jo.getString("is_active"));
                                    p.setCat_name(jo.getString("equipment_category_name"));
                                    p.setSub_name(jo.getString("equipment_sub_category_name"));
                                    p.setIamge(jo.getString("image"));
                                    p.setDescription(jo.getString("description"));
                                    p.setQuantity(jo.getString("quantity"));
                                    p.setPrice(jo.getString("price"));
                                    p.setOffer(jo.getString("discount_value"));
                                    p.setSpecification(jo.getString("specification"));
                                    p.setId(jo.getString("id"));
                                    p.setDiscountad_price(jo.getString("discountad_price"));

                                    arraylist.add(p);
                                }

                                // The layout manager and adapter are attached only after every
                                // element parses, so a failure midway shows none of the partial
                                // list.
                                LinearLayoutManager ll = new LinearLayoutManager(GetAllBrandProducts.this);
                                ll.setOrientation(LinearLayoutManager.VERTICAL);

                                recycler_view.setLayoutManager(ll);
                                AllproductsOfferAdapter adp = new AllproductsOfferAdapter(arraylist,GetAllBrandProducts.this);
                                recycler_view.setAdapter(adp);

                            } catch (JSONException e) {
                                progressDialog.dismiss();
                                empty_layout.setVisibility(View.VISIBLE);
                                rl_main_layout.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }
                        else{
                            empty_layout.setVisibility(View.VISIBLE);
                            rl_main_layout.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // A toast with the error's text appears on every failure; the chain below may add
                // a second toast chosen by the error's class.
                Toast.makeText(GetAllBrandProducts.this,error.toString(),Toast.LENGTH_SHORT).show();

                // Checked before NetworkError because Volley's NoConnectionError is a subclass of
                // it; in this order a lost connection shows the error text rather than "Network
                // Error!".
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(GetAllBrandProducts.this,error.toString(),Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(GetAllBrandProducts.this,"Authentication Error!",Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(GetAllBrandProducts.this,"Server Side Error!",Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(GetAllBrandProducts.this,"Network Error!",Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    // parse errors get no extra message
                }
                else
                {
                    Toast.makeText(GetAllBrandProducts.this,error.toString(),Toast.LENGTH_SHORT).show();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // 5000 ms initial timeout, one retry and backoff multiplier 1.0. Volley's
        // DefaultRetryPolicy adds the current timeout times the multiplier on a retry, so the
        // retry waits 5000 + 5000 = 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The reverse slide pair is applied right after finish(), so it replaces the
                // default closing transition.
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stops the queue's dispatcher threads, so requests still waiting in it are no longer
            // processed.
            requestQueue.stop();
        }
        progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The transition override follows the finish, so the back key gets the same reverse slide
        // as the toolbar icon.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
