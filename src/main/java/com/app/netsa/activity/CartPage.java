/*
 * Shows the signed-in user's cart from the server, lets the user change quantities or delete
 * items, and passes the last totals on to checkout. Each server call is an async post task
 * carrying a request code: 1 for the first load, 2 for a refresh, 3 for a delete and 4 for a
 * quantity change. onPostRequestSucess branches on that code. Loads 1 and 2 rebuild arrayList and
 * create a new AdapterCartList with this activity as its click listener. Successful deletes and
 * quantity changes trigger a code 2 refresh. itemPosition, itemCountBefore and deleteItemPosition
 * carry state from a row action to its reply.
 */
package com.app.netsa.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.netsa.R;
import com.app.netsa.adapter.AdapterCartList;
import com.app.netsa.asyntask.AsyncPostDataResponse;
import com.app.netsa.asyntask.AsyncPostDataResponseNoProgress;
import com.app.netsa.interfaces.ConnectionDetector;
import com.app.netsa.interfaces.ListenerPostData;
import com.app.netsa.interfaces.OnCustomItemClicListener;
import com.app.netsa.login.Login;
import com.app.netsa.model.ModelCart;
import com.app.netsa.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CartPage extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {

    Context context;
    TextView text_total_price,text_checkout;
    Toolbar toolbar;
    /**
     * The new count for the row at itemPosition, sent in the pending code 4 request.
     */
    int itemCount;
    // The row's count before the last change, restored when the server refuses that change.
    int itemCountBefore;
    int cartCount;
    private BroadcastReceiver broadcastReceiver;
    ConnectionDetector cd;
    ModelCart modelCart;
    ArrayList<ModelCart> arrayList;
    private RecyclerView mRecyclerView;
    SharedPreferences sp;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The row chosen for deletion. It is set before the confirmation dialog and read again when
     * the code 3 reply arrives, so it must still point to the same row then.
     */
    int deleteItemPosition;
    /**
     * Totals from the last successful load, passed on to checkout; they stay empty strings until a
     * load succeeds.
     */
    String totalItems = "";
    String totalPrice = "";
    /**
     * Created anew on each successful load. It is null until the first one, which is also when the
     * rows that call the quantity and delete handlers first appear.
     */
    AdapterCartList adapterCartList;
    /**
     * The row whose quantity is being changed; shared by updateCartData and the code 4 reply.
     */
    int itemPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_page);
        sp = getSharedPreferences("cart", MODE_PRIVATE);
        // The stored cart count is read only once, here. The delete handler lowers it by one and
        // writes it back.
        cartCount    = sp.getInt("value", 0);
        // context is set before init and cartData, which both use it.
        context=this;

        // init must run before setSupportActionBar and setListener, because it finds the toolbar,
        // the checkout text and the refresh layout they use.
        init();

        // Created before any request is sent, so every reply finds a list to fill.
        arrayList=new ArrayList<>();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Cart");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setListener();

        // With a non-empty user id the cart is loaded; otherwise the user is sent to Login with
        // CLEAR_TOP and this screen closes.
        if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
            cartData();
        } else {
            Intent in = new Intent(context,Login.class);
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
            finish();
            AppUtils.showCustomAlert(CartPage.this,"Please login to add item into cart");
        }

    }

    /**
     * Starts the first cart load, request code 1, only when a connection is detected; offline,
     * only an alert is shown and the list stays empty.
     */
    private void cartData() {

        try {
            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet()) {
                AppUtils.showCustomAlert(CartPage.this, "Internet Connection Error, Please connect to working Internet connection");
            } else {
                List<NameValuePair> nameValuePairs = new ArrayList<>(2);
                nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                new AsyncPostDataResponse(CartPage.this, 1, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.cartByUser));
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }

    /**
     * Reload used by swipe-to-refresh and after successful deletes and quantity changes, with
     * request code 2. The spinner turns on here and turns off in the code 2 reply, or at once when
     * offline.
     */
    private void cartDataRefresh() {

        try {
            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet()) {
                AppUtils.showCustomAlert(CartPage.this, "Internet Connection Error, Please connect to working Internet connection");
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                List<NameValuePair> nameValuePairs = new ArrayList<>(2);
                nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                new AsyncPostDataResponseNoProgress(CartPage.this, 2, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.cartByUser));
                mSwipeRefreshLayout.setRefreshing(true);
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }

    private void init() {

        // Listens for the logout broadcast so the cart returns to LandingActivity and closes. The
        // receiver is registered here and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                Intent i = new Intent(CartPage.this,LandingActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        };

        registerReceiver(broadcastReceiver, intentFilter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        text_checkout = (TextView) findViewById(R.id.text_checkout);
        text_total_price = (TextView) findViewById(R.id.text_total_price);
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
        // Pairs with registerReceiver in init. Leaving it out leaks the receiver, and calling it
        // without that registration throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);

    }

    /**
     * Back only closes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    private void setListener() {
        // The up arrow opens LandingActivity but does not finish this screen, so the cart stays on
        // the back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CartPage.this, LandingActivity.class);
                startActivity(i);
            }
        });

        text_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout receives the totals from the last successful load as strings.
                Intent in = new Intent(context,AddAddress.class);
                in.putExtra("totalItems",totalItems);
                in.putExtra("totalPrice",totalPrice);
                startActivity(in);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cartDataRefresh();
            }
        });

    }

    // flag 2: delete item, 3: increase quantity, 4: decrease quantity
    @Override
    public void onItemClickListener(int postion, int flag) {
        // Only flags 2, 3 and 4 are handled; any other flag does nothing.
        if (flag == 2) {
            deleteItemPosition = postion;
            showConfirmationDeleteItem();
        } else if (flag == 3) {
            // The count rises only while it is below the row's inventory. With 3 in the cart and
            // inventory 5, the count becomes 4 and is sent. At 5 of 5, the user is told the items
            // are not available and the screen closes to LandingActivity.
            if(Integer.parseInt(arrayList.get(postion).getItemCount().trim())
                    < Integer.parseInt(arrayList.get(postion).getInventoryCount().trim()))
            {
                itemPosition = postion;
                itemCount = Integer.parseInt(arrayList.get(postion).getItemCount());
                itemCountBefore = itemCount;
                ++itemCount;
                // The local count changes before the server confirms it. A failed code 4 response
                // restores the count from before the change.
                arrayList.get(postion).setItemCount(""+itemCount);
                adapterCartList.notifyDataSetChanged();
                updateCartData();
            } else {
                AppUtils.showCustomAlert(CartPage.this, "Items not available");
                Intent i = new Intent(CartPage.this, LandingActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        } else if (flag == 4) {
            itemPosition = postion;
            itemCount = Integer.parseInt(arrayList.get(postion).getItemCount());
            itemCountBefore = itemCount;
            // The count stops at zero: 3 becomes 2 and 0 stays 0. In both cases the count is still
            // sent to the server.
            if(itemCount > 0) {
                --itemCount;
                arrayList.get(postion).setItemCount(""+itemCount);
                adapterCartList.notifyDataSetChanged();
            } else {
                itemCount = 0;
                arrayList.get(postion).setItemCount(""+itemCount);
                adapterCartList.notifyDataSetChanged();
            }
            updateCartData();
        }

    }

    /**
     * Sends the row's cart id and its already-changed count with request code 4. Both values are
     * read from arrayList at itemPosition, so the local change must be made before this call.
     */
    private void updateCartData() {

        try {
            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet()) {
                AppUtils.showCustomAlert(CartPage.this, "Internet Connection Error, Please connect to working Internet connection");
            } else {
                List<NameValuePair> nameValuePairs = new ArrayList<>(2);
                nameValuePairs.add(new BasicNameValuePair("cart_id", arrayList.get(itemPosition).getCartId()));
                nameValuePairs.add(new BasicNameValuePair("quantity", arrayList.get(itemPosition).getItemCount()));
                new AsyncPostDataResponseNoProgress(CartPage.this, 4, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.changeCartCount));
                mSwipeRefreshLayout.setRefreshing(true);
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        }

    }

    /**
     * Only YES starts the delete. NO just dismisses the dialog, and deleteItemPosition keeps its
     * value until the next delete.
     */
    private void showConfirmationDeleteItem() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(CartPage.this);
        alertDialog.setTitle("Delete Product!");
        alertDialog.setMessage("Are you sure you want to delete this product from cart?");
        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteItem();
                    }
                });
        alertDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    /**
     * Deletes by the row's equipment id for the logged-in user, not by cart id, with request code
     * 3.
     */
    private void deleteItem() {

        try {
            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet()) {
                AppUtils.showCustomAlert(CartPage.this, "Internet Connection Error, Please connect to working Internet connection");
            } else {
                List<NameValuePair> nameValuePairs = new ArrayList<>(2);
                nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("product_id", arrayList.get(deleteItemPosition).getEquipmentId()));
                new AsyncPostDataResponse(CartPage.this, 3, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.deleteCartItem));
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        }

    }

    @Override
    public void onPostRequestSucess(int postion, String response) {

        try {
            if (postion==1){
                // A load reply counts as successful only when commandResult.success is "1". Its
                // data object must then hold totalItems, totalPrice and cartList.
                JSONObject ob = new JSONObject(response);
                JSONObject commandResult=ob.getJSONObject("commandResult");
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    JSONObject data = commandResult.getJSONObject("data");
                    totalItems = data.getString("totalItems");
                    totalPrice = data.getString("totalPrice");
                    text_total_price.setText("Rs. " + data.getString("totalPrice"));
                    JSONArray cartList = data.getJSONArray("cartList");
                    // Clears the list in place, so the rows are rebuilt only from the server's
                    // list, with no duplicates from an earlier load.
                    arrayList.removeAll(arrayList);
                    for (int i = 0; i < cartList.length(); i++) {
                        // Every field is read with getString, which throws if a key is missing.
                        // The catch at the end then prints the error and the rest of this reply is
                        // skipped.
                        JSONObject jo = cartList.getJSONObject(i);
                        modelCart = new ModelCart();
                        modelCart.setCartId(jo.getString("CartId"));
                        modelCart.setEquipmentId(jo.getString("EquipmentId"));
                        modelCart.setName(jo.getString("Name"));
                        modelCart.setImage(jo.getString("Image"));
                        modelCart.setItemCount(jo.getString("ItemCount"));
                        modelCart.setInventoryCount(jo.getString("InventoryCount"));
                        modelCart.setLocalityId(jo.getString("LocalityId"));
                        modelCart.setLocalityName(jo.getString("LocalityName"));
                        modelCart.setCategoryId(jo.getString("CategoryId"));
                        modelCart.setCategoryName(jo.getString("CategoryName"));
                        modelCart.setSubCategoryId(jo.getString("SubCategoryId"));
                        modelCart.setSubCategoryName(jo.getString("SubCategoryName"));
                        modelCart.setDiscountTypeId(jo.getString("DiscountTypeId"));
                        modelCart.setDiscountType(jo.getString("DiscountType"));
                        modelCart.setDiscountValue(jo.getString("DiscountValue"));
                        modelCart.setUnitActualPrice(jo.getString("UnitActualPrice"));
                        modelCart.setUnitFinalPrice(jo.getString("UnitFinalPrice"));
                        modelCart.setTotalActualPrice(jo.getString("TotalActualPrice"));
                        modelCart.setTotalFinalPrice(jo.getString("TotalFinalPrice"));
                        modelCart.setFileUrl(jo.getString("FileUrl"));
                        arrayList.add(modelCart);
                    }

                    // A fresh adapter over the same list is set after each load, instead of
                    // notifying the old one.
                    adapterCartList = new AdapterCartList(context, this, arrayList);
                    mRecyclerView.setAdapter(adapterCartList);

                } else {
                    // On a failed load the user is sent to LandingActivity, checkout is hidden and
                    // the server message is shown. This screen is not finished, so it stays below
                    // on the back stack.
                    Intent i = new Intent(CartPage.this, LandingActivity.class);
                    startActivity(i);
                    text_checkout.setVisibility(View.INVISIBLE);
                    AppUtils.showCustomAlert(CartPage.this, commandResult.getString("message"));
                }
            } else if (postion==2){
                // Parsed exactly like code 1, except that the spinner is stopped after the new
                // adapter is set.
                JSONObject ob = new JSONObject(response);
                JSONObject commandResult=ob.getJSONObject("commandResult");
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    JSONObject data = commandResult.getJSONObject("data");
                    text_total_price.setText("Rs. " + data.getString("totalPrice"));
                    totalItems = data.getString("totalItems");
                    totalPrice = data.getString("totalPrice");
                    JSONArray cartList = data.getJSONArray("cartList");
                    arrayList.removeAll(arrayList);
                    for (int i = 0; i < cartList.length(); i++) {
                        JSONObject jo = cartList.getJSONObject(i);
                        modelCart = new ModelCart();
                        modelCart.setCartId(jo.getString("CartId"));
                        modelCart.setEquipmentId(jo.getString("EquipmentId"));
                        modelCart.setName(jo.getString("Name"));
                        modelCart.setImage(jo.getString("Image"));
                        modelCart.setItemCount(jo.getString("ItemCount"));
                        modelCart.setInventoryCount(jo.getString("InventoryCount"));
                        modelCart.setLocalityId(jo.getString("LocalityId"));
                        modelCart.setLocalityName(jo.getString("LocalityName"));
                        modelCart.setCategoryId(jo.getString("CategoryId"));
                        modelCart.setCategoryName(jo.getString("CategoryName"));
                        modelCart.setSubCategoryId(jo.getString("SubCategoryId"));
                        modelCart.setSubCategoryName(jo.getString("SubCategoryName"));
                        modelCart.setDiscountTypeId(jo.getString("DiscountTypeId"));
                        modelCart.setDiscountType(jo.getString("DiscountType"));
                        modelCart.setDiscountValue(jo.getString("DiscountValue"));
                        modelCart.setUnitActualPrice(jo.getString("UnitActualPrice"));
                        modelCart.setUnitFinalPrice(jo.getString("UnitFinalPrice"));
                        modelCart.setTotalActualPrice(jo.getString("TotalActualPrice"));
                        modelCart.setTotalFinalPrice(jo.getString("TotalFinalPrice"));
                        modelCart.setFileUrl(jo.getString("FileUrl"));
                        arrayList.add(modelCart);
                    }

                    adapterCartList = new AdapterCartList(context, this, arrayList);
                    mRecyclerView.setAdapter(adapterCartList);
                    mSwipeRefreshLayout.setRefreshing(false);

                } else {
                    Intent i = new Intent(CartPage.this, LandingActivity.class);
                    startActivity(i);
                    text_checkout.setVisibility(View.INVISIBLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    AppUtils.showCustomAlert(CartPage.this, commandResult.getString("message"));
                }
            } else if (postion==3){
                // Delete reply. On success, the row at deleteItemPosition is removed, the stored
                // count is lowered and a refresh follows. On failure, the message is shown and
                // LandingActivity is opened.
                JSONObject ob = new JSONObject(response);
                JSONObject commandResult=ob.getJSONObject("commandResult");
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    // The local row is removed at once; the refresh that follows then replaces the
                    // whole list with the server's.
                    arrayList.remove(deleteItemPosition);
                    SharedPreferences.Editor e = sp.edit();
                    // Each delete lowers the stored count by one more.
                    e.putInt("value", --cartCount);
                    e.commit();
                    adapterCartList.notifyDataSetChanged();
                    cartDataRefresh();
                    AppUtils.showCustomAlert(CartPage.this, commandResult.getString("message"));
                } else {
                    AppUtils.showCustomAlert(CartPage.this, commandResult.getString("message"));
                    Intent i = new Intent(CartPage.this, LandingActivity.class);
                    startActivity(i);
                    text_checkout.setVisibility(View.INVISIBLE);
                }
            } else if (postion == 4){
                // Quantity reply. The spinner started by updateCartData is stopped by the code 2
                // reply that success triggers, or directly on failure.
                JSONObject ob = new JSONObject(response);
                JSONObject commandResult=ob.getJSONObject("commandResult");
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    // Success keeps the local count and reloads the cart, so totals and prices
                    // come from the server.
                    cartDataRefresh();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    // On failure the spinner stops, the local count goes back to its value before the
                    // change and the server message is shown.
                    itemCount = itemCountBefore;
                    arrayList.get(itemPosition).setItemCount(""+itemCount);
                    adapterCartList.notifyDataSetChanged();
                    AppUtils.showCustomAlert(CartPage.this, commandResult.getString("message"));
                }
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        }

    }

    @Override
    public void onPostRequestFailed(int postion, String  response) {

    }

}
