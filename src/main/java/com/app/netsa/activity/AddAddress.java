/*
 * Collects a billing address for a cash-on-delivery order, saves it on the server and then opens
 * OrderDetail. init registers the logout receiver, finds the views and prefills them from the
 * user's stored profile in AppUtils; setData then fills the state spinner with the states of the
 * master-data country whose Id is "1", plus the stored state as a last entry. The Continue button
 * runs isValidAddressDetails and, only if it passes, server posts the form with Volley. The
 * reply's billing_id is saved in the "billing" preferences, and OrderDetail starts with the form
 * values, the chosen state and the item count and price passed in by the caller.
 */
package com.app.netsa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.netsa.R;
import com.app.netsa.adapter.SingleSelectSpinnerAdapter;
import com.app.netsa.onlinePayment.LoadingProgressDialog;
import com.app.netsa.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAddress extends AppCompatActivity {
    EditText edit_state;
    Spinner spinner_state;
    /**
     * stateList holds names and stateListId the matching ids at the same index, so one spinner
     * position picks an entry from both.
     */
    ArrayList<String> stateList;
    ArrayList<String> stateListId;
    SingleSelectSpinnerAdapter adapterState;
    EditText edt_first_name,edt_address,edt_city,edt_zip,edt_contact,edt_last_name,edt_email;
    TextView text_continue;


    /**
     * Gets the id of each country setData scans, up to and including the one with Id "1".
     */
    ArrayList<String> countryListId;

    Context context;

    private BroadcastReceiver broadcastReceiver;
    private RequestQueue requestQueue;

    Toolbar toolbar;
    /**
     * Read from the intent extras and only passed on, unchanged, to OrderDetail.
     */
    String totalItems = "";
    String totalPrice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        context = this;
        // init must come before setSupportActionBar, which needs the toolbar init finds, and
        // before setData, which fills the lists init creates.
        init();
        countryListId = new ArrayList<>();

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("COD Billing information");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent in = getIntent();
        totalItems = in.getExtras().getString("totalItems");
        totalPrice =  in.getExtras().getString("totalPrice");
        setListener();
        setData();


    }

    private void setData(){
        // Clearing first keeps a repeated call from doubling the entries.
        stateListId.clear();
        stateList.clear();
        String masterdata = AppUtils.getMasterData(context);
        try {
            JSONArray countries = new JSONObject(masterdata).getJSONArray("countries");
            // The scan stops at the first country with Id "1"; for ids 2, 1, 3 countryListId ends
            // as 2, 1. If no country has that Id, the spinner gets no adapter.
            for (int j = 0; j < countries.length(); j++) {
                JSONObject jo = countries.getJSONObject(j);
                countryListId.add(jo.getString("Id"));
                if(jo.getString("Id").equalsIgnoreCase("1")) {
                    JSONArray states = jo.getJSONArray("CountryStates");
                    for (int i = 0; i < states.length(); i++) {
                        JSONObject jo1 = states.getJSONObject(i);
                        stateList.add(jo1.getString("StateName"));
                        stateListId.add(jo1.getString("Id"));
                    }
                    // The stored state goes after the country's states: states A (10) and B (11)
                    // with stored C (12) give names A, B, C and ids 10, 11, 12, so positions stay
                    // aligned.
                    stateList.add(AppUtils.getStatename(context));
                    stateListId.add(AppUtils.getStateid(context));


                    adapterState = new SingleSelectSpinnerAdapter(context, stateList);
                    spinner_state.setAdapter(adapterState);
                    // The selection starts at getCount(). With no saved state, isValidAddressDetails
                    // treats state == getCount() as no state chosen.
                    spinner_state.setSelection(adapterState.getCount());
                    break;
                }

            }


        } catch (JSONException e) {

            // Every JSON call comes before the adapter is set, so after a JSON error the spinner
            // has no adapter.
            e.printStackTrace();
        }

    }
    private void init(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                AddAddress.this.finish();
            }
        };

        // Unregistered again in onDestroy.
        this.registerReceiver(broadcastReceiver, intentFilter);
        // The lists are created here, before setData clears and fills them.
        stateList = new ArrayList<>();
        stateListId = new ArrayList<>();

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        spinner_state= (Spinner)findViewById(R.id.spinner_state);
        text_continue= (TextView)findViewById(R.id.text_continue);
        edt_first_name =(EditText)findViewById(R.id.edt_first_name);
        edt_last_name =(EditText)findViewById(R.id.edt_last_name);
        edt_email =(EditText)findViewById(R.id.edt_email);
        edit_state =(EditText)findViewById(R.id.edt_State);
        edt_address =(EditText)findViewById(R.id.edt_address);
        edt_city =(EditText)findViewById(R.id.edt_city);
        edt_zip =(EditText)findViewById(R.id.edt_zip);
        edt_contact =(EditText)findViewById(R.id.edt_contact);
        text_continue =(TextView)findViewById(R.id.text_continue);
        // Only these six fields are prefilled; last name and zip start empty.
        edt_first_name.setText(AppUtils.getUserName(context));
        edt_email.setText(AppUtils.getUseremail(context));
        edt_contact.setText(AppUtils.getUserMobile(context));
        edt_address.setText(AppUtils.getAddress(context));
        // This field shows the stored state name as text only; the posted state comes from the
        // spinner.
        edit_state.setText(AppUtils.getStatename(context));
        edt_city.setText(AppUtils.getLocalityName(context));

    }


    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAddress.this.finish();
            }
        });

        text_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed check has already shown its toast, so nothing more happens here.
                if (isValidAddressDetails()){
                    server();
                }
            }
        });
    }
    /**
     * The spinner position for isValidAddressDetails's state check, or INVALID_POSITION when a
     * saved state fills the spinner's last entry, which then counts as chosen.
     */
    int state;
    /**
     * Opens the progress dialog; the success, bad-reply and error paths each close it again.
     */
    private void server(){

        LoadingProgressDialog.openDialog(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.store.example/api/savebillingaddress",
                new Response.Listener<String>() {
                    @Override

                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                           // Without "billing_id" the JSONException path closes the dialog and
                           // shows a toast, and nothing is stored or started.
                           String result = jsonObject.getString("billing_id");
                            LoadingProgressDialog.hide();

                            // The id goes under key "biling" in the private "billing" preferences;
                            // commit writes it before OrderDetail starts.
                            SharedPreferences spp = getSharedPreferences("billing", Context.MODE_PRIVATE);
                            SharedPreferences.Editor e = spp.edit();

                            e.putString("biling", result);
                            e.commit();

                            Intent in= new Intent(context, OrderDetail.class);
                            in.putExtra("totalItems",totalItems);
                            in.putExtra("totalPrice",totalPrice);
                            in.putExtra("first_name",edt_first_name.getText().toString());
                            in.putExtra("last_name",edt_last_name.getText().toString());
                            in.putExtra("email",edt_email.getText().toString());
                            in.putExtra("address",edt_address.getText().toString());
                            in.putExtra("city",edt_city.getText().toString());
                            in.putExtra("zip",edt_zip.getText().toString());
                            in.putExtra("contact",edt_contact.getText().toString());
                            // The state name and id come from the same spinner position, so they
                            // stay paired.
                            int statePosition =spinner_state.getSelectedItemPosition();
                            in.putExtra("state",spinner_state.getSelectedItem().toString());
                            in.putExtra("stateId",stateListId.get(statePosition));
                            startActivity(in);


                        } catch (JSONException e) {
                            LoadingProgressDialog.hide();
                            Toast.makeText(context, "Eroor Please Try Again", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override

                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures only close the dialog and show a toast; the
                        // form keeps what was entered.
                        LoadingProgressDialog.hide();


                        Toast.makeText(com.app.netsa.activity.AddAddress.this,"Connection Error ",Toast.LENGTH_LONG).show();
                    }
                }
        ) {

            @Override

            protected Map<String, String> getParams() {
                // Volley sends these entries as the form fields of the POST body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", AppUtils.getUserId(context));
                // First and last names are joined with a space: "Ann" and "Lee" become "Ann Lee".
                params.put("name", (edt_first_name.getText().toString() + " " + edt_last_name.getText().toString()).trim());
                params.put("email", edt_email.getText().toString());
                params.put("address", edt_address.getText().toString());
                params.put("city", edt_city.getText().toString());
                // The zip is sent under the key "zipcode".
                params.put("zipcode", edt_zip.getText().toString());
                params.put("contact", edt_contact.getText().toString());
                // The chosen state's id; the last entry is the saved state's.
                params.put("state", stateListId.get(spinner_state.getSelectedItemPosition()));

                return params;
            }

        };
        // The queue is made on first use and reused by later taps; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //unregistering receiver
        unregisterReceiver(broadcastReceiver);
        // Stops the queue only if server ever created it.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }


    /**
     * Returns whether the form may be sent, showing a toast for the first problem found. Emptiness
     * is tested on untrimmed text, so a field holding only spaces counts as filled.
     */
    private boolean isValidAddressDetails(){
        boolean valid = true;
        String first_name = edt_first_name.getText().toString();
        String last_name = edt_last_name.getText().toString();
        String email = edt_email.getText().toString();
        String address = edt_address.getText().toString();
        // With no saved state id, the spinner's last entry (at getCount()) is an empty hint, so
        // its position is checked. A saved state fills that entry and is always a chosen state.
        if (AppUtils.getStateid(this).equals("")) {
            state = spinner_state.getSelectedItemPosition();
        }
        else {
            // INVALID_POSITION is -1, which no adapter count equals, so the state test below
            // passes.
            state = Spinner.INVALID_POSITION;
        }
        String city = edt_city.getText().toString();
        String zip = edt_zip.getText().toString();
        String contact = edt_contact.getText().toString();


        // Only the first empty field or missing state, in this order, gets a toast. Last name is
        // never required.
        if (first_name.equalsIgnoreCase("") || email.equalsIgnoreCase("") || address.equalsIgnoreCase("") ||
                city.equalsIgnoreCase("") || state==adapterState.getCount() || zip.equalsIgnoreCase("") || contact.equalsIgnoreCase("")) {
            if (first_name.equalsIgnoreCase("")) {
                valid = false;
                Toast.makeText(getApplicationContext(), R.string.enter_firstname, Toast.LENGTH_SHORT).show();
            } else if (email.equalsIgnoreCase("")) {
                valid = false;
                Toast.makeText(getApplicationContext(), R.string.enterEmail, Toast.LENGTH_SHORT).show();
            } else if (address.equalsIgnoreCase("")) {
                valid = false;
                Toast.makeText(getApplicationContext(), R.string.enter_address, Toast.LENGTH_SHORT).show();
            }else if (city.equalsIgnoreCase("")) {
                valid = false;
                Toast.makeText(getApplicationContext(), R.string.entercity, Toast.LENGTH_SHORT).show();
            }else if (state==adapterState.getCount()) {
                valid = false;
                Toast.makeText(getApplicationContext(), R.string.select_state, Toast.LENGTH_SHORT).show();

            }else if (zip.equalsIgnoreCase("")) {
                valid = false;
                Toast.makeText(getApplicationContext(), R.string.enter_zipcode, Toast.LENGTH_SHORT).show();
            } else if (contact.equalsIgnoreCase("")) {
                valid = false;
                Toast.makeText(getApplicationContext(), R.string.enter_mobile, Toast.LENGTH_SHORT).show();
            }
        } else {

            // Format checks run only once every required field is filled: first the trimmed email
            // through AppUtils.isEmailValid, then the contact length.
            if (!AppUtils.isEmailValid(edt_email.getText().toString().trim())) {
                valid = false;
                Toast.makeText(getApplicationContext(), R.string.validEmail, Toast.LENGTH_SHORT).show();

            } else if (contact.length() < 10) {
                valid = false;
                Toast.makeText(getApplicationContext(), R.string.mobileno_Length, Toast.LENGTH_SHORT).show();
            }else{
                valid = true;
            }

        }
        return valid;
    }

}
