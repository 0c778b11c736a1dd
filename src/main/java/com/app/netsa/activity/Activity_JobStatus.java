/*
 * Shows one job application and lets the user move it to a later status or reject it. onCreate
 * runs init to find the views and register the logout receiver, attaches the click listeners, then
 * setData parses the "detail" and "jobDetails" JSON extras into the text views and builds the
 * status spinner from the current status. Either button stores the wanted status in
 * application_status and calls changeStatus, which builds the POST parameters and hands them to
 * AsyncPostDataResponse with request code 1. onPostRequestSucess reads the server's commandResult
 * and, on success, returns result code 22 and closes the screen.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.netsa.R;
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

public class Activity_JobStatus extends AppCompatActivity implements ListenerPostData{

	Spinner spinner_status;

	ArrayAdapter<String> adapterStatus;
	/**
	 * statusList holds labels and statusListId the matching ids at the same index, so one spinner
	 * position picks an entry from both.
	 */
	ArrayList<String> statusList;
	ArrayList<String> statusListId;
	ImageView image_background;
	ImageView img_back;
	RelativeLayout rl_main_layout;
	/**
	 * Status id read from "StatusId"; it decides which statuses the spinner offers.
	 */
	String statusId = "";




	ConnectionDetector connectionDetector;
	Context context;
	private BroadcastReceiver broadcastReceiver;

	TextView applicantName,text_email,text_job_name;
	String jobDetail = "";
	TextView text_change_status;
	String application_id = "";
	String detail = "";
	TextView text_reject;
	/**
	 * "5" means reject; any other value makes changeStatus send the spinner's choice instead.
	 */
	String application_status = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_activity__job_status);
		context = this;
		init();
		// These empty lists stay in use if setData's status id matches none of its branches,
		// leaving the spinner with no entries.
		statusList = new ArrayList<>();
		statusListId = new ArrayList<>();
		// setListener uses the views init found, so it must run after init.
		setListener();
		Intent in = getIntent();
		// Both extras are raw JSON strings that are only parsed later, in setData.
		detail = in.getExtras().getString("detail");
		jobDetail = in.getExtras().getString("jobDetails");
		setData();
	}

	private void setData(){
		try {
			JSONObject data = new JSONObject(detail);
			Log.e("jobDetail",jobDetail);
			JSONObject jobDetails = new JSONObject(jobDetail);
			text_job_name.setText(jobDetails.getString("Title"));
			application_id = data.getString("ApplicationId");
			statusId = data.getString("StatusId");
			applicantName.setText(data.getString("ApplicantName"));
			text_email.setText(data.getString("ApplicantEmail"));
			// Starts as the loaded status; either button overwrites it before changeStatus reads
			// it.
			application_status = statusId;

			// Each branch offers the current status and every later one, in the order 1, 2, 3, 4,
			// 6; 5 is never offered because the reject button sends it. For example statusId "3"
			// gives Short_listed, Selected, Joined with ids 3, 4, 6.
			if (statusId.equalsIgnoreCase("1")){
				statusList = new ArrayList<>();
				statusListId = new ArrayList<>();
				statusList.add("Offered");
				statusList.add("Interviewed");
				statusList.add("Short_listed");
				statusList.add("Selected");
				statusList.add("Joined");

				statusListId.add("1");
				statusListId.add("2");
				statusListId.add("3");
				statusListId.add("4");
				statusListId.add("6");


			}else if (statusId.equalsIgnoreCase("2")){
				statusList = new ArrayList<>();
				statusListId = new ArrayList<>();
				statusList.add("Interviewed");
				statusList.add("Short_listed");
				statusList.add("Selected");
				statusList.add("Joined");

				statusListId.add("2");
				statusListId.add("3");
				statusListId.add("4");
				statusListId.add("6");
			}else if (statusId.equalsIgnoreCase("3")){
				statusList = new ArrayList<>();
				statusListId = new ArrayList<>();
				statusList.add("Short_listed");
				statusList.add("Selected");
				statusList.add("Joined");

				statusListId.add("3");
				statusListId.add("4");
				statusListId.add("6");
			}else if (statusId.equalsIgnoreCase("4")){
				statusList = new ArrayList<>();
				statusListId = new ArrayList<>();
				statusList.add("Selected");
				statusList.add("Joined");

				statusListId.add("4");
				statusListId.add("6");
			}else if (statusId.equalsIgnoreCase("6")){
				statusList = new ArrayList<>();
				statusListId = new ArrayList<>();
				statusList.add("Joined");

				statusListId.add("6");
			}
			adapterStatus = new ArrayAdapter<>(getApplicationContext(),R.layout.row_spinner,R.id.text_item, statusList);
			spinner_status.setAdapter(adapterStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
	private void init(){
		IntentFilter intentFilter = new IntentFilter();
		// The receiver finishes this screen on the logout broadcast and stays registered until
		// onDestroy unregisters it.
		intentFilter.addAction("com.package.ACTION_LOGOUT");

		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d("onReceive", "Logout in progress");
				Activity_JobStatus.this.finish();
			}
		};

		//registering our receiver
		this.registerReceiver(broadcastReceiver, intentFilter);
		rl_main_layout = (RelativeLayout)findViewById(R.id.rl_main_layout);
		spinner_status = (Spinner)findViewById(R.id.spinner_status);
		image_background = (ImageView)findViewById(R.id.image_background);
		img_back = (ImageView)findViewById(R.id.img_back);
		applicantName = (TextView)findViewById(R.id.applicantName);
		text_email = (TextView)findViewById(R.id.text_email);
		text_job_name = (TextView)findViewById(R.id.text_job_name);
		text_change_status = (TextView)findViewById(R.id.text_change_status);
		text_reject= (TextView)findViewById(R.id.text_reject);

	}

	private void setListener(){
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                finish();
			}
		});

		text_change_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets application_status from statusId, clearing a "5" left by an earlier
				// reject that did not close the screen; if statusId is itself "5", this button
				// also sends 5.
				application_status = statusId;
				changeStatus();
			}
		});

		text_reject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				application_status="5";
				changeStatus();
			}
		});
	}


	private void changeStatus(){
		try{
			connectionDetector = new ConnectionDetector(context);
			// With no connection only an alert shows and nothing is sent.
			if(!connectionDetector.isConnectingToInternet()){
				AppUtils.showCustomAlert(this,getResources().getString(R.string.message_network_problem));
			}else{
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("application_id",application_id));
				nameValuePairs.add(new BasicNameValuePair("table_id","1"));
				// The position indexes statusListId: with statusId "2" and Joined chosen at
				// position 3, the sent status is "6".
				int position =spinner_status.getSelectedItemPosition();
				// a rejection sends status 5 instead of the spinner's choice
				String newStatus = application_status.equalsIgnoreCase("5") ? application_status : statusListId.get(position);
				nameValuePairs.add(new BasicNameValuePair("application_status",newStatus));
				// Code 1 is the only code onPostRequestSucess acts on; the URL joins the
				// url_base_new and changeApplicationStatus strings.
				AsyncPostDataResponse asyncGetDataResponse = new AsyncPostDataResponse(this, 1,nameValuePairs, getString(R.string.url_base_new) + getString(R.string.changeApplicationStatus));
			}

		}catch(Exception e){
			// Any error while building the request is only printed; the user sees nothing.
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//unregistering receiver
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();

	}

	@Override
	public void onPostRequestSucess(int position, String response) {
		// Responses carrying any other request code are ignored.
		if(position == 1){
			try {
				JSONObject commandResult = new JSONObject(response).getJSONObject("commandResult");
				// On "1" the server's message shows, the caller gets result code 22 and the screen
				// closes; otherwise the message shows and the screen stays open for another try.
				if(commandResult.getString("success").equalsIgnoreCase("1")){
					AppUtils.showCustomAlert(this,commandResult.getString("message"));
					setResult(22);
					finish();
				}else{
					AppUtils.showCustomAlert(this,commandResult.getString("message"));
				}
			} catch (JSONException e) {
				// An unparseable reply is only printed, with no alert.
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onPostRequestFailed(int position, String response) {
		// Shown for any request code; the response text is not used.
		AppUtils.showCustomAlert(this,getResources().getString(R.string.problem_server));
	}
}
