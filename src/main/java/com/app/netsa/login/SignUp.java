/*
 * Checks the form locally, maps the checked radio button to a role code, and posts five fields as
 * call number 1 through AsyncPostDataResponse; the answer goes to Login.openLanding, so a
 * successful sign-up ends exactly like a login.
 */
package com.app.netsa.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.app.netsa.R;
import com.app.netsa.asyntask.AsyncPostDataResponse;
import com.app.netsa.interfaces.ConnectionDetector;
import com.app.netsa.interfaces.ListenerPostData;
import com.app.netsa.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sign-up screen: name, email, mobile, password and the user's kind (role "3" salon/spa
 * professional, "2" salon/spa owner, "4" training institute) are posted to signUp, and the new
 * user is left logged in as after Login.
 */
public class SignUp extends AppCompatActivity implements ListenerPostData {
    Toolbar toolbar;
    EditText edt_name, edt_email, edt_mobile, edt_password;
    RadioGroup radio_role;
    Button btn_signup;
    Context context;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        context = this;
        // init runs first because setSupportActionBar needs the toolbar it finds.
        init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Sign Up");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setListener();
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_password = (EditText) findViewById(R.id.edt_password);
        radio_role = (RadioGroup) findViewById(R.id.radio_role);
        btn_signup = (Button) findViewById(R.id.btn_signup);
    }

    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow just closes the form, discarding its input.
                finish();
            }
        });
        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    signUp();
                }
            }
        });
    }

    /**
     * The role sent for the checked kind, or "" when none is checked.
     */
    private String getRole() {
        // getCheckedRadioButtonId returns -1 when nothing is checked, which matches no branch.
        int id = radio_role.getCheckedRadioButtonId();
        if (id == R.id.radio_professional) {
            return "3";
        } else if (id == R.id.radio_owner) {
            // Example: with the owner button checked, id equals R.id.radio_owner and "2" is
            // returned.
            return "2";
        } else if (id == R.id.radio_institute) {
            return "4";
        }
        // The empty string is the signal isValid tests for a missing choice.
        return "";
    }

    private boolean isValid() {
        // Only the password is not trimmed, so spaces count as a password while name, email and
        // mobile need visible characters.
        if (edt_name.getText().toString().trim().length() == 0
                || edt_email.getText().toString().trim().length() == 0
                || edt_mobile.getText().toString().trim().length() == 0
                || edt_password.getText().toString().length() == 0) {
            AppUtils.showCustomAlert(SignUp.this, "Please fill all the fields");
            return false;
        }
        // The email is checked only once all fields are filled, and the role only after a valid
        // email, so the user sees one alert at a time in this order.
        if (!AppUtils.isEmailValid(edt_email.getText().toString().trim())) {
            AppUtils.showCustomAlert(SignUp.this, "Please enter a valid email");
            return false;
        }
        // Without this check the request would carry an empty role.
        if (getRole().length() == 0) {
            AppUtils.showCustomAlert(SignUp.this, "Please select your category");
            return false;
        }
        return true;
    }

    private void signUp() {
        try {
            cd = new ConnectionDetector(context);
            // Offline, the form stays as it is and nothing is sent.
            if (!cd.isConnectingToInternet()) {
                AppUtils.showCustomAlert(SignUp.this, getString(R.string.message_network_problem));
            } else {
                // Capacity 5 matches the five fields added below.
                List<NameValuePair> nameValuePairs = new ArrayList<>(5);
                nameValuePairs.add(new BasicNameValuePair("name", edt_name.getText().toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("email", edt_email.getText().toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("mobile", edt_mobile.getText().toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("password", edt_password.getText().toString()));
                // getRole is called again here; it cannot be empty because isValid already
                // rejected that case.
                nameValuePairs.add(new BasicNameValuePair("role", getRole()));
                // Call number 1 is the only one onPostRequestSucess acts on; the URL is the base
                // address plus the signUp path from string resources.
                new AsyncPostDataResponse(SignUp.this, 1, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.signUp));
            }
        } catch (Exception e) {
            // Exceptions while building the request are only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestSucess(int position, String response) {
        if (position == 1) {
            // openLanding is package-private and static in Login, so this screen, in the same
            // package, can pass itself as the activity to finish.
            Login.openLanding(SignUp.this, response);
        }
    }

    @Override
    public void onPostRequestFailed(int position, String response) {
        // Server and network failures share one fixed alert; the response text is not shown.
        AppUtils.showCustomAlert(SignUp.this, getString(R.string.problem_server));
    }
}
