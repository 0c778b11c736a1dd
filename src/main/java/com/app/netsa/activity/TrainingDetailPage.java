/*
 * Shows one training session's details and lets the user apply for it. onCreate reads the
 * "trainingId" extra, binds views in init, attaches listeners and then calls Trainigdetail, which
 * posts with code 3. The answer fills the views and stores IsApplied in isapplied. Tapping Apply
 * uses isapplied, the stored user id and the isApply flag to choose between an alert, a code 2
 * apply request, or opening Login. A successful apply returns result code 5112 and closes the
 * screen. A logout broadcast finishes the screen; its receiver is registered in init and
 * unregistered in onDestroy.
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

public class TrainingDetailPage extends AppCompatActivity implements ListenerPostData {
    TextView JobTypeName;
    TextView ProductPrice;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Created once in init and shared by both request methods, so they rely on init having run.
     */
    ConnectionDetector cd;
    Context context;
    TextView description;
    LinearLayout ll_scrol;
    TextView locality;
    TextView productAddress;
    TextView productName;
    TextView productType;
    ImageView product_image;
    TextView product_quantity;
    TextView sub_description;
    TextView text_add_cart;
    TextView text_apply;
    TextView text_buy_now;
    TextView text_itemcount;
    Toolbar toolbar;
    String trainingDeatil = "";
    /**
     * Set from the "trainingId" extra. It is sent as "session_id" when loading details and as
     * "training_id" when applying.
     */
    String trainingId = "";
    /**
     * True while an apply request is on its way, so further taps on Apply send nothing more. It
     * is cleared when no request could be sent and when the answer arrives.
     */
    boolean isApply = false;
    /**
     * Starts empty, so until a code 3 answer sets it from IsApplied, Apply treats the training as
     * not yet applied.
     */
    String isapplied = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_detail_page);
        // Set before init because init builds the ConnectionDetector from this context.
        this.context = this;
        init();
        setSupportActionBar(this.toolbar);
        Intent in = getIntent();
        // Only logged. A launch without extras makes getExtras() null and throws on this line.
        Log.e("title", "**" + in.getExtras().getString("title"));
        getSupportActionBar().setTitle("Training Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.trainingId = in.getExtras().getString("trainingId");
        setListener();
        Trainigdetail();
    }

    private void init() {
        // Plays the entry animation as the screen opens. The up arrow and back key play the
        // reverse pair when it closes.
        overridePendingTransition(R.anim.enter, R.anim.exit);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        this.broadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                TrainingDetailPage.this.finish();
            }
        };
        registerReceiver(this.broadcastReceiver, intentFilter);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.cd = new ConnectionDetector(this.context);
        this.productName = (TextView) findViewById(R.id.productName1);
        this.description = (TextView) findViewById(R.id.description);
        this.JobTypeName = (TextView) findViewById(R.id.JobTypeName);
        this.locality = (TextView) findViewById(R.id.locality);
        this.productType = (TextView) findViewById(R.id.productType1);
        this.product_quantity = (TextView) findViewById(R.id.product_quantity);
        this.ProductPrice = (TextView) findViewById(R.id.ProductPrice);
        this.text_itemcount = (TextView) findViewById(R.id.text_itemcount);
        this.sub_description = (TextView) findViewById(R.id.sub_description);
        this.product_image = (ImageView) findViewById(R.id.product_image);
        this.ll_scrol = (LinearLayout) findViewById(R.id.ll_scrol);
        this.productAddress = (TextView) findViewById(R.id.productAddress);
        this.text_buy_now = (TextView) findViewById(R.id.text_buy_now);
        this.text_add_cart = (TextView) findViewById(R.id.text_add_cart);
        this.text_apply = (TextView) findViewById(R.id.text_apply);
    }

    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.broadcastReceiver);
    }

    private void setProductDetail() {
        try {
            JSONObject jo = new JSONObject(this.trainingDeatil);
            this.trainingId = jo.getString("SessionId");
            Log.e("JobId", jo.getString("SessionId"));
            this.productName.setText(jo.getString("SessionName"));
            this.product_quantity.setText(jo.getString("SessionName"));
            this.productType.setText(jo.getString("JobCategoryName"));
            this.ProductPrice.setText(jo.getString("SessionFee"));
            this.productAddress.setText(jo.getString("SessionTimeLine") + "(" + jo.getString("SessionPeriod") + ")");
            this.description.setText("Description : " + jo.getString("Description"));
            this.JobTypeName.setText(jo.getString("JobTypeName"));
            this.locality.setText(jo.getString("LocalityName") + " , " + jo.getString("CityName"));
            this.isapplied = jo.getString("IsApplied");
            Picasso.with(this.context).load(jo.getString("FileUrl")).placeholder(R.drawable.placeholder).into(this.product_image);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TrainingDetailPage.this.finish();
                TrainingDetailPage.this.overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            }
        });
        this.text_apply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The checks run in order. With isapplied "1", only the alert shows, even for a
                // logged-out user. An empty user id counts as logged out.
                if (TrainingDetailPage.this.isapplied.equalsIgnoreCase("1")) {
                    AppUtils.showCustomAlert(TrainingDetailPage.this, "Already Applied");
                } else if (!AppUtils.getUserId(TrainingDetailPage.this.context).equalsIgnoreCase("")) {
                    if (!TrainingDetailPage.this.isApply) {
                        TrainingDetailPage.this.isApply = true;
                        TrainingDetailPage.this.applyTraining();
                    }
                } else {
                    AppUtils.showCustomAlert(TrainingDetailPage.this, "Please login to apply");
                    // Login opens on top of this screen, which stays open behind it.
                    Intent in = new Intent(TrainingDetailPage.this.context, Login.class);
                    TrainingDetailPage.this.startActivity(in);
                }
            }
        });
    }

    /**
     * Posts the user id and trainingId with code 2 through the no-progress task. When offline it
     * clears isApply so the button works again.
     */
    private void applyTraining() {
        try {
            if (!this.cd.isConnectingToInternet()) {
                AppUtils.showCustomAlert(this, "Internet Connection Error, Please connect to working Internet connection");
                this.isApply = false;
                return;
            }
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(this.context)));
            nameValuePairs.add(new BasicNameValuePair("training_id", this.trainingId));
            new AsyncPostDataResponseNoProgress(this, 2, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.applyTraining));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 2 closes the screen only on success; any other answer lets Apply be tapped again. Code
     * 3 fills the views. Only JSONException is caught here.
     */
    public void onPostRequestSucess(int position, String response) {
        try {
            if (position == 2) {
                this.isApply = false;
                JSONObject commandResult = new JSONObject(response).getJSONObject("commandResult");
                // A success value other than "1" shows nothing and leaves the screen open.
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    AppUtils.showCustomAlert(this, "Apply successfully");
                    // The activity that started this one for a result receives 5112 as the result
                    // code when this screen finishes.
                    setResult(5112);
                    finish();
                }
            }
            // A plain if rather than else-if; position holds one value, so at most one branch
            // runs.
            if (position == 3) {
                JSONObject commandResult = new JSONObject(response).getJSONObject("commandResult");
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    // Unlike the list screen, fields are read from the single "data" object, not
                    // from an array.
                    JSONObject data = commandResult.getJSONObject("data");
                    this.productName.setText(data.getString("SessionName"));
                    this.product_quantity.setText(data.getString("SessionName"));
                    this.productType.setText(data.getString("JobCategoryName"));
                    this.ProductPrice.setText(data.getString("SessionFee"));
                    // For SessionTimeLine "Mon-Fri" and SessionPeriod "2 weeks" this shows
                    // "Mon-Fri(2 weeks)".
                    this.productAddress.setText(data.getString("SessionTimeLine") + "(" + data.getString("SessionPeriod") + ")");
                    this.description.setText("Description : " + data.getString("Description"));
                    this.JobTypeName.setText(data.getString("JobTypeName"));
                    // LocalityName "Central" and CityName "Pune" show as "Central , Pune".
                    this.locality.setText(data.getString("LocalityName") + " , " + data.getString("CityName"));
                    // Refreshed here so that the next Apply tap sees whether the user has already
                    // applied.
                    this.isapplied = data.getString("IsApplied");
                    // Picasso shows the placeholder until the image at FileUrl loads.
                    Picasso.with(this.context).load(data.getString("FileUrl")).placeholder(R.drawable.placeholder).into(this.product_image);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed apply clears the flag so Apply can be tapped again. A failed detail load leaves the
     * views as laid out.
     */
    public void onPostRequestFailed(int position, String response) {
        if (position == 2) {
            this.isApply = false;
        }
    }

    /**
     * Plays the same exit animation as the toolbar's up arrow.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    /**
     * Offline, it shows an alert and sends nothing, so the views keep their layout values.
     * Otherwise it posts logged_user, which is empty when nobody is logged in, and session_id with
     * code 3.
     */
    private void Trainigdetail() {
        try {
            if (!this.cd.isConnectingToInternet()) {
                AppUtils.showCustomAlert(this, "Internet Connection Error, Please connect to working Internet connection");
                return;
            }
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(this.context)));
            nameValuePairs.add(new BasicNameValuePair("session_id", this.trainingId));
            new AsyncPostDataResponse(this, 3, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.trainigdetail));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
