/*
 * Lists the applicants for one job, identified by the "job_id" extra. The list is fetched by
 * posting job_id in one of two ways. On open it goes through AsyncPostDataResponse with request
 * code 1. On a swipe refresh, or after the status screen returns result 22, it goes through
 * AsyncPostDataResponseNoProgress with code 2. onPostRequestSucess handles replies by that code,
 * passed as position. A successful reply refills the shared arrayList in place and attaches a new
 * AdapterJobApplicantList, and item clicks with flag 1 open Activity_JobStatus for the tapped
 * applicant. A receiver registered in init for the logout action finishes the screen and is
 * unregistered in onDestroy.
 */
package com.app.netsa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.netsa.R;
import com.app.netsa.adapter.AdapterJobApplicantList;
import com.app.netsa.asyntask.AsyncPostDataResponse;
import com.app.netsa.asyntask.AsyncPostDataResponseNoProgress;
import com.app.netsa.interfaces.ConnectionDetector;
import com.app.netsa.interfaces.ListenerPostData;
import com.app.netsa.interfaces.OnCustomItemClicListener;
import com.app.netsa.model.ModelSearch;
import com.app.netsa.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class JobApplicantsList extends AppCompatActivity implements OnCustomItemClicListener,
        ListenerPostData{
    private BroadcastReceiver broadcastReceiver;
    Toolbar toolbar;
    /**
     * Set to this activity in onCreate before init(), which needs it for the layout manager.
     */
    Context context;

    private RecyclerView mRecyclerView;
    TextView text_checkout,text_total_price;

    AdapterJobApplicantList adapterJobApplicantList;
    /**
     * Only a holder for the item being built in the parse loop; each iteration replaces it with a
     * new instance.
     */
    ModelSearch modelSearch;
    /**
     * Created once in onCreate; both reply branches clear and refill this same instance, and item
     * clicks index into it.
     */
    ArrayList<ModelSearch> arrayList;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ConnectionDetector cd;
    String job_id="";
    /**
     * Raw JSON text of the "jobDetails" object from the latest successful reply. It stays empty
     * until such a reply arrives and is forwarded unchanged to the status screen.
     */
    String jobDetails="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_applicants_list);
        context=this;
        // init must run before setSupportActionBar and setListener, which use the toolbar and
        // swipe layout it looks up.
        init();
        arrayList=new ArrayList<>();

        setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle("Applicants");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setListener();
        Intent in=getIntent();
        // getExtras() returns null for an intent without extras, and then this line throws; with
        // extras but no "job_id" key, job_id becomes null.
        job_id=in.getExtras().getString("job_id");
        getApplicantsList();
    }

    private void getApplicantsList() {
        try {
            cd = new ConnectionDetector(context);
            // Without a connection only an alert is shown: no request is sent and the list stays
            // empty.
            if (!cd.isConnectingToInternet()) {
                AppUtils.showCustomAlert(this,"Internet Connection Error, " +
                        "Please connect to working Internet connection");
            }else {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("job_id",job_id));
                // Code 1 marks the reply as the first load, handled by the first branch of
                // onPostRequestSucess.
                new AsyncPostDataResponse(this, 1, nameValuePairs,
                        getString(R.string.url_base_new) + getString(R.string.jobApplicants));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getApplicantsListRefresh() {
        try {
            cd = new ConnectionDetector(context);
            if (!cd.isConnectingToInternet()) {
                // Stops the spinner that the pull gesture started, since no reply will arrive to
                // stop it.
                mSwipeRefreshLayout.setRefreshing(false);
                AppUtils.showCustomAlert(this,"Internet Connection Error, " +
                        "Please connect to working Internet connection");
            }else {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("job_id",job_id));
                new AsyncPostDataResponseNoProgress(this, 2, nameValuePairs,
                        getString(R.string.url_base_new) + getString(R.string.jobApplicants));

                // Turned on explicitly because this method is also called from onActivityResult,
                // where no pull gesture started the spinner; the code-2 branch turns it off again.
                mSwipeRefreshLayout.setRefreshing(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(){
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive","Logout in progress");
                // Closes this screen when the logout broadcast arrives.
                finish();
            }
        };
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(broadcastReceiver, intentFilter);

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        text_checkout=(TextView) findViewById(R.id.text_checkout);
        text_total_price=(TextView) findViewById(R.id.text_total_price);
        mRecyclerView=(RecyclerView) findViewById(R.id.recycler_view);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mSwipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getApplicantsListRefresh();
            }
        });
    }

    @Override
    public void onItemClickListener(int position, int flag) {
        // Only flag 1 is acted on; any other flag from the adapter is ignored.
        if(flag==1){
            Intent in=new Intent(context,Activity_JobStatus.class);
            // Passes the applicant's raw JSON stored by setJobArray, together with the job's JSON
            // from the latest reply.
            in.putExtra("detail",arrayList.get(position).getJobArray());
            in.putExtra("jobDetails",jobDetails);
            // Request code 21 is matched in onActivityResult.
            startActivityForResult(in,21);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair 21 and 22 triggers a refresh; a cancelled or different result leaves the
        // list unchanged.
        if(requestCode==21&&resultCode==22){
            getApplicantsListRefresh();
        }
    }

    @Override
    public void onPostRequestSucess(int position, String result) {
        try {

            // Codes 1 and 2 expect the same reply shape: commandResult.success must equal "1",
            // with case ignored, before data.jobDetails and data.jobApplicants are read. Any other
            // position is ignored.
            if (position == 1) {
                JSONObject object = new JSONObject(result);
                JSONObject objectCommand = object.getJSONObject("commandResult");
                    if (objectCommand.getString("success").equalsIgnoreCase("1")) {
                        JSONObject objectData = objectCommand.getJSONObject("data");
                        // Stored before the array is read, so jobDetails is updated even when
                        // parsing an applicant later fails.
                        jobDetails=objectData.getJSONObject("jobDetails").toString();
                        JSONArray array = objectData.getJSONArray("jobApplicants");

                        // removeAll with the list itself empties it in place, which keeps the same
                        // instance that the click handler reads.
                        arrayList.removeAll(arrayList);

                        for (int i = 0; i < array.length(); i++) {
                            // Every key read here must be present; a missing one throws and jumps
                            // to the catch below with the list partly refilled.
                            JSONObject jo = array.getJSONObject(i);
                            modelSearch=new ModelSearch();
                            modelSearch.setApplicantId(jo.getString("ApplicantId"));
                            modelSearch.setApplicationId(jo.getString("ApplicationId"));
                            modelSearch.setStatus(jo.getString("Status"));
                            modelSearch.setApplicationDate(jo.getString("ApplicationDate"));
                            modelSearch.setApplicantName(jo.getString("ApplicantName"));
                            modelSearch.setApplicantEmail(jo.getString("ApplicantEmail"));
                            modelSearch.setApplicantImage(jo.getString("ApplicantImage"));

                            modelSearch.setStatusId(jo.getString("StatusId"));
                            modelSearch.setFileUrl(jo.getString("FileUrl"));

                            // The whole applicant object is kept as text, and a click forwards it
                            // as the "detail" extra.
                            modelSearch.setJobArray(jo.toString());
                            arrayList.add(modelSearch);
                        }

                        // A new adapter for each reply, built over the same list instance.
                        adapterJobApplicantList = new AdapterJobApplicantList(context,this, arrayList);
                        mRecyclerView.setAdapter(adapterJobApplicantList);

                    } else {
                        // When success is not "1", the server's "message" is shown and the list
                        // keeps its previous content.
                        AppUtils.showCustomAlert(this, objectCommand.getString("message"));
                    }
            } else if (position == 2) {
                JSONObject object = new JSONObject(result);
                JSONObject objectCommand = object.getJSONObject("commandResult");
                if (objectCommand.getString("success").equalsIgnoreCase("1")) {
                    JSONObject objectData = objectCommand.getJSONObject("data");
                    jobDetails=objectData.getJSONObject("jobDetails").toString();
                    JSONArray array = objectData.getJSONArray("jobApplicants");

                    arrayList.removeAll(arrayList);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jo = array.getJSONObject(i);
                        modelSearch=new ModelSearch();
                        modelSearch.setStatusId(jo.getString("StatusId"));
                        modelSearch.setApplicantId(jo.getString("ApplicantId"));
                        modelSearch.setApplicationId(jo.getString("ApplicationId"));
                        modelSearch.setStatus(jo.getString("Status"));
                        modelSearch.setApplicationDate(jo.getString("ApplicationDate"));
                        modelSearch.setApplicantName(jo.getString("ApplicantName"));
                        modelSearch.setApplicantEmail(jo.getString("ApplicantEmail"));
                        modelSearch.setApplicantImage(jo.getString("ApplicantImage"));

                        modelSearch.setFileUrl(jo.getString("FileUrl"));
                        modelSearch.setJobArray(jo.toString());
                        arrayList.add(modelSearch);
                    }

                    adapterJobApplicantList = new AdapterJobApplicantList(context,this, arrayList);
                    mRecyclerView.setAdapter(adapterJobApplicantList);
                    // This branch differs from the code-1 branch only in stopping the refresh
                    // spinner, on success and on a non-"1" result alike.
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    AppUtils.showCustomAlert(this, objectCommand.getString("message"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The list may have been emptied and partly refilled: the shown adapter redraws it, and
            // a refresh's spinner stops.
            if (adapterJobApplicantList != null)
                adapterJobApplicantList.notifyDataSetChanged();
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A reported failure changes nothing here: the list and views keep their current state.
     */
    @Override
    public void onPostRequestFailed(int position, String result) {

    }


}
