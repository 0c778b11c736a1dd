/*
 * Shows one product's details, which arrive as Intent extras, lets a logged-in user pick a
 * quantity with plus and minus buttons, and posts that quantity to the add-to-cart endpoint.
 * onCreate binds the views, fills them from the extras and wires the click handlers. The add-cart
 * handler calls addDataTocart, which passes this activity as the listener with request code 2, so
 * the reply comes back to onPostRequestSucess. itemcount is the state shared by the quantity
 * buttons and the cart request. A logout broadcast receiver is registered in onCreate and
 * unregistered in onDestroy, and it closes the screen.
 */
package com.app.netsa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.netsa.R;
import com.app.netsa.asyntask.AsyncPostDataResponse;
import com.app.netsa.interfaces.ConnectionDetector;
import com.app.netsa.interfaces.ListenerPostData;
import com.app.netsa.login.Login;
import com.app.netsa.model.ModelSearch;
import com.app.netsa.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailPage1 extends AppCompatActivity  implements ListenerPostData {

    TextView text_stock, specification, product_quantity, productName, productType, ProductPrice, sub_description, special_price,
            text_subcategory, desc, productAddress, text_itemcount, offers, text_buy_now, text_add_cart;
    ImageView product_image, image_subtract, image_add;
    LinearLayout ll_scrol;

    Toolbar toolbar;
    String id;


    private BroadcastReceiver broadcastReceiver;

    ModelSearch modelSearch;
    ArrayList<ModelSearch> arrayList;

    ConnectionDetector cd;
    String eqpDeatil ="";
    MenuItem cartitem;
    /**
     * Quantity the user has chosen. It starts at 0, only the plus and minus handlers change it,
     * and the minus handler never lets it drop below 0.
     */
    int itemcount =0;


    ArrayList<HashMap<String, String>> imagesList = new ArrayList<>();
    ArrayList<String> al = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_page1);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        overridePendingTransition(R.anim.enter, R.anim.exit);
        IntentFilter intentFilter = new IntentFilter();
        // The action string must match the one used by whatever sends the logout broadcast, or
        // this screen will stay open after logout.
        intentFilter.addAction("com.package.ACTION_LOGOUT");

        // This must run after the toolbar is looked up and set as the action bar, because
        // setListener attaches a handler to that toolbar.
        setListener();

        // Closes this screen when a logout broadcast arrives
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        // Paired with unregisterReceiver in onDestroy; each onCreate registers exactly one
        // receiver.
        registerReceiver(broadcastReceiver, intentFilter);

        productName = (TextView)findViewById(R.id.productName1);
        productType = (TextView)findViewById(R.id.productType1);
        text_stock = (TextView)findViewById(R.id.text_stock);
        specification = (TextView)findViewById(R.id.specification);
        product_quantity = (TextView)findViewById(R.id.product_quantity);
        ProductPrice = (TextView)findViewById(R.id.ProductPrice);
        text_itemcount = (TextView)findViewById(R.id.text_itemcount);
        sub_description = (TextView) findViewById(R.id.sub_description);
        special_price = (TextView) findViewById(R.id.special_price);
        text_subcategory = (TextView) findViewById(R.id.text_subcategory);

        product_image = (ImageView) findViewById(R.id.product_image);
        image_subtract = (ImageView) findViewById(R.id.image_subtract);
        image_add = (ImageView) findViewById(R.id.image_add);

        ll_scrol = (LinearLayout) findViewById(R.id.ll_scrol);

        productAddress = (TextView) findViewById(R.id.productAddress);
        text_buy_now = (TextView) findViewById(R.id.text_buy_now);
        text_add_cart = (TextView) findViewById(R.id.text_add_cart);
        desc = (TextView) findViewById(R.id.desc);
        offers = (TextView) findViewById(R.id.offers);

        // Any exception here silently skips the rest of the block. For example, a missing "status"
        // extra makes status.equals throw, so the texts below it are never set.
        try {
            id = super.getIntent().getStringExtra("id");
            String name = super.getIntent().getStringExtra("name");
            String status = super.getIntent().getStringExtra("status");
            String price = super.getIntent().getStringExtra("price");
            String description = super.getIntent().getStringExtra("description");
            String quantity = super.getIntent().getStringExtra("quantity");
            String category_name = super.getIntent().getStringExtra("cat_name");
            String subcat_name = super.getIntent().getStringExtra("sub_name");
            String offer = super.getIntent().getStringExtra("offer");
            String image = super.getIntent().getStringExtra("image");
            String specifications = super.getIntent().getStringExtra("specification");
            String discounted_price = super.getIntent().getStringExtra("discounted_price");

            // A null extra is concatenated as the text "null"; nothing here checks for it.
            special_price.setText("Rs. "+discounted_price);


            // The action bar is non-null here because the toolbar was installed with
            // setSupportActionBar above.
            getSupportActionBar().setTitle(name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            productName.setText(name);
            productType.setText(category_name);
            // Only the exact string "1" counts as in stock; every other value shows Out Of Stock.
            if (status.equals("1")) {
                text_stock.setText("In Stock");
            } else {
                text_stock.setText("Out Of Stock");
            }

            specification.setText(specifications);
            sub_description.setText(specifications);
            // The raw quantity gets a unit suffix, e.g. "500" becomes "500 ml".
            product_quantity.setText(quantity+" ml");

            // The strike-through span covers the whole string, including the leading space and
            // "Rs.". For example, price "250" gives " Rs. 250", struck from index 0 to 8.
            Spannable wordtoSpan = new SpannableString(" Rs. "+price);
            wordtoSpan.setSpan(new StrikethroughSpan(), 0, wordtoSpan.length(), 0);
            ProductPrice.setText(wordtoSpan);
            desc.setText(description);
            text_subcategory.setText(subcat_name);

            // This has its own try so that a failed image load does not skip setting the offer
            // text after it.
            try {
                Picasso.with(this)
                        .load(image)
                        .placeholder(R.drawable.image_placeholder)
                        .into(product_image);
            }catch (Exception e){

            }

            // Two lines of text, e.g. offer "10" displays "10 %" above "off".
            offers.setText(offer+" %"+"\noff");

        } catch (Exception e) {

        }

        text_buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty user id means no one is logged in. Buy now only opens the cart page; it
                // does not add the quantity chosen here.
                if (!AppUtils.getUserId(ProductDetailPage1.this).equalsIgnoreCase("")) {
                    Intent in = new Intent(ProductDetailPage1.this, CartPage.class);
                    startActivity(in);
                } else {
                    Intent in = new Intent(ProductDetailPage1.this, Login.class);
                    startActivity(in);
                    AppUtils.showCustomAlert(ProductDetailPage1.this, "Please login to add item into cart");
                }

            }
        });

        text_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Adding needs a positive quantity. Since the plus button only counts up for a
                    // logged-in user, a positive itemcount implies a login happened.
                    if(itemcount>0) {
                        addDataTocart();
                    }else{
                        AppUtils.showCustomAlert(ProductDetailPage1.this, "Please add item first");
                    }

            }
        });

        image_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Not logged in: the count stays unchanged and the login screen opens instead.
                if (!AppUtils.getUserId(ProductDetailPage1.this).equalsIgnoreCase("")) {
                    itemcount = itemcount +1;
                    text_itemcount.setText(""+itemcount);
                }else{
                    Intent in = new Intent(ProductDetailPage1.this, Login.class);
                    startActivity(in);
                    AppUtils.showCustomAlert(ProductDetailPage1.this,"Please login to add item into cart");
                }

            }
        });

        image_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AppUtils.getUserId(ProductDetailPage1.this).equalsIgnoreCase("")) {

                    // At 0 the count is reset to 0 and redrawn, so repeated taps on minus keep it
                    // at 0.
                    if(itemcount>0) {
                        itemcount = itemcount - 1;
                        text_itemcount.setText("" + itemcount);
                    }else{
                        itemcount = 0;
                        text_itemcount.setText("" + itemcount);
                    }

                }else{
                    Intent in = new Intent(ProductDetailPage1.this, Login.class);
                    startActivity(in);
                    AppUtils.showCustomAlert(ProductDetailPage1.this,"Please login to add item into cart");
                }

            }
        });

    }

    private void addDataTocart() {

        try {

            // The payload is a one-element array, e.g. id "42" with itemcount 3 gives
            // [{"product_id":"42","quantity":3}].
            JSONArray data = new JSONArray();
            JSONObject ob = new JSONObject();
            ob.put("product_id",id);
            ob.put("quantity",itemcount);

            data.put(ob);


            cd = new ConnectionDetector(ProductDetailPage1.this);

            // With no connection only an alert is shown; itemcount stays unchanged and no request
            // is made.
            if (!cd.isConnectingToInternet()) {
                AppUtils.showCustomAlert(ProductDetailPage1.this, "Internet Connection Error, Please connect to working Internet connection");
            } else {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                // These two form fields make up the whole request body: the user id and the JSON
                // array as a string.
                nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(ProductDetailPage1.this)));

                nameValuePairs.add(new BasicNameValuePair("product_json",data.toString()));

                // Request code 2 is how onPostRequestSucess recognises this reply. The URL is the
                // base-URL string resource followed by the add-to-cart path resource.
                new AsyncPostDataResponse(ProductDetailPage1.this, 2, nameValuePairs, ProductDetailPage1.this.getString(R.string.url_base_new) + ProductDetailPage1.this.getString(R.string.addToCart));

            }
        }catch (Exception e){
            // A JSONException from put, or any other failure while building the request, is only
            // logged, and no request is sent.
            e.printStackTrace();
        }


    }


    private void setListener() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Plays the reverse animation, the same one used by onBackPressed.
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            }
        });
    }

    @Override
    public void onPostRequestSucess(int position, String response) {

        // position is the request code given to AsyncPostDataResponse; only code 2 is handled.
        switch (position) {

            case 2:

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject commandResult = jsonObject.getJSONObject("commandResult");
                    // success is read as a string and compared to "1". Any other value, or a
                    // missing key that throws JSONException, leaves the screen open with no
                    // message.
                    if (commandResult.getString("success").equalsIgnoreCase("1")) {
                        finish();
                        // finish only schedules closing, so the alert can still be built from this
                        // activity before it is destroyed.
                        AppUtils.showCustomAlert(ProductDetailPage1.this, commandResult.getString("message"));
                        finish();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    @Override
    public void onPostRequestFailed(int position, String response) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate. Skipping this would leak it past the
        // activity's life.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already closes the activity; the override adds the same exit
        // animation as the toolbar's up button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
