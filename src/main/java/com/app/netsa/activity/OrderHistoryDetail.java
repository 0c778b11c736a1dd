/*
 * Shows one past order: its number, invoice, date, totals, customer, address and the list of
 * ordered products. onCreate binds the views in init, reads the order JSON that OrderHistory put
 * under the OrderDetail extra, and setData fills every view and the product adapter from it. Like
 * the list screen, it closes itself on the logout broadcast and unregisters that receiver in
 * onDestroy.
 */
package com.app.netsa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.netsa.R;
import com.app.netsa.adapter.AdapterOrderedProductDetail;
import com.app.netsa.customview.ExpandableHeightListView;
import com.app.netsa.interfaces.ConnectionDetector;
import com.app.netsa.model.ModelOrder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryDetail extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Raw JSON of a single order, one element of orderList from the history reply, still holding
     * its Products array.
     */
    String orderJson="";
    ConnectionDetector cd;
    Context context;
    /**
     * Product rows for the list; each entry carries only product fields, not the order header.
     */
    ArrayList<ModelOrder> arrayList;
    AdapterOrderedProductDetail adapterOrderedProductDetail;
    ModelOrder modelOrder;

    TextView text_order_id,text_items_ordered,text_ordered_date,text_product_name,text_subtotal,
            text_shipping,text_grand_total,text_name,text_email,home_address,city_address,zipcode1,text_order_info,contact_no;
    private BroadcastReceiver broadcastReceiver;
    ExpandableHeightListView listProducts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history_detail);
        context=this;
        // init must run before setSupportActionBar, which needs toolbar to be found already.
        init();
        arrayList = new ArrayList<>();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Order Detail");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent in=getIntent();
        // Precondition: the starting intent must carry OrderDetail, as
        // OrderHistory.onItemClickListener sets it.
        orderJson=in.getExtras().getString("OrderDetail");
        setListener();
        setData();
    }

    /**
     * Fills the views in the order the keys are read. A missing key throws JSONException, which is
     * caught and printed, so every view after that point and the product list stay unfilled.
     * Example: an order without Phone still shows name, email and address but no products.
     */
    private void setData() {
        try {
            JSONObject jobj=new JSONObject(orderJson);
            text_order_id.setText("Order #"+jobj.getString("OrderId"));
            text_items_ordered.setText("Invoice number: "+jobj.getString("InvoiceNum"));
            text_ordered_date.setText("Order Date: "+jobj.getString("OrderDate")+" "+jobj.getString("OrderTime"));

            // OrderPrice is shown as both sub total and grand total; nothing is added or
            // subtracted here, and text_shipping and text_product_name are not set.
            text_order_info.setText("SubTotal:  Rs "+jobj.getString("OrderPrice"));
            text_grand_total.setText("GrandTotal:  Rs "+jobj.getString("OrderPrice"));
            text_subtotal.setText("SubTotal:  Rs "+jobj.getString("OrderPrice"));

            text_name.setText(jobj.getString("FirstName")+" "+jobj.getString("LastName"));
            text_email.setText(jobj.getString("Email"));
            home_address.setText(jobj.getString("Address"));
            city_address.setText(jobj.getString("City")+" , "+jobj.getString("State"));
            zipcode1.setText(jobj.getString("ZIP"));
            contact_no.setText(jobj.getString("Phone"));

            // Each product becomes its own ModelOrder row; an empty Products array gives an empty
            // list and an adapter with no rows.
            JSONArray productArray=jobj.getJSONArray("Products");
            for (int index = 0; index < productArray.length(); index++) {
                JSONObject jo = productArray.getJSONObject(index);
                modelOrder = new ModelOrder();
                modelOrder.setProductId(jo.getString("ProductId"));
                modelOrder.setProductName(jo.getString("ProductName"));
                modelOrder.setProductImage(jo.getString("ProductImage"));
                modelOrder.setQuantity(jo.getString("Quantity"));
                modelOrder.setUnitPrice(jo.getString("UnitPrice"));
                modelOrder.setDiscountTypeId(jo.getString("DiscountTypeId"));
                modelOrder.setDiscountType(jo.getString("DiscountType"));
                modelOrder.setDiscountValue(jo.getString("DiscountValue"));
                modelOrder.setDiscountPrice(jo.getString("DiscountPrice"));
                modelOrder.setPrice(jo.getString("Price"));
                modelOrder.setFileUrl(jo.getString("FileUrl"));
                arrayList.add(modelOrder);
            }
            adapterOrderedProductDetail=new AdapterOrderedProductDetail(context,arrayList);
            listProducts.setAdapter(adapterOrderedProductDetail);


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds all views and registers the logout receiver; findViewById needs setContentView to have
     * run first.
     */
    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");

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
        text_order_id = (TextView) findViewById(R.id.text_order_id);
        text_items_ordered = (TextView) findViewById(R.id.text_items_ordered);
        text_ordered_date = (TextView) findViewById(R.id.text_ordered_date);
        text_product_name = (TextView) findViewById(R.id.text_product_name);
        text_subtotal = (TextView) findViewById(R.id.text_subtotal);
        text_shipping = (TextView) findViewById(R.id.text_shipping);
        text_grand_total = (TextView) findViewById(R.id.text_grand_total);

        text_name = (TextView) findViewById(R.id.text_name);
        text_email = (TextView) findViewById(R.id.text_email);
        home_address = (TextView) findViewById(R.id.home_address);
        city_address = (TextView) findViewById(R.id.city_address);
        zipcode1 = (TextView) findViewById(R.id.zipcode1);
        text_order_info = (TextView) findViewById(R.id.text_order_info);
        contact_no = (TextView) findViewById(R.id.contact_no);

        listProducts=(ExpandableHeightListView)findViewById(R.id.list_order_items);
        listProducts.setExpanded(true);
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in init so the receiver does not stay registered after the
        // activity is gone.
        unregisterReceiver(broadcastReceiver);
    }

    private void setListener() {
        // The up arrow only finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
