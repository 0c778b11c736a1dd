/*
 * Shows one product's details from a JSON string passed in the launch intent. onCreate looks up
 * the views, reads the "title" and "product_detail" extras, wires the toolbar and call button, and
 * then fills the views from the JSON. Each entry of the JSON "Gallery" array is stored in
 * imagesList and inflated as a thumbnail row in ll_scrol; tapping a thumbnail loads its image into
 * the main product image. A receiver for the logout broadcast action closes the screen; init
 * registers it and onDestroy unregisters it.
 */
package com.app.netsa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.netsa.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldProductDetailPage extends AppCompatActivity{
    Toolbar toolbar;
    TextView productName,productType,product_quantity,ProductPrice,text_itemcount,sub_description,text_buy_now,text_call,
            sellername,selleremail,text_subcategory, productAddress,promotion;
    Context context;
    ImageView product_image;
    /**
     * eqpDeatil holds the raw product JSON from the "product_detail" extra. call holds the trimmed
     * seller phone number for the call button and stays empty until setProductDetail parses it.
     */
    String eqpDeatil = "",call = "";
    LinearLayout ll_scrol;
    /**
     * One map per gallery entry, with keys "id" and "image". A thumbnail's view tag is its index
     * in this list, so an entry must be added before addGalleryImage runs for that index.
     */
    ArrayList<HashMap<String,String>> imagesList = new ArrayList<>();
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oldproduct_detail_page);
        this.context = this;
        // init must run before setSupportActionBar because it assigns toolbar; setListener and
        // setProductDetail also rely on the views it looks up.
        init();

        setSupportActionBar(toolbar);
        Intent in = getIntent();
        // The launch intent must carry extras, since getExtras() is used without a null check.
        Log.e("title","**"+in.getExtras().getString("title"));
        getSupportActionBar().setTitle(in.getExtras().getString("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        eqpDeatil = in.getExtras().getString("product_detail");

        setListener();
        // setListener runs while call is still empty. The call button's click handler reads the
        // field when clicked, so it still gets the number that setProductDetail stores afterwards.
        setProductDetail();
    }

    private void init() {
        //TRANSITION FOR ACTIVITY CHANGE
        overridePendingTransition(R.anim.enter, R.anim.exit);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive","Logout in progress");
                finish();
            }
        };
        // Any broadcast with this action, such as the one OrderDetail sends after a successful
        // purchase, finishes this screen.
        registerReceiver(broadcastReceiver, intentFilter);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        productName = (TextView) findViewById(R.id.productName);
        productType = (TextView) findViewById(R.id.productType);
        product_quantity = (TextView) findViewById(R.id.product_quantity);
        ProductPrice = (TextView) findViewById(R.id.ProductPrice);
        text_itemcount = (TextView) findViewById(R.id.text_itemcount);
        sub_description = (TextView) findViewById(R.id.sub_description);
        text_buy_now = (TextView) findViewById(R.id.text_buy_now);
        text_call = (TextView) findViewById(R.id.text_call);
        sellername = (TextView) findViewById(R.id.sellername);
        selleremail = (TextView) findViewById(R.id.selleremail);
        text_subcategory = (TextView) findViewById(R.id.text_subcategory);
        product_image = (ImageView) findViewById(R.id.product_image);
        ll_scrol = (LinearLayout) findViewById(R.id.ll_scrol);
        productAddress = (TextView) findViewById(R.id.productAddress);
        promotion = (TextView) findViewById(R.id.promotion);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
    private void setProductDetail()
    {
        try {
            // An empty string skips parsing and leaves the layout's default texts. If any key
            // below is missing, getString throws JSONException, which is caught at the end, so the
            // views after that key stay unset.
            if(!eqpDeatil.equalsIgnoreCase("")){
                JSONObject jo = new JSONObject(eqpDeatil);
                productName.setText(jo.getString("EqName"));
                product_quantity.setText(jo.getString("EqQuantity"));
                productType.setText(jo.getString("EqCategory"));
                sub_description.setText(jo.getString("EqSpecification"));
                ProductPrice.setText(jo.getString("EqPrice"));
                productAddress.setText(jo.getString("EqLocation"));
                sellername.setText("Seller Name : "+jo.getString("UserName"));
                selleremail.setText("Email : "+jo.getString("UserEmail"));
                text_subcategory.setText(jo.getString("EqSubCategory"));
                promotion.setText(jo.getString("EqDescription"));
                call = jo.getString("UserPhone").trim();
                Picasso.with(context)
                        .load(jo.getString("FileUrl"))
                        .placeholder(R.drawable.placeholder)   // optional
                        .into(product_image);
                // The gallery has its own try, so a missing or malformed "Gallery" array still
                // leaves the main details shown. If an entry fails partway, the loop stops, but
                // the thumbnails already added stay.
                try {
                    JSONArray gallery = new JSONArray(jo.getJSONArray("Gallery").toString());
                    // looping through all gallery images
                    for (int i = 0; i < gallery.length(); i++) {
                        JSONObject item = gallery.getJSONObject(i);
                        HashMap<String,String> hm = new HashMap<>();

                        // Adding value HashMap key => value
                        hm .put("id", item.getString("Id"));
                        hm .put("image",  item.getString("FileUrl"));
                        imagesList.add(hm);
                        // Passing i works because imagesList is empty before the loop, so entry i
                        // sits at index i. For example, the third gallery item is stored at index
                        // 2 and tagged 2.
                        addGalleryImage(i);
                    }
                } catch (Exception ee) {ee.printStackTrace();}
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void setListener(){
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            }
        });
        text_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{

                    // ACTION_CALL places the call directly. If the app lacks the call permission,
                    // startActivity throws SecurityException and the catch below takes over.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + call));
                    startActivity(callIntent);

                }catch(SecurityException e){
                    e.printStackTrace();
                    // Without the phone permission the dialer opens with the number instead.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call)));
                }
            }
        });
    }
    /**
     * Builds one thumbnail row for imagesList[position] and appends it to the container. The
     * position is stored as the view's tag, so the click listener recovers the entry from the
     * clicked view rather than capturing a variable.
     */
    private void addGalleryImage(int position){
        HashMap<String,String> map = imagesList.get(position);
        LinearLayout scroll = (LinearLayout) findViewById(R.id.ll_scrol);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View view  = inflater.inflate(R.layout.row_subcategory, null);
        view.setTag(position);
        ImageView image = (ImageView) view.findViewById(R.id.image_products);
        try{
            // Load errors here are swallowed, so a bad URL only leaves that thumbnail blank.
            Picasso.with(context).load(imagesList.get(Integer.parseInt(view.getTag().toString())).get("image")).into(image);
        }catch (Exception e){}

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Here the view parameter is the clicked row, and its tag is its index. For
                // example, tag 2 reloads the third gallery image into product_image.
                Picasso.with(context)
                        .load(imagesList.get(Integer.parseInt(view.getTag().toString())).get("image"))
                        .into(product_image);
            }
        });

        scroll.addView(view);
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The transition gives the same exit
        // animation as the toolbar's back arrow.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
