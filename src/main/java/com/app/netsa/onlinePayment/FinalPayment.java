/*
 * Collects the remaining balance of an existing order through one of three modes chosen with radio
 * buttons: online, cash or cheque. The launching intent supplies the transaction id, the balance
 * and the order id, and the radio listeners keep one mode checked while showing only the inputs
 * that mode needs. On the buy button, online payment launches WebViewActivity with gateway extras.
 * Cash and cheque first require the entered code to match a fixed literal, then POST form fields
 * to the same endpoint and open Success once the reply carries an order_id. Both POSTs share one
 * lazily created Volley queue that onDestroy stops, and back presses go through a confirmation
 * dialog that clears the task and returns to LandingActivity.
 */
package com.app.netsa.onlinePayment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.app.netsa.activity.LandingActivity;
import com.app.netsa.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FinalPayment extends AppCompatActivity {
    RadioButton cash,check,online_payment;
    LinearLayout checklayout;
    TextView ammount,id;
    Button btn_buy;
    /**
     * The click handler copies the inputs into these fields, and the getParams methods read them
     * when Volley builds the body. So bcode holds the employee code for cash but the cheque form's
     * code field for cheque, whichever branch ran last.
     */
    String bbname,bcheckno,bcode,orderId,transactionId,balance;
    EditText code,checkno,empcode;
    /**
     * Stays null until onBackAlert first runs; onBackPressed treats null the same as a hidden
     * dialog and shows the confirmation.
     */
    Dialog dialog = null;
    SharedPreferences sp;
    EditText bname;
    /**
     * Created on the first cash or cheque submission and reused by both, so repeated taps queue on
     * one instance.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_payment);
        ammount = (TextView) findViewById(R.id.ammount);
        id = (TextView) findViewById(R.id.id);
        // The "payment" preferences file is also read and written by PaymentClasss; here only
        // paynow writes to it, under the key "id".
        sp = getSharedPreferences("payment", MODE_PRIVATE);
        // Extras "tid", "balance" and "id" are read once. A missing extra yields null, which the
        // string concatenations below print as the text null, and a null balance is also passed on
        // unchanged as the online amount.
        transactionId = super.getIntent().getStringExtra("tid");
        balance= super.getIntent().getStringExtra("balance");
        btn_buy = (Button) findViewById(R.id.btn_buy);
        id.setText("Transation Id -" + transactionId);
        ammount.setText("Your Total Remaining amount to pay : " + balance + " Rs.");
        orderId = super.getIntent().getStringExtra("id");
        bname = (EditText) findViewById(R.id.bname);
        checklayout = (LinearLayout) findViewById(R.id.checklayout);
        // Cheque inputs start hidden and appear only when the cheque mode is checked.
        checklayout.setVisibility(View.GONE);
        checkno = (EditText) findViewById(R.id.checkno);
        code = (EditText) findViewById(R.id.code);
        empcode = (EditText) findViewById(R.id.empcode);
        check = (RadioButton) findViewById(R.id.Check);
        online_payment =(RadioButton)findViewById(R.id.online);
        cash = (RadioButton) findViewById(R.id.cash);
        // The employee code input starts hidden and appears only for cash.
        empcode.setVisibility(View.GONE);

        // Each listener acts only when its own button becomes checked, and then unchecks the other
        // two by hand. Those uncheck calls fire the other listeners with their buttons unchecked,
        // which do nothing, so the calls do not cycle.
        online_payment.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(online_payment.isChecked()){
                    empcode.setVisibility(View.GONE);
                    checklayout.setVisibility(View.GONE);
                    cash.setChecked(false);
                    check.setChecked(false);
                }

            }
        });

        check.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(check.isChecked()){
                    checklayout.setVisibility(View.VISIBLE);
                    // Focus goes to the code field, which for cheques is the value compared with
                    // the fixed literal below.
                    code.requestFocus();
                    empcode.setVisibility(View.GONE);
                    online_payment.setChecked(false);
                    cash.setChecked(false);
                }

            }
        });
        cash.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(cash.isChecked()){
                    checklayout.setVisibility(View.GONE);
                    check.setChecked(false);
                    empcode.setVisibility(View.VISIBLE);
                    online_payment.setChecked(false);
                }

            }
        });

        // Branches are tried in the order online, cash, cheque; with none checked, the final
        // branch shows the same toast as a wrong code.
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (online_payment.isChecked()) {
                    paynow();

                } else if (cash.isChecked()) {
                    // Cash has no emptiness check: an empty code simply fails the comparison and
                    // shows the toast.
                    bcode = empcode.getText().toString();
                    if(bcode.equals("aaa"))
                    {
                        buyOrder1();
                    }else
                       {
                          Toast.makeText(FinalPayment.this, "Enter valid Employee Code", Toast.LENGTH_SHORT).show();
                       }
                } else if (check.isChecked()) {
                    bbname= bname.getText().toString();
                    bcheckno = checkno.getText().toString();
                    bcode = code.getText().toString();
                    // Fields are checked in the order bank name, cheque number, code, and only the
                    // first empty one gets an error. For example, an empty name and an empty
                    // number mark just the name.
                    if (bbname.equals("") || bbname.length() == 0) {
                        bname.setError("Empty");
                    } else if (bcheckno.equals("") || bcheckno.length() == 0) {
                        checkno.setError("Empty");
                    } else if (bcode.equals("") || bcode.length() == 0) {
                        code.setError("Empty");
                    } else {
                        // The code is compared with the fixed literal only after all three fields
                        // are filled; a mismatch shows a toast and sends nothing.
                        if (bcode.equals("aaa")) {

                            uploadcheck();
                        } else {
                            Toast.makeText(FinalPayment.this, "Enter valid Employee Code", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(FinalPayment.this, "Enter valid Employee Code", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts a cash payment for orderId with paymentmethod "1". The loading dialog opens before the
     * request and is hidden in both callbacks. Success starts only if the reply parses as JSON
     * with an order_id key, and the value itself is not used. Unlike uploadcheck, this path does
     * not finish the activity, so it stays beneath Success.
     */
    private void buyOrder1() {
        LoadingProgressDialog.openDialog(FinalPayment.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://www.shop-api.example/api/finalpaymentsave",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LoadingProgressDialog.hide();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when the key is missing, so a reply
                            // without order_id lands in the catch and shows Error instead of
                            // opening Success.
                            String order_id = jsonObject.getString("order_id");
                            Intent i=new Intent(FinalPayment.this,Success.class);
                            i.putExtra("ss","ss");
                            startActivity(i);
                        } catch (final JSONException e) {
                            e.printStackTrace();
                            LoadingProgressDialog.hide();
                            // The toast uses the context held by LoadingProgressDialog rather than
                            // this activity.
                            Toast.makeText(LoadingProgressDialog.context, "Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LoadingProgressDialog.hide();
                        Toast.makeText(FinalPayment.this,error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {

            // Volley calls this when it builds the request body, so bcode and orderId are read at
            // send time, not when the request object is created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The user id comes from AppUtils, looked up through LoadingProgressDialog's
                // stored context.
                params.put("Id", AppUtils.getUserId(LoadingProgressDialog.context));
                params.put("paymentmethod","1");
                params.put("cashierName2", bcode);
                params.put("order_id",orderId);
                return params;
            }
        };
        // Created lazily here and in uploadcheck; onDestroy stops it only if one was made.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(FinalPayment.this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Posts a cheque payment to the same endpoint as buyOrder1 with paymentmethod "3", adding the
     * cheque number and bank name captured in the click handler. On a reply with an order_id it
     * opens Success and finishes this activity.
     */
    private void uploadcheck() {
        LoadingProgressDialog.openDialog(FinalPayment.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://www.shop-api.example/api/finalpaymentsave",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LoadingProgressDialog.hide();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String order_id = jsonObject.getString("order_id");
                            Intent i=new Intent(FinalPayment.this,Success.class);
                            i.putExtra("ss","ss");
                            startActivity(i);
                            finish();
                        } catch (final JSONException e) {
                            e.printStackTrace();
                            LoadingProgressDialog.hide();
                            Toast.makeText(LoadingProgressDialog.context, "Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(FinalPayment.this,error.toString(), Toast.LENGTH_LONG).show();
                        LoadingProgressDialog.hide();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Id", AppUtils.getUserId(LoadingProgressDialog.context));
                params.put("paymentmethod","3");
                params.put("chequeno", bcheckno);
                params.put("bankname", bbname);
                params.put("cashierName2", bcode);
                params.put("order_id",orderId);
                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(FinalPayment.this);
        }
        requestQueue.add(stringRequest);
    }
    /**
     * Starts an online payment with two locally generated ids. nextInt(900000) yields 0 to 899999,
     * so invoice_id is a six-digit value from 100000 to 999999, while nextInt(800000) keeps
     * order_id between 100000 and 899999. For example, a draw of 23456 gives 123456. These random
     * ids go to the gateway, and the order id from the intent travels separately as "amid".
     */
    private void paynow() {
        Random rnd = new Random();
        int n = 100000 + rnd.nextInt(900000);
        int n1 = 100000 + rnd.nextInt(800000);

        final String invoice_id = "" + n;
        final String order_id = "" +n1;

        // commit writes synchronously, so the "id" key is saved before WebViewActivity is
        // launched.
        SharedPreferences.Editor e=sp.edit();
        e.putString("id","100046");
        e.commit();
        sendDataToCCavenue(order_id,invoice_id);
        // This local sp shadows the field and opens the separate "pp" file; its write runs after
        // startActivity has returned.
        SharedPreferences sp=getSharedPreferences("pp",MODE_PRIVATE);
        SharedPreferences.Editor ee=sp.edit();
        ee.putString("1","1");
        ee.commit();
    }

    /**
     * Packs the gateway parameters into extras for WebViewActivity: merchant credentials, the
     * random order and invoice ids, INR currency, and the intent's balance string as the amount.
     * It also adds one address used for both redirect and cancel, the key URL, and billing details
     * from AppUtils.
     */
    private void sendDataToCCavenue(String order_id,String invoid) {

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("access_code", "YOUR_CCAVENUE_ACCESS_CODE");
        intent.putExtra("merchant_id",
                "YOUR_CCAVENUE_MERCHANT_ID");
        intent.putExtra("order_id", order_id);
        intent.putExtra("merchant_param1", invoid);
        intent.putExtra("currency", "INR");
        intent.putExtra("amount", balance);
        intent.putExtra("redirect_url",
                "https://www.shop-api.example/cc_pay/ccavResponseHandler.php");
        intent.putExtra("cancel_url",
                "https://www.shop-api.example/cc_pay/ccavResponseHandler.php");
        intent.putExtra("rsa_key_url",
                "https://www.shop-api.example/cc_pay/GetRSA.php");
        intent.putExtra("1","1");

        intent.putExtra("amid",orderId);

        intent.putExtra("billing_email",AppUtils.getUseremail(this));
        intent.putExtra("billing_name",AppUtils.getUserName(this));
        intent.putExtra("billing_address",AppUtils.getLocalityName(this));
        intent.putExtra("billing_tel",AppUtils.getUserMobile(this));
        startActivity(intent);


    }

    /**
     * The Yes button calls this while its dialog is showing, which takes the super branch and
     * finishes the activity. Any other back press, including the first, opens a new confirmation.
     */
    @Override
    public void onBackPressed() {

        if (dialog != null) {
            if (dialog.isShowing()) {
                super.onBackPressed();

            } else {
                onBackAlert("Exit Now", "Are you sure ?");
            }
        } else {
            onBackAlert("Exit Now", "Are you sure ?");
        }

    }

    /**
     * Builds a fresh dialog on every call and stores it in the dialog field, replacing any earlier
     * one. Cancel only dismisses it, and touching outside or pressing back also cancels it.
     */
    public void onBackAlert(String errorTitle, String errorMessage) {
        View view = this.getLayoutInflater().inflate(R.layout.dialog_back_alert, null);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        TextView tv_message = (TextView) view.findViewById(R.id.message);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_yes = (Button) view.findViewById(R.id.btn_yes);

        tv_title.setText(errorTitle);
        tv_message.setText(errorMessage);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the dialog still showing, this call takes the super branch in
                // onBackPressed. LandingActivity is then started with NEW_TASK, CLEAR_TOP and
                // CLEAR_TASK, which clears the existing task so LandingActivity becomes its only
                // activity.
                onBackPressed();
                Intent intent = new Intent(getApplicationContext(), LandingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                dialog.dismiss();
                finish();

            }
        });

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        // Layout params are copied from the dialog window and set to wrap content, then applied
        // after show() so they act on the displayed window.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        dialog.show();
        dialog.getWindow().setAttributes(lp);

        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Stopping the queue keeps its dispatchers from processing further queued requests once the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }



}
