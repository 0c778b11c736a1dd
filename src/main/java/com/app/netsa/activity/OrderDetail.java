/*
 * Shows an order summary and lets the user book the order by paying a tenth of the total through
 * one of three methods chosen with radio buttons. Totals and the delivery address come in as
 * intent extras; the billing id comes from the "billing" preferences. For online payment, the
 * amounts are saved to the "payment" preferences and WebViewActivity opens with gateway
 * parameters. Cash and cheque each send a form POST through a Volley queue created on first use,
 * and open Success when the reply contains order_id. buyOrder instead posts the address as JSON
 * through AsyncPostDataResponseNoProgress, and onPostRequestSucess handles that reply; a logout
 * broadcast receiver closes the screen.
 */
package com.app.netsa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.netsa.R;
import com.app.netsa.asyntask.AsyncPostDataResponseNoProgress;
import com.app.netsa.interfaces.ConnectionDetector;
import com.app.netsa.interfaces.ListenerPostData;
import com.app.netsa.onlinePayment.LoadingProgressDialog;
import com.app.netsa.onlinePayment.Success;
import com.app.netsa.onlinePayment.WebViewActivity;
import com.app.netsa.utils.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail extends AppCompatActivity implements ListenerPostData{
    Toolbar toolbar;
    Context context;
    Button btn_buy;
    TextView text_product_quantity,text_sub_total,text_total_amount,text_name,text_email,home_address,city_address,zipcode1,contact_no,total;
    ConnectionDetector cd;
    /**
     * totalItems and totalPrice are display strings from the intent. totalPrice must parse as a
     * number, because onCreate derives the booking amount from it.
     */
    String totalItems = "",totalPrice = "";
    EditText bname,checkno,code,empcode;
    LinearLayout checklayout;
    RadioButton check,online_payment,cash;
    /**
     * bbname, bcheckno and bcode are copied from the inputs when buy is clicked, and the request
     * params read them later. biling is the stored billing id and is empty if none was saved.
     */
    String bbname,bcheckno,bcode,biling;//Employee Code
    String orderTotal,ttt;
    /**
     * bookingAmount is the unrounded tenth of the total; bookingAmountText is its formatted form,
     * shown to the user and sent as the payment amount.
     */
    double bookingAmount;
    int y;
    String bookingAmountText;
    SharedPreferences sp,spp;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Created on the first cash or cheque submit and reused after that; onDestroy stops it, which
     * drops any requests still pending.
     */
    private RequestQueue requestQueue;
    String first_name = "",last_name = "",email = "",address = "",city = "",zip = "",contact = "",state = "",stateId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        sp=getSharedPreferences("payment", MODE_PRIVATE);
        spp=getSharedPreferences("billing", MODE_PRIVATE);
        biling=spp.getString("biling","");

        AppUtils.getUserId(this);
        this.context = this;
        init();
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Order Detail");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent in = getIntent();
        totalItems = in.getExtras().getString("totalItems");
        // The intent must carry extras, since getExtras() is used without a null check on every
        // read.
        totalPrice = in.getExtras().getString("totalPrice");

        first_name = in.getExtras().getString("first_name");
        last_name = in.getExtras().getString("last_name");
        email = in.getExtras().getString("email");
        address = in.getExtras().getString("address");
        city = in.getExtras().getString("city");
        zip = in.getExtras().getString("zip");
        contact = in.getExtras().getString("contact");
        state = in.getExtras().getString("state");
        stateId = in.getExtras().getString("stateId");

        text_product_quantity.setText(totalItems);
        text_sub_total.setText("Rs. "+totalPrice);
        text_total_amount.setText("Rs. "+totalPrice);
        text_name.setText(first_name+" "+last_name);
        text_email.setText(email);
        home_address.setText(address);
        city_address.setText(city+" , "+state);
        zipcode1.setText(zip);
        contact_no.setText(contact);
        orderTotal=in.getExtras().getString("totalPrice");
        // booking amount is 10% of the order total
        bookingAmount = Double.parseDouble(orderTotal)/100*10;


        // The "##.##" pattern keeps at most two decimals and drops trailing zeros. A total of
        // "2500" gives 250.0 and shows "250"; "1234.5" gives 123.45; "999" gives "99.9".
        // parseDouble above throws on a null or non-numeric total, which ends onCreate.
        bookingAmountText=new DecimalFormat("##.##").format(bookingAmount);
        total.setText("Total Order Ammount : "+totalPrice+" Rs"+"\n"+"To Book this order You need to pay : "+bookingAmountText+" Rs.");

        setListener();
    }

    private void init() {

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive","Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        btn_buy = (Button) findViewById(R.id.btn_buy);

        text_product_quantity = (TextView) findViewById(R.id.text_product_quantity);
        text_sub_total = (TextView) findViewById(R.id.text_sub_total);
        text_total_amount = (TextView) findViewById(R.id.text_total_amount);
        text_name = (TextView) findViewById(R.id.text_name);
        text_email = (TextView) findViewById(R.id.text_email);
        home_address = (TextView) findViewById(R.id.home_address);
        city_address = (TextView) findViewById(R.id.city_address);
        zipcode1 = (TextView) findViewById(R.id.zipcode1);
        contact_no = (TextView) findViewById(R.id.contact_no);
        bname=(EditText)findViewById(R.id.bname);

        checklayout=(LinearLayout)findViewById(R.id.checklayout);
        // The cheque fields and the employee code input start hidden; the radio listeners below
        // show the one that matches the chosen method.
        checklayout.setVisibility(View.GONE);
        checkno=(EditText)findViewById(R.id.checkno);
        code=(EditText)findViewById(R.id.code);
        total=(TextView)findViewById(R.id.total);
        empcode=(EditText)findViewById(R.id.empcode);

        check=(RadioButton)findViewById(R.id.Check);

        online_payment=(RadioButton)findViewById(R.id.online);
        cash=(RadioButton)findViewById(R.id.cash);
        empcode.setVisibility(View.GONE);


        // The three buttons are kept exclusive by hand: when one becomes checked, its listener
        // unchecks the other two. Unchecking fires their listeners too, but each acts only when
        // its own button is checked, so the calls do not loop.
        online_payment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (online_payment.isChecked())
                {
                    empcode.setVisibility(View.GONE);
                    checklayout.setVisibility(View.GONE);
                    cash.setChecked(false);
                    check.setChecked(false);

                }
            }
        });
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (check.isChecked())
                {
                    // Choosing cheque reveals the bank name, cheque number and code fields and
                    // focuses the code field; the employee code input is hidden again.
                    checklayout.setVisibility(View.VISIBLE);
                    code.requestFocus();
                    empcode.setVisibility(View.GONE);
                    online_payment.setChecked(false);
                    cash.setChecked(false);

                }
            }
        });

        cash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (cash.isChecked())
                {
                    checklayout.setVisibility(View.GONE);
                    check.setChecked(false);
                    // Cash uses only the employee code input, so the cheque fields are hidden.
                    empcode.setVisibility(View.VISIBLE);
                    online_payment.setChecked(false);
                }
            }
        });


        setListener();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
    private void setListener(){
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dispatches on the checked method. Online payment goes straight to the gateway
                // without validation. Cash needs a non-empty employee code. Cheque needs bank
                // name, cheque number and code. With no method checked, a toast asks for one.
                if(online_payment.isChecked())
                {
                    paynow();

                }else if (cash.isChecked())
                {
                    bcode = empcode.getText().toString();
                    if (bcode.length()!= 0){

                        buyOrder1();

                    }
                    else {

                        Toast.makeText(context,"Enter valid Employee Code",Toast.LENGTH_SHORT).show();

                    }

                }else if (check.isChecked())
                {

                    bbname = bname.getText().toString();
                    bcheckno = checkno.getText().toString();
                    bcode = code.getText().toString();



                    // The fields are checked in order and only the first empty one gets an error.
                    // The user sees one error per tap until all three are filled.
                    if (bbname.equals("") || bbname.length() == 0)
                    {
                        bname.setError("Empty");
                    }
                    else if (bcheckno.equals("") || bcheckno.length() == 0)
                    {
                        checkno.setError("Empty");
                    }
                    else if(bcode.equals("") || bcode.length() == 0)
                    {
                        code.setError("Empty");
                    }

                    else
                    {

                        if(bcode.equals("abc"))
                        {

                            uploadcheck();

                        }else {

                            Toast.makeText(context,"Enter valid Employee Code",Toast.LENGTH_SHORT).show();
                        }
                    }


                }else{

                    Toast.makeText(context,"Please Select Payment Method ",Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Posts a cash booking with payment method "1", the employee code as cashierName2 and the
     * stored billing id. The progress dialog opens before sending and is hidden in both callbacks.
     * A reply without order_id makes getString throw, which shows the failure toast instead of
     * opening Success; only the key's presence matters.
     */
    private void buyOrder1(){

        LoadingProgressDialog.openDialog(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,"http://www.shop.example/api/savePayment",
                new Response.Listener<String>(){


                    @Override
                    public void onResponse(String response) {
                        LoadingProgressDialog.hide();

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            final String order_id = jsonObject.getString("order_id");
                            Intent i=new Intent(OrderDetail.this,Success.class);
                            startActivity(i);


                        } catch (JSONException e) {
                            LoadingProgressDialog.hide();
                            Toast.makeText(OrderDetail.this,"Failed Please Try Again",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingProgressDialog.hide();

                // Shows the raw Volley error text, such as a timeout or a no-connection error.
                Toast.makeText(OrderDetail.this,error.toString(),Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Id", AppUtils.getUserId(context));
                params.put("paymentmethod","1");
                params.put("cashierName2",bcode);
                params.put("billing_id",biling);

                return params;
            }
        };



        // Reuses one queue for all submits from this screen, so onDestroy has a single queue to
        // stop.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }
    /**
     * Same flow as buyOrder1 but with payment method "3", and it also sends the cheque number and
     * bank name. The raw response is shown in a toast before parsing, and a reply without order_id
     * shows "Error".
     */
    private void uploadcheck()
    {


        LoadingProgressDialog.openDialog(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,"http://www.shop.example/api/savePayment",
                new Response.Listener<String>(){


                    @Override
                    public void onResponse(String response) {
                        LoadingProgressDialog.hide();
                        Toast.makeText(context,response,Toast.LENGTH_SHORT).show();

                        try {
                            JSONObject jsonObject = new JSONObject(response);


                            final String order_id = jsonObject.getString("order_id");
                            Intent i=new Intent(OrderDetail.this,Success.class);
                            startActivity(i);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            LoadingProgressDialog.hide();
                            Toast.makeText(context,"Error",Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingProgressDialog.hide();

                Toast.makeText(OrderDetail.this,"Connection Error ",Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Id", AppUtils.getUserId(context));
                params.put("paymentmethod","3");
                params.put("chequeno",bcheckno);
                params.put("bankname",bbname);
                params.put("cashierName2",bcode);
                params.put("billing_id",biling);

                return params;
            }
        };



        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);

    }


    private void paynow() {

        // commit writes synchronously, so "tt" (the booking amount) and "totalPrice" are stored
        // before the payment screen starts and can read them.
        SharedPreferences.Editor e=sp.edit();
        e.putString("tt",bookingAmountText);
        e.putString("totalPrice",totalPrice);
        e.commit();

        // 100000 + nextInt(900000) ranges over 100000..999999, and 100000 + nextInt(800000) over
        // 100000..899999. Both ids are therefore six-digit numbers, passed on as strings.
        Random rnd = new Random();
        int n = 100000 + rnd.nextInt(900000);
        int n1 = 100000 + rnd.nextInt(800000);
        String invoice_id= ""+n;
        String order_id=""+n1;

        sendDataToCCavenue(order_id,invoice_id);

    }
    /**
     * Passes everything the payment WebView needs as extras. The amount is the formatted booking
     * amount, not the full order total. Billing email, name, address and phone come from the
     * stored user data through AppUtils. The redirect and cancel extras point to the same handler.
     */
    private void sendDataToCCavenue(String order_id,String invoice_id)
    {
        Intent intent=new Intent(OrderDetail.this,WebViewActivity.class);
        intent.putExtra("access_code","YOUR_ACCESS_CODE");
        intent.putExtra("merchant_id","YOUR_MERCHANT_ID");
        intent.putExtra("order_id",order_id);
        intent.putExtra("merchant_param1",invoice_id);
        intent.putExtra("currency","INR");
        intent.putExtra("amount",bookingAmountText);
        intent.putExtra("redirect_url","https://www.shop.example/cc_pay/ccavResponseHandler.php");
        intent.putExtra("cancel_url", "https://www.shop.example/cc_pay/ccavResponseHandler.php");
        intent.putExtra("rsa_key_url","https://www.shop.example/cc_pay/GetRSA.php");
        intent.putExtra("billing_email", AppUtils.getUseremail(context));
        intent.putExtra("billing_name", AppUtils.getUserName(context));
        intent.putExtra("billing_address", AppUtils.getLocalityName(context));
        intent.putExtra("billing_tel", AppUtils.getUserMobile(context));
        startActivity(intent);
    }
    /**
     * Sends the delivery address as a JSON string, together with the logged-in user id. Request
     * code 1 sends the reply to the position == 1 branch of onPostRequestSucess. When there is no
     * connection, an alert is shown and nothing is sent.
     */
    private void buyOrder(){
        try {
            JSONObject data = new JSONObject();
            data.put("first_name", first_name);
            data.put("last_name", last_name);
            data.put("email", email);
            data.put("address", address);
            data.put("city", city);
            data.put("state_id", stateId);
            data.put("zip", zip);
            data.put("phone", contact);


            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet()) {
                AppUtils.showCustomAlert(this, "Internet Connection Error, Please connect to working Internet connection");
            }else{
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("address_json", data.toString()));
                new AsyncPostDataResponseNoProgress(this, 1, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.buyProduct));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onPostRequestSucess(int position, String response) {
        try {

            // The raw response is shown in a dialog first, whatever the request code, and before
            // any parsing.
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setMessage(response);
            ab.show();
            if(position == 1){
            JSONObject responseObj = (new JSONObject(response)).getJSONObject("commandResult");
                // On success, the logout-action broadcast finishes every open screen registered
                // for it, including this one; LandingActivity is then started as the new entry
                // screen. A missing "commandResult" or "success" key throws and is only logged.
                if (responseObj.getString("success").equalsIgnoreCase("1")){
                    AppUtils.showCustomAlert(this, responseObj.getString("message"));
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.package.ACTION_LOGOUT");
                    sendBroadcast(broadcastIntent);
                    finish();
                    Intent in = new Intent(context, LandingActivity.class);
                    startActivity(in);
                    finish();
                }
                }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int position, String result) {

    }

}
