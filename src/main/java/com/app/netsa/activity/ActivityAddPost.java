/*
 * Form screen for adding a post: it fills the city, locality and category spinners from fixed
 * in-memory arrays and wires the toolbar's back arrow to close the screen. It also listens for the
 * app-wide logout broadcast and finishes when one arrives. That receiver is registered in init and
 * removed in onDestroy.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.netsa.R;

public class ActivityAddPost extends AppCompatActivity {
    Toolbar toolbar;
    EditText edt_emailaddress,edt_instituteName,edt_business_yesr;
    EditText edt_experience,edt_center;
    Button btn_submit;
    Context context;
    private BroadcastReceiver broadcastReceiver;
    Spinner spinner_city,spinner_locality,spinner_category;
    String citylist[]={"Noida","Delhi","pune","Banglore"};
    String localityList[]={"Noida sec-63","Delhi","pune","Banglore"};
    /**
     * Index 0 is a prompt rather than a real category, and it is what the spinner shows first.
     */
    String categoryList[]={"Select your category","Salon/Spa Professionals ","Salon/Spa owners","Training Institute"};
    ArrayAdapter<String> adpCategory,adpCity,adpLocality;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addpost);
        context=this;
        // init must run first: it finds toolbar and the spinners, which the following calls use.
        init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Add Post");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // setListener already ran at the end of init; calling it again just replaces the same
        // listeners.
        setListener();
        // Each adapter renders its items with row_spinner, placing the string into its text_item
        // view.
        adpCity=new ArrayAdapter<String>(context,R.layout.row_spinner,R.id.text_item,citylist);
        spinner_city.setAdapter(adpCity);
        adpLocality=new ArrayAdapter<String>(context,R.layout.row_spinner,R.id.text_item,localityList);
        spinner_locality.setAdapter(adpLocality);
        adpCategory=new ArrayAdapter<String>(context,R.layout.row_spinner,R.id.text_item,categoryList);
        spinner_category.setAdapter(adpCategory);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the logout receiver that init registered, so it does not outlive the activity.
        unregisterReceiver(broadcastReceiver);
    }

    private void init(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");


        // Any broadcast with the logout action finishes this screen, so logging out elsewhere
        // closes it.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive","Logout in progress");
                finish();
            }
        };
        //registering our receiver
        this.registerReceiver(broadcastReceiver, intentFilter);
        toolbar=(Toolbar) findViewById(R.id.toolbar);
        edt_emailaddress=(EditText) findViewById(R.id.edt_emailaddress);
        edt_instituteName=(EditText) findViewById(R.id.edt_instituteName);
        edt_experience=(EditText) findViewById(R.id.edt_experience);
        spinner_city=(Spinner) findViewById(R.id.spinner_city);
        spinner_locality=(Spinner) findViewById(R.id.spinner_locality);
        spinner_category=(Spinner) findViewById(R.id.spinner_category);
        edt_business_yesr=(EditText) findViewById(R.id.edt_business_yesr);
        edt_center=(EditText) findViewById(R.id.edt_center);
        btn_submit=(Button) findViewById(R.id.btn_submit);
        setListener();
    }

    /**
     * Must run after init has found toolbar and btn_submit, which it dereferences.
     */
    private void setListener(){
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
