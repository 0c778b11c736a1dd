/*
 * Shows one job fetched from the server and lets the user apply for it. onCreate takes the job id
 * from the launching intent and sets up views in init. It then calls setListener and jobdetail,
 * which posts the id; the reply comes back in onPostRequestSucess under request code 3. A tap on
 * the apply view posts under request code 2, and a success reply ends the activity with result
 * code 5112. Both requests read the shared JobId field, and the detail reply overwrites JobId and
 * isApplied. A logout broadcast finishes the activity at any time.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.netsa.R;
import com.app.netsa.asyntask.AsyncPostDataResponse;
import com.app.netsa.asyntask.AsyncPostDataResponseNoProgress;
import com.app.netsa.interfaces.ConnectionDetector;
import com.app.netsa.interfaces.ListenerPostData;
import com.app.netsa.login.Login;
import com.app.netsa.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class JobDetailPage extends AppCompatActivity implements ListenerPostData{


    Toolbar toolbar;
    Context context;
    /**
     * Registered in init and unregistered in onDestroy. The two calls must stay paired, because
     * unregisterReceiver throws IllegalArgumentException for a receiver that was never registered.
     */
    private BroadcastReceiver broadcastReceiver;
    ConnectionDetector cd;

    TextView product_quantity,ProductPrice,sub_description,
            productName,productType,text_itemcount,desc,productAddress,text_apply,text_add_cart
            ,text_buy_now,text_speciality,text_category;
    ImageView product_image;
    String trainingDeatil="";
    LinearLayout ll_scrol;
    JSONObject jo;
    /**
     * JobId starts as the intent extra. If that extra is empty, it falls back to the id stored by
     * AppUtils, and it is later replaced by the "Id" field of the detail reply.
     */
    String JobId="",isApplied="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail_page);


        context=this;
        // init must run before setSupportActionBar and setListener, because it assigns toolbar and
        // the views those calls use. In the other order they would get null fields.
        init();

        setSupportActionBar(toolbar);

        Intent in=getIntent();
        // If the extra is absent, JobId stays "" and the detail request is sent with an empty
        // job_id. The stored fallback applies only when the extra exists but is empty.
        if(in.hasExtra("jobId"))
        {
            Log.e("jobIdDetail","*"+in.getExtras().getString("jobId"));
            JobId=in.getExtras().getString("jobId");
            if(JobId.equalsIgnoreCase(""))
            {
                JobId=AppUtils.getJobId(context);
            }
        }
        Log.e("title","**"+in.getExtras().getString("title"));
        getSupportActionBar().setTitle("Job Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setListener();
        jobdetail();
    }


    private void init() {

        // Sets the entry transition. Every exit path (back key, toolbar navigation, onBackPressed)
        // uses the left_to_right/right_to_left pair instead.
        overridePendingTransition(R.anim.enter, R.anim.exit);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");

        // Any broadcast with this action closes the screen, so a logout elsewhere does not leave
        // job details open behind it.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");

                finish();
            }
        };

        registerReceiver(broadcastReceiver, intentFilter);

        toolbar=(Toolbar)findViewById(R.id.toolbar);

        cd = new ConnectionDetector(context);
        productName=(TextView)findViewById(R.id.productName1);
        desc=(TextView)findViewById(R.id.desc);

        product_quantity=(TextView)findViewById(R.id.product_quantity);
        ProductPrice=(TextView)findViewById(R.id.ProductPrice);

        text_itemcount=(TextView)findViewById(R.id.text_itemcount);
        sub_description=(TextView)findViewById(R.id.sub_description);
        product_image=(ImageView)findViewById(R.id.product_image);
        ll_scrol=(LinearLayout)findViewById(R.id.ll_scrol);
        productAddress=(TextView)findViewById(R.id.productAddress);
        text_buy_now=(TextView)findViewById(R.id.text_buy_now);
        text_add_cart=(TextView)findViewById(R.id.text_add_cart);
        text_apply=(TextView)findViewById(R.id.text_apply);
        text_speciality=(TextView)findViewById(R.id.text_speciality);
        text_category=(TextView)findViewById(R.id.text_category);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On the back key the activity finishes with the exit animation, and the event is still
        // passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            }
        });

        text_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("adadaD",isApplied);
                // isApplied holds "IsApplied" from the detail response. Until that response arrives it
                // is "", so a tap then goes on to apply.
                if(isApplied.equalsIgnoreCase("1"))
                {
                    AppUtils.showCustomAlert(JobDetailPage.this,"Already Applied");
                }
                else
                {
                    // An empty stored user id means nobody is logged in. The user gets a notice
                    // and Login is started on top of this screen, and nothing here fetches the
                    // details again afterwards.
                    if(!AppUtils.getUserId(context).equalsIgnoreCase(""))
                    {
                        applyJob();
                    }
                    else
                    {
                        AppUtils.showCustomAlert(JobDetailPage.this,"Please login to apply");
                        Intent in=new Intent(context,Login.class);
                        startActivity(in);
                    }
                }
            }
        });




    }


    /**
     * Posts logged_user and job_id through AsyncPostDataResponseNoProgress, with this activity as
     * listener and request code 2. Without a connection it only shows an alert and nothing is
     * posted. Any exception while building the request is printed and swallowed.
     */
    private void applyJob() {
        try {
            if (!cd.isConnectingToInternet()) {// Internet Connection is not
                // present
                AppUtils.showCustomAlert(
                        this,
                        "Internet Connection Error, Please connect to working Internet connection");
            } else {
                // Initial capacity 2 matches the two pairs added; the list still grows if more
                // pairs are added.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                        2);
                nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("job_id", JobId));
                new AsyncPostDataResponseNoProgress(this, 2,
                        nameValuePairs, getString(R.string.url_base_new)
                        + getString(R.string.applyJob));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as applyJob, but it uses AsyncPostDataResponse, request code 3 and the jobdetail
     * path. Both URLs are url_base_new joined with a path string resource.
     */
    private void jobdetail() {
        try {
            if (!cd.isConnectingToInternet()) {// Internet Connection is not
                // present
                AppUtils.showCustomAlert(
                        this,
                        "Internet Connection Error, Please connect to working Internet connection");
            } else {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                        2);
                nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("job_id", JobId));
                new AsyncPostDataResponse(this, 3,
                        nameValuePairs, getString(R.string.url_base_new)
                        + getString(R.string.jobdetail));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position is the request code given when the task was created: 2 for apply, 3 for details. A
     * reply whose success is not "1" is ignored. A JSONException from a missing key is printed and
     * stops the rest of the handling, so fields set before it keep their new text.
     */
    @Override
    public void onPostRequestSucess(int position, String response) {
        try {
            if(position==2)
            {
                if(new JSONObject(response).getJSONObject("commandResult").getString("success").equalsIgnoreCase("1"))
                {
                    AppUtils.showCustomAlert(this,"Apply successfully");
                    // Result code 5112 goes back to the opener before finishing. This lets the
                    // opener tell a successful apply from a plain back press, which leaves the
                    // default canceled result.
                    setResult(5112);
                    finish();
                }
            }
            if(position==3)
            {
                // This local jo shadows the field of the same name; the field is not touched.
                JSONObject jo=new JSONObject(response).getJSONObject("commandResult");
                if(jo.getString("success").equalsIgnoreCase("1"))
                {
                    final JSONObject jo1=jo.getJSONObject("data");
                    JobId=jo1.getString("Id");
                    productName.setText(jo1.getString("Title"));
                    product_quantity.setText("Recuiter Name : "+jo1.getString("RecruiterName"));
                    // Values are joined as plain text. For example, SalaryRange "10000-15000"
                    // shows as "10000-15000 / month", and LocalityName "Central" with CityName
                    // "Riverside" shows as "Central , Riverside".
                    ProductPrice.setText(jo1.getString("SalaryRange")+" / month");
                    productAddress.setText(jo1.getString("LocalityName")+" , "+jo1.getString("CityName"));
                    desc.setText("Description : "+jo1.getString("Description"));
                    text_speciality.setText(jo1.getString("JobCategoryName"));
                    text_category.setText(jo1.getString("JobTypeName"));
                    // A later tap on apply reads this value; "1" makes the tap show "Already
                    // Applied" instead of posting.
                    isApplied=jo1.getString("IsApplied");
                    // Picasso loads the recruiter image asynchronously and shows the placeholder
                    // drawable until the download finishes.
                    Picasso.with(context)
                            .load(jo1.getString("RecruiterImageUrl"))
                            .placeholder(R.drawable.placeholder)
                            .into(product_image);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int position, String response) {

    }

    @Override
    public void onBackPressed() {
        // The exit animation is set after finishing so that it replaces the default transition.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

}
