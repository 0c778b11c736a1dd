/*
 * Shows an order's total price and booking amount and starts an online payment for the booking
 * amount. onCreate reads both values from the "payment" preferences, which FinalPayment also uses,
 * shows them padded with spaces and disables both fields. Tapping the button stores a fixed id in
 * those preferences and launches WebViewActivity with fixed order and invoice ids and the booking
 * amount as the payment amount.
 */
package com.app.netsa.onlinePayment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.app.netsa.R;
import com.app.netsa.model.ModelOrder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentClasss extends AppCompatActivity implements View.OnClickListener {
    private EditText edt_total,edt_balance; Button button;
    SharedPreferences sp; String ress;
    ArrayList<ModelOrder> arrayList;
    String UserRole; Context context; String amtPay;
    String totalPrice,bookingAmount;
    int uid; double res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_classs);
        edt_total = (EditText)findViewById(R.id.payoneline_edt_total);
        edt_balance = (EditText)findViewById(R.id.payonline_edt_balance);
        arrayList = new ArrayList<>();
        sp = getSharedPreferences("payment",MODE_PRIVATE);
        button = (Button)findViewById(R.id.button);
        // getString returns the empty default when a key is absent, which leaves the fields blank.
        // If a stored value is not a string, getString throws and the catch swallows it, so the
        // remaining setText and setEnabled calls are skipped.
        try {
            bookingAmount = sp.getString("tt","");
            totalPrice = sp.getString("totalPrice","");
            edt_total.setText(" "+totalPrice+" ");
            edt_balance.setText(" "+bookingAmount+" ");
            edt_balance.setEnabled(false);
            edt_total.setEnabled(false);
        }
        catch (Exception e){

        }
        button.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        // The activity is its own click listener and registers only this button, so the identity
        // check passes just for it.
        if (v == button){
            // The ids are fixed literals, so each tap sends the same order and invoice ids; the
            // "id" key written below is the same key FinalPayment.paynow writes.
            String invoice_id = "10001";

            String order_id = "100046";

            SharedPreferences.Editor e=sp.edit();
            e.putString("id","100046");
            e.commit();
            sendDataToCCavenue(order_id,invoice_id);


        }
    }

    private void senddata() {

        String url="http://partner-api.example/api/index.php?tag=paybefore&clientid=861&amount="+bookingAmount;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                String res=response.getString("success");
                                if(Integer.parseInt(res)==1)
                                {
                                    String invoice_id=response.getString("invid");
                                    String order_id=response.getString("ordid");
                                    sendDataToCCavenue(order_id,invoice_id);


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(PaymentClasss.this, "error", Toast.LENGTH_SHORT).show();
                    }
                });
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));


        RequestQueue requestQueue = Volley.newRequestQueue(PaymentClasss.this);
        requestQueue.add(jsonObjReq);
    }

    /**
     * Builds the same extras as FinalPayment.sendDataToCCavenue, with three differences: the
     * amount is bookingAmount, which is the empty string when the preference was missing, and
     * neither billing details nor "amid" are added.
     */
    private void sendDataToCCavenue(String order_id,String invoid) {

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("access_code", "YOUR_CCAVENUE_ACCESS_CODE");
        intent.putExtra("merchant_id",
                "YOUR_CCAVENUE_MERCHANT_ID");
        intent.putExtra("order_id", order_id);
        intent.putExtra("merchant_param1", invoid);
        intent.putExtra("currency", "INR");
        intent.putExtra("amount", bookingAmount);
        intent.putExtra("redirect_url",
                "http://www.shop-api.example/cc_pay/ccavResponseHandler.php");
        intent.putExtra("cancel_url",
                "http://www.shop-api.example/cc_pay/ccavResponseHandler.php");
        intent.putExtra("rsa_key_url",
                "http://www.shop-api.example/cc_pay/GetRSA.php");
        startActivity(intent);

    }
}
