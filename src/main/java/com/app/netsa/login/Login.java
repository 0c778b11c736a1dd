/*
 * On a valid form it posts as call number 1 through AsyncPostDataResponse, which shows a dialog;
 * the screen itself is the listener, and openLanding turns a successful answer into stored user
 * data and a new screen. SignUp reuses openLanding, so both screens share one answer format.
 */
package com.app.netsa.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.netsa.R;
import com.app.netsa.activity.LandingActivity;
import com.app.netsa.asyntask.AsyncPostDataResponse;
import com.app.netsa.interfaces.ConnectionDetector;
import com.app.netsa.interfaces.ListenerPostData;
import com.app.netsa.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen: email and password are posted to login; the returned user is stored and
 * LandingActivity opens in place of this screen.
 */
public class Login extends AppCompatActivity implements ListenerPostData {
    Toolbar toolbar;
    EditText edt_email, edt_password;
    Button btn_login;
    TextView text_signup;
    Context context;
    /**
     * Created afresh on each login attempt.
     */
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        // init must run before setSupportActionBar, since it finds the toolbar that call needs.
        init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Login");
        // The home-as-up arrow is wired to finish in setListener.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setListener();
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_password = (EditText) findViewById(R.id.edt_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        text_signup = (TextView) findViewById(R.id.text_signup);
    }

    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    login();
                }
            }
        });
        text_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, SignUp.class);
                startActivity(in);
                // finish removes the login screen, so back from SignUp does not return here.
                finish();
            }
        });
    }

    private boolean isValid() {
        String email = edt_email.getText().toString().trim();
        // The email is trimmed but the password is not, so a password of only spaces passes this
        // check and is sent as typed.
        if (email.length() == 0 || edt_password.getText().toString().length() == 0) {
            AppUtils.showCustomAlert(Login.this, "Please enter email and password");
            return false;
        }
        // Format is checked only after both fields are non-empty, so an empty form shows the first
        // alert, not this one.
        if (!AppUtils.isEmailValid(email)) {
            AppUtils.showCustomAlert(Login.this, "Please enter a valid email");
            return false;
        }
        return true;
    }

    private void login() {
        try {
            cd = new ConnectionDetector(context);
            // Offline, nothing is posted and no dialog opens.
            if (!cd.isConnectingToInternet()) {
                AppUtils.showCustomAlert(Login.this, getString(R.string.message_network_problem));
            } else {
                List<NameValuePair> nameValuePairs = new ArrayList<>(2);
                nameValuePairs.add(new BasicNameValuePair("email", edt_email.getText().toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("password", edt_password.getText().toString()));
                // Call number 1 is what onPostRequestSucess checks for; the URL joins the base
                // address and the login path from string resources.
                new AsyncPostDataResponse(Login.this, 1, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.login));
            }
        } catch (Exception e) {
            // Any exception while building the request is only logged, leaving the screen
            // unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestSucess(int position, String response) {
        // Answers with other call numbers are ignored.
        if (position == 1) {
            openLanding(Login.this, response);
        }
    }

    /**
     * Handles a login or signUp answer: on success "1" stores the returned user and replaces the
     * calling screen with LandingActivity, otherwise shows the server's message.
     */
    static void openLanding(Activity activity, String response) {
        try {
            // A body that is not JSON or lacks commandResult, success or data throws
            // JSONException, which is only logged, so nothing visible happens.
            JSONObject jObj = new JSONObject(response).getJSONObject("commandResult");
            // success is compared as text, so only "1" passes; "0" or "true" shows the server's
            // message instead.
            if (jObj.getString("success").equalsIgnoreCase("1")) {
                AppUtils.setUserData(activity, jObj.getJSONObject("data"));
                Intent in = new Intent(activity, LandingActivity.class);
                activity.startActivity(in);
                // Finishing the calling screen keeps back from LandingActivity from returning to
                // it.
                activity.finish();
            } else {
                AppUtils.showCustomAlert(activity, jObj.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int position, String response) {
        // Failures show one fixed alert and ignore the response text.
        AppUtils.showCustomAlert(Login.this, getString(R.string.problem_server));
    }
}
