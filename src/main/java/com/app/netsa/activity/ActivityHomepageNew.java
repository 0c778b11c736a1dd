/*
 * Alternative entry screen whose six text links open the job and training searches, the old and
 * new equipment search lists, and login and signup. It finishes on the logout broadcast,
 * registered in init and removed in onDestroy. It plays a reverse slide animation when the user
 * backs out.
 */
package com.app.netsa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.netsa.R;
import com.app.netsa.login.Login;
import com.app.netsa.login.SignUp;

public class ActivityHomepageNew extends AppCompatActivity {
    TextView text_postjob, text_training, text_buy_sell,text_new_salon,text_login,text_signup;
    Context context;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_new);
        context = this;
        // init finds every link view, so it must precede setListener, which dereferences them.
        init();
        setListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in init so it is not left registered after the activity
        // is gone.
        unregisterReceiver(broadcastReceiver);
    }

    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        // Any broadcast with the logout action closes this screen, matching the receivers in
        // ActivityHomepage and ActivityAddPost.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        //registering our receiver
        this.registerReceiver(broadcastReceiver, intentFilter);
        text_postjob = (TextView) findViewById(R.id.text_postjob);
        text_training = (TextView) findViewById(R.id.text_training);
        text_buy_sell = (TextView) findViewById(R.id.text_buy_sell);
        text_new_salon = (TextView) findViewById(R.id.text_new_salon);
        text_login = (TextView) findViewById(R.id.text_login);
        text_signup = (TextView) findViewById(R.id.text_signup);
    }

    private void setListener() {
        text_postjob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Job and training links pass only a title extra to their search lists.
                Intent in = new Intent(context, SearchJobList.class);
                in.putExtra("title", "Search Post Job");
                startActivity(in);
            }
        });
        text_training.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, TrainingSearchList.class);
                in.putExtra("title", "Search Training");
                startActivity(in);
            }
        });
        // Unlike ActivityHomepage, the equipment links open the search lists directly, with no
        // category chooser step and no pagetype extra; old equipment is type 2, new is type 1.
        text_buy_sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, OldEquipmentSearchList.class);
                in.putExtra("equipment_type", "2");
                in.putExtra("title", "Buy or Sell old Salon Equipment");
                startActivity(in);
            }
        });
        text_new_salon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, NewEquipmentSearchList.class);
                in.putExtra("equipment_type", "1");
                in.putExtra("title", "Buy New Equipment/Accessories");
                startActivity(in);
            }
        });
        // Login and signup use the enter and exit animations; the other links use the default
        // transition.
        text_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, Login.class);
                startActivity(in);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        text_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, SignUp.class);
                startActivity(in);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The pending transition is overridden after finishing so leaving the screen plays
        // left_to_right and right_to_left instead of the default animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
