/*
 * Entry screen for users who are not logged in. On Android 6.0 and later it asks for the whole
 * location, storage, SMS, camera and calling permission set at once if any of them is missing. It
 * then wires the login and signup links and four search tiles to their activities. Each tile
 * passes a title extra, and the equipment tiles also pass an equipment type and a page type. Like
 * the other screens it finishes on the logout broadcast, registering the receiver in init and
 * removing it in onDestroy.
 */
package com.app.netsa.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.netsa.R;
import com.app.netsa.interfaces.ConnectionDetector;
import com.app.netsa.login.Login;
import com.app.netsa.login.SignUp;

import org.json.JSONArray;

public class ActivityHomepage extends AppCompatActivity {
    TextView text_login,text_signup,text_skip;
    RelativeLayout rel_searchjob,rel_searchtraining,rel_searcholdequip,rel_searchnewequip;
    Context context;
    int PERMISSION_ALL = 1;
    /**
     * Requested together under the single request code PERMISSION_ALL.
     */
    String[]PERMISSIONS = {android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.ACCESS_COARSE_LOCATION,android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.RECEIVE_SMS,android.Manifest.permission.READ_SMS,android.Manifest.permission.CAMERA,android.Manifest.permission.CALL_PHONE};
    ConnectionDetector cd;
    private BroadcastReceiver broadcastReceiver;
    JSONArray contactsArray;
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_homepage);
        context=this;
        // init finds the views that setListener attaches listeners to, so it must run first.
        init();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the logout receiver registered in init.
        unregisterReceiver(broadcastReceiver);
    }

    private void init(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");


        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive","Logout in progress");
                finish();
            }
        };
        //registering our receiver
        this.registerReceiver(broadcastReceiver, intentFilter);
        // Runtime permissions exist only from Marshmallow, so older devices skip the request and
        // keep their install-time grants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (!hasPermissions(this, PERMISSIONS)) {
                // Asks for the whole array at once even if only one entry is missing; the result
                // comes back with request code 1.
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            }

        }
        // The same interfaces.ConnectionDetector that Splash uses.
        cd=new ConnectionDetector(this);
        text_login=(TextView) findViewById(R.id.text_login);
        rel_searchjob=(RelativeLayout) findViewById(R.id.rel_searchjob);
        rel_searchtraining=(RelativeLayout) findViewById(R.id.rel_searchtraining);
        rel_searcholdequip=(RelativeLayout) findViewById(R.id.rel_searcholdequip);
        rel_searchnewequip=(RelativeLayout) findViewById(R.id.rel_searchnewequip);
        text_signup=(TextView) findViewById(R.id.text_signup);
    }

    /**
     * Returns false at the first permission not granted, and true when all are granted. Below
     * Marshmallow, or with a null context or array, the loop is skipped and it returns true; an
     * empty array also yields true. For example, with location granted but CAMERA denied, the loop
     * stops at CAMERA and returns false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    private void setListener(){
        // Login and signup open with the enter and exit transition animations; the tiles use the
        // default transition.
        text_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(context,Login.class);
                startActivity(in);
                overridePendingTransition(R.anim.enter,R.anim.exit);

            }
        });
        text_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(context,SignUp.class);
                startActivity(in);
                overridePendingTransition(R.anim.enter,R.anim.exit);
            }
        });
        // Passes its screen title as the title extra.
        rel_searchjob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(context,SearchJobList.class);
                in.putExtra("title","Search Post Job");
                startActivity(in);
            }
        });

        rel_searchtraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(context,TrainingSearchList.class);
                in.putExtra("title","Search Training");
                startActivity(in);
            }
        });
        // Old equipment is equipment_type 2 and new equipment is type 1; both tiles send pagetype
        // 1 to their category chooser.
        rel_searcholdequip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(context,ChooseOldEquipmentCategory.class);
                in.putExtra("equipment_type","2");
                in.putExtra("pagetype","1");
                in.putExtra("title","Buy or Sell old Salon Equipment");
                startActivity(in);
            }
        });
        rel_searchnewequip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(context,ChooseNewEquipmentCategory.class);
                in.putExtra("equipment_type","1");
                in.putExtra("pagetype","1");
                in.putExtra("title","Buy New Equipment/Accessories");
                startActivity(in);
            }
        });
    }
}
