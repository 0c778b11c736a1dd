/*
 * Shows one product whose JSON arrives in the "product_detail" intent extra, lets the user pick a
 * quantity, posts it to the add-to-cart endpoint, and fetches the user's cart to draw a count
 * badge on a menu icon. onCreate runs init (binds views, registers the logout receiver), reads the
 * extras, sets listeners, then setProductDetail fills the views, itemcount and arrayList, and
 * finally loadCartIds starts a Volley request. addDataTocart relies on the single ModelSearch that
 * setProductDetail stores in arrayList, and on itemcount. The add-to-cart reply comes back through
 * the ListenerPostData callbacks, while the cart list reply fills cartIds, which the options menu
 * reads.
 */
package com.app.netsa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.netsa.R;
import com.app.netsa.asyntask.AsyncPostDataResponse;
import com.app.netsa.interfaces.ConnectionDetector;
import com.app.netsa.interfaces.ListenerPostData;
import com.app.netsa.login.Login;
import com.app.netsa.model.ModelSearch;
import com.app.netsa.onlinePayment.LoadingProgressDialog;
import com.app.netsa.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ListenerPostData so the add-to-cart post can report back; request code 2 links
 * addDataTocart to onPostRequestSucess.
 */
public class ProductDetailPage extends AppCompatActivity implements ListenerPostData {

    Toolbar toolbar;

    TextView productName, productType, specification, product_quantity, ProductPrice, special_price, text_subcategory;
    TextView productAddress, text_add_cart, text_buy_now, desc, text_itemcount, sub_description,text_stock;
    /**
     * Raw product JSON text from the intent extra; setProductDetail skips all parsing when it is
     * null or empty.
     */
    String eqpDeatil = "";
    ConnectionDetector cd;
    /**
     * After setProductDetail succeeds this holds exactly one ModelSearch, and addDataTocart reads
     * index 0 for the product id.
     */
    ArrayList<ModelSearch> arrayList;
    ModelSearch modelSearch;
    ImageView image_subtract, image_add;
    Context context;
    /**
     * Quantity to send to the cart. It starts from the product's CartEqCount and is then changed
     * by the plus and minus buttons, never going below 0 through the minus button.
     */
    int itemcount = 0;
    ImageView product_image;
    LinearLayout ll_scrol;
    /**
     * Gallery entries with keys "id" and "image"; a thumbnail's view tag is its index in this
     * list.
     */
    ArrayList<HashMap<String, String>> imagesList = new ArrayList<HashMap<String, String>>();
    MenuItem cartitem;

    /**
     * One CartId per row of the user's cart, filled by loadCartIds; its size is the badge number.
     */
    ArrayList<String> cartIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_page);
        cartIds = new ArrayList<>();
        context = this;
        init();
        setSupportActionBar(toolbar);
        Intent in = getIntent();
        arrayList = new ArrayList<>();
        // The starting intent must carry extras with "title" and "product_detail"; getExtras()
        // returning null would stop onCreate here.
        Log.e("title", "**" + in.getExtras().getString("title"));
        getSupportActionBar().setTitle(in.getExtras().getString("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        eqpDeatil = in.getExtras().getString("product_detail");
        // setProductDetail needs the views bound in init, and loadCartIds runs last so the badge
        // reflects the server cart once the reply arrives.
        setListener();
        setProductDetail();
        loadCartIds();
    }

    private void init() {
        overridePendingTransition(R.anim.enter, R.anim.exit);

        // Any broadcast with this action closes the screen, so a logout elsewhere does not leave
        // it open; onDestroy unregisters the receiver.
        IntentFilter intentFilter = new IntentFilter();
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
        productName = (TextView) findViewById(R.id.productName1);
        productType = (TextView) findViewById(R.id.productType1);

        text_stock = (TextView) findViewById(R.id.text_stock);
        specification = (TextView) findViewById(R.id.specification);
        product_quantity = (TextView) findViewById(R.id.product_quantity);
        ProductPrice = (TextView) findViewById(R.id.ProductPrice);
        text_itemcount = (TextView) findViewById(R.id.text_itemcount);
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
    }

    private void setListener() {
        // Up navigation closes the screen with the same reverse slide used in onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            }
        });

        // A non-empty user id counts as logged in. Buy now only opens CartPage and does not post
        // the quantity chosen on this screen.
        text_buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent in = new Intent(context, CartPage.class);
                    startActivity(in);
                } else {
                    Intent in = new Intent(context, Login.class);
                    startActivity(in);
                    AppUtils.showCustomAlert(ProductDetailPage.this, "Please login to add item into cart");
                }
            }
        });
        // Only the count is checked here, not the login; itemcount can already be above zero from
        // CartEqCount before any button is pressed.
        text_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(itemcount >0){
                    addDataTocart();
                }else{
                   AppUtils.showCustomAlert(ProductDetailPage.this, "Please add item first");
               }
            }
        });
        // Each tap adds one with no stock limit applied. For example, CartEqCount 2 plus two taps
        // gives 4, which addDataTocart later sends as the quantity.
        image_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    itemcount = itemcount + 1;
                    text_itemcount.setText("" + itemcount);
                } else {
                    Intent in = new Intent(context, Login.class);
                    startActivity(in);
                    AppUtils.showCustomAlert(ProductDetailPage.this, "Please login to add item into cart");
                }
            }
        });
        image_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    // Clamps at zero, so repeated taps at 0 just redraw 0.
                    if (itemcount > 0) {
                        itemcount = itemcount - 1;
                        text_itemcount.setText("" + itemcount);
                    } else {
                        itemcount = 0;
                        text_itemcount.setText("" + itemcount);
                    }
                } else {
                    Intent in = new Intent(context, Login.class);
                    startActivity(in);
                    AppUtils.showCustomAlert(ProductDetailPage.this, "Please login to add item into cart");
                }
            }
        });
    }
    private BroadcastReceiver broadcastReceiver;
    /**
     * Created on demand by loadCartIds and reused for later requests; stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Builds a one-element array such as [{"product_id":"17","quantity":3}] and posts it with the
     * user id as form pairs. If arrayList is empty, get(0) throws, the catch below absorbs it, and
     * nothing is posted.
     */
    private void addDataTocart() {
        try {
            JSONArray data = new JSONArray();
            JSONObject ob = new JSONObject();
            ob.put("product_id", arrayList.get(0).getEquipmentId());
            ob.put("quantity", itemcount);
            data.put(ob);
            // Connectivity is checked after the JSON is built, so an offline tap only shows the
            // alert and sends nothing.
            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet()) {
                AppUtils.showCustomAlert(this, "Internet Connection Error, Please connect to working Internet connection");
            } else {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("product_json", data.toString()));

                // Request code 2 is the value onPostRequestSucess matches before parsing the
                // reply.
                new AsyncPostDataResponse(this, 2, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.addToCart));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in init. The null check covers the case where loadCartIds
        // never created the queue.
        unregisterReceiver(broadcastReceiver);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Missing keys throw JSONException from getString, caught at the end, so fields after the
     * first missing key keep their layout text and arrayList may stay empty.
     */
    private void setProductDetail() {
        try {
            if (eqpDeatil != null && !eqpDeatil.equalsIgnoreCase("")) {
                JSONObject jo = new JSONObject(eqpDeatil);
                Log.e("EqName", "**" + jo.getString("EqName"));
                productName.setText(jo.getString("EqName"));
                product_quantity.setText(jo.getString("EqQuantity"));
                productType.setText(jo.getString("EqCategory"));
                ProductPrice.setText(jo.getString("EqPrice"));

                String dataspan = jo.getString("EqPrice");
                Spannable wordtoSpan = new SpannableString(dataspan);
                wordtoSpan.setSpan(new StrikethroughSpan(), 0, wordtoSpan.length(), 0);

                // Replaces the plain price set just above with a struck-through copy; EqPrice
                // reads as the old price next to UnitFinalPrice in special_price.
                ProductPrice.setText(wordtoSpan);
                productAddress.setText(jo.getString("EqLocation"));
                special_price.setText(jo.getString("UnitFinalPrice"));
                text_subcategory.setText(jo.getString("EqSubCategory"));
                desc.setText(jo.getString("EqDescription"));
                text_itemcount.setText(jo.getString("CartEqCount"));

                specification.setText(jo.getString("EqSpecification"));
                // Seeds the quantity counter from what the product row says is already in the
                // cart, matching text_itemcount set above.
                itemcount = Integer.parseInt(jo.getString("CartEqCount"));
                try {
                    // Any EqQuantity above zero shows "In Stock", and zero or less shows "Out of
                    // Stock". A non-numeric value is caught here, and text_stock keeps its layout
                    // text.
                    if(Integer.parseInt(jo.getString("EqQuantity"))>0){
                        text_stock.setText("In Stock");
                    }else{
                        text_stock.setText("Out of Stock");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Empties the list so it keeps only this product even if setProductDetail runs
                // again.
                arrayList.removeAll(arrayList);
                modelSearch = new ModelSearch();
                modelSearch.setEquipmentId(jo.getString("Id"));
                modelSearch.setEqName(jo.getString("EqName"));
                modelSearch.setEqImage(jo.getString("EqImage"));
                modelSearch.setEqPrice(jo.getString("EqPrice"));
                modelSearch.setEqQuantity(jo.getString("EqQuantity"));
                modelSearch.setCartEqCount(jo.getString("CartEqCount"));
                modelSearch.setEqDescription(jo.getString("EqDescription"));
                modelSearch.setRowType(1);
                modelSearch.setEqLocation(jo.getString("EqLocation"));
                modelSearch.setEqCategoryId(jo.getString("EqCategoryId"));
                modelSearch.setUserId(jo.getString("UserId"));
                modelSearch.setEqCategory(jo.getString("EqCategory"));
                modelSearch.setUserName(jo.getString("UserName"));
                modelSearch.setUserEmail(jo.getString("UserEmail"));
                modelSearch.setFileUrl(jo.getString("FileUrl"));
                arrayList.add(modelSearch);
                // The main image starts with FileUrl; tapping a gallery thumbnail later replaces
                // it.
                Picasso.with(context).load(jo.getString("FileUrl")).placeholder(R.drawable.placeholder).into(product_image);

                try {
                    // Its own try block means a missing or malformed Gallery leaves the product
                    // fields already shown in place and only skips the thumbnails.
                    JSONArray gallery = new JSONArray(jo.getJSONArray("Gallery").toString());
                    for (int i = 0; i < gallery.length(); i++) {

                        JSONObject item = gallery.getJSONObject(i);
                        HashMap<String, String> hm = new HashMap<String, String>();
                        hm.put("id", item.getString("Id"));
                        hm.put("image", item.getString("FileUrl"));
                        // addGalleryImage(i) reads imagesList.get(i). That only matches this item
                        // while imagesList was empty before the loop and gets one entry per
                        // iteration.
                        imagesList.add(hm);
                        addGalleryImage(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one thumbnail row, loads the image at position into it, and appends it to the
     * horizontal strip, so thumbnails appear in Gallery order.
     */
    private void addGalleryImage(int position) {
        HashMap<String, String> map = imagesList.get(position);
        LinearLayout scroll = (LinearLayout) findViewById(R.id.ll_scrol);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.row_subcategory, null);
        // The tag carries the index so the click listener below can find the image again; it is
        // stored as an Integer and read back through toString and parseInt.
        view.setTag(position);
        ImageView image = (ImageView) view.findViewById(R.id.image_products);

        try {

            // Errors while starting the load are ignored, so the row is still added, just without
            // a picture.
            Picasso.with(context).load(imagesList.get(Integer.parseInt(view.getTag().toString())).get("image")).into(image);

        } catch (Exception e) {

        }

        // Tapping a gallery thumbnail shows it as the main product image
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Picasso.with(context).load(imagesList.get(Integer.parseInt(view.getTag().toString())).get("image")).into(product_image);
            }
        });
        scroll.addView(view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Set the icon and number of items added to the cart
        MenuItem menuItem = menu.findItem(R.id.testAction);
        // cartIds holds one CartId per cart row, so the badge counts cart entries, not total quantity.
        menuItem.setIcon(buildCounterDrawable(cartIds.size(), R.drawable.ss));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_settings is excluded; any other menu item, including the cart icon, goes
        // through the cart check below.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return false;
        } else {
            // cartIds is only filled by a successful cartByUser reply. Until then, or after a failed
            // one, it is empty and this shows "Cart is Empty".
            if (cartIds.size() > 0) {
                Intent i = new Intent(ProductDetailPage.this, CartPage.class);

                startActivity(i);
            } else {
                Toast.makeText(context, "Cart is Empty", Toast.LENGTH_SHORT).show();
            }

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Renders counter_menuitem_layout over the given background into a bitmap so it can serve as a
     * menu icon. A count of 0 hides the number panel. Otherwise the text is cartIds.size(), which
     * matches count for the only caller; for three cart rows the badge reads 3.
     */
    private Drawable buildCounterDrawable(int count, int backgroundImageId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.counter_menuitem_layout, null);
        view.setBackgroundResource(backgroundImageId);

        if (count == 0) {
            View counterTextPanel = view.findViewById(R.id.counterValuePanel);
            counterTextPanel.setVisibility(View.GONE);
        } else {
            TextView textView = (TextView) view.findViewById(R.id.count);
            textView.setText("" + cartIds.size());
            View counterTextPanel = view.findViewById(R.id.counterValuePanel);
            counterTextPanel.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        }

        // UNSPECIFIED lets the view take its natural size, and layout must follow before the
        // drawing cache has anything to draw.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The cache bitmap is copied because turning the drawing cache off on the next line
        // discards it.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return new BitmapDrawable(getResources(), bitmap);
    }


    @Override
    public void onPostRequestSucess(int position, String response) {
        // Only replies to the add-to-cart post (code 2) are handled. On success "1" the screen
        // closes and the server message is shown; any other success value does nothing.
        if (position == 2) {
            try {
                JSONObject jobj = new JSONObject(response);
                JSONObject commandResult = jobj.getJSONObject("commandResult");
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    finish();
                    AppUtils.showCustomAlert(this, commandResult.getString("message"));
                    finish();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failed add-to-cart posts are ignored, with no message to the user.
     */
    @Override
    public void onPostRequestFailed(int position, String error) {
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; the override adds the reverse slide animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    /**
     * Shows a progress dialog and POSTs the user id to the cartByUser endpoint. Each cartList
     * entry's CartId goes into cartIds, and the menu badge is rebuilt.
     */
    private void loadCartIds() {
        LoadingProgressDialog.openDialog(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.url_base_new) +
                getString(R.string.cartByUser),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // cartIds is replaced before parsing, so a failed parse leaves it empty. The
                        // menu is only rebuilt on success.
                        cartIds = new ArrayList<String>();
                        // The dialog opened in loadCartIds is hidden on both the success and the
                        // error path.
                        LoadingProgressDialog.hide();
                        try {
                            JSONObject jobj = new JSONObject(response);
                            JSONObject commandResult = jobj.getJSONObject("commandResult");
                            if (commandResult.getString("success").equalsIgnoreCase("1")) {
                                JSONObject jobjData = commandResult.getJSONObject("data");
                                JSONArray data = jobjData.getJSONArray("cartList");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jo = data.getJSONObject(i);
                                    cartIds.add(jo.getString("CartId"));
                                }
                                // This forces onCreateOptionsMenu to run again, so the badge is
                                // redrawn with the new cartIds size.
                                invalidateOptionsMenu();
                            }
                        } catch (JSONException e) {
                            // A reply that is not the expected JSON only shows a "0" toast;
                            // cartIds stays empty, so the cart icon reports an empty cart.
                            Toast.makeText(context, "" + "0", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LoadingProgressDialog.hide();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("logged_user", AppUtils.getUserId(context));
                return params;
            }
        };

        // One queue per activity, created on first use and stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }
}
