/*
 * Sets up a job-posting form from master data that AppUtils keeps. setData fills a job-type
 * spinner and an experience adapter, and each list ends with a placeholder entry whose id is "0".
 * Choosing a job type parses that type's category array into ModelSearch rows, shown in an overlay
 * list. text_speciality opens the overlay, and text_cancel or a tap on the overlay closes it. Type
 * names, ids and category strings sit in parallel lists that must keep the same index order.
 * onCreate needs init before setListener and setData, since both use the views and lists that init
 * creates.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.netsa.R;
import com.app.netsa.adapter.AdapterSpecialityListFilter;
import com.app.netsa.adapter.MultiSelectSpinnerAdapter;
import com.app.netsa.adapter.SingleSelectSpinnerAdapter;
import com.app.netsa.interfaces.ListenerPostData;
import com.app.netsa.interfaces.OnCustomItemClicListener;
import com.app.netsa.model.ModelSearch;
import com.app.netsa.utils.AppUtils;
import com.app.netsa.utils.GPSTracker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements OnCustomItemClicListener,ListenerPostData {

    Spinner spinner_jobtype;
    EditText input_job_title,input_jobdesc,input_workplace;
    SingleSelectSpinnerAdapter adapterJobtype,adapterExperience,adapterCity,adapterLocality,adapterSalary;
    ArrayList<String> cityList,localityList,jobTypeList,salaryList,specialityList;
    /**
     * Each name list in the line above pairs with the id list of the same prefix, matched by
     * index.
     */
    ArrayList<String> cityListId,localityListId,jobTypeListId,salaryListId,specialityListId;
    ArrayList<Integer> setSelection=new ArrayList<>();
    MultiSelectSpinnerAdapter adapterSpeciality;
    Context context;
    boolean selectedCity=false;
    Button btn_submit;
    GPSTracker gTraker;
    double mLat,mLong;
    Toolbar toolbar;
    TextView text_apply,text_cancel,text_speciality;
    ModelSearch modelSearch;
    private BroadcastReceiver broadcastReceiver;
    AdapterSpecialityListFilter adapterSpecialityListFilter;
    /**
     * specialityArray holds each job type's raw "Categories" JSON text, at the same index as that
     * type in jobTypeList. It has no entry for the trailing placeholder.
     */
    ArrayList<String> locArray=new ArrayList<>(),specialityArray=new ArrayList<>();
    ArrayList<String> arrayListExperience=new ArrayList<>();
    ArrayList<String> arrayListExperienceId=new ArrayList<>();
    /**
     * This is the same list object handed to adapterSpecialityListFilter. It is emptied and
     * refilled in place, so the adapter always sees the current rows.
     */
    ArrayList<ModelSearch> arrayListSpeciality=new ArrayList<>();
    ListView list_speciality;
    RelativeLayout rl_speciality;
    boolean islistVisible=false;
    /**
     * Reset to "" whenever a new job type is picked. text_cancel treats "" as nothing committed
     * and then clears every tick.
     */
    String selectedCategories="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Views are looked up in this second layout; the earlier setContentView is replaced by it.
        setContentView(R.layout.postjob);
        // context is set before init, because init builds GPSTracker and the lists with it.
        context=this;
        init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Post Job");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setListener();
        setData();
    }

    private void setData() {

        // The stored master data must hold "jobExperienceRange" and "jobTypes" arrays. If one is
        // missing, JSONException skips every later step, including the spinner and speciality
        // adapters, which then stay unset.
        String masterdata=AppUtils.getMasterData(context);
        try {
            JSONObject mainData=new JSONObject(masterdata);

            JSONArray experience=mainData.getJSONArray("jobExperienceRange");
            for( int i=0;i<experience.length();i++)
            {
                JSONObject jo=experience.getJSONObject(i);
                arrayListExperience.add(jo.getString("ExperienceRange"));
                arrayListExperienceId.add(jo.getString("Id"));
            }
            // The placeholder goes last so real entries keep indexes 0 to n-1, matching their ids.
            // For example, three ranges sit at 0–2 and "Select Experience" sits at 3 with id "0".
            arrayListExperience.add("Select Experience");
            arrayListExperienceId.add("0");

            adapterExperience = new SingleSelectSpinnerAdapter(context, arrayListExperience);

            JSONArray job_types=mainData.getJSONArray("jobTypes");
            for( int i=0;i<job_types.length();i++)
            {
                JSONObject jo=job_types.getJSONObject(i);
                jobTypeList.add(jo.getString("JobTypeName"));
                jobTypeListId.add(jo.getString("Id"));
                // Categories stay as raw JSON text and are parsed only when that type is picked.
                specialityArray.add(jo.getString("Categories"));
            }
            jobTypeList.add("Job Category");
            jobTypeListId.add("0");
            adapterJobtype = new SingleSelectSpinnerAdapter(context, jobTypeList);
            spinner_jobtype.setAdapter(adapterJobtype);
            // The position equal to adapterJobtype.getCount() is the no-choice state: it is
            // selected here, the item listener ignores it, and text_speciality refuses to open
            // while it is selected. With three job types, positions 0–2 index specialityArray, and
            // "Job Category" sits at index 3 of jobTypeList.
            spinner_jobtype.setSelection(adapterJobtype.getCount());

            adapterSpecialityListFilter=new AdapterSpecialityListFilter(context,MainActivity.this,arrayListSpeciality);
            list_speciality.setAdapter(adapterSpecialityListFilter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in init.
        unregisterReceiver(broadcastReceiver);
    }

    private void init() {

        //registering
        IntentFilter intentFilter = new IntentFilter();
        // Any "com.package.ACTION_LOGOUT" broadcast finishes this screen.
        intentFilter.addAction("com.package.ACTION_LOGOUT");

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");

                finish();
            }
        };

        registerReceiver(broadcastReceiver, intentFilter);




        gTraker=new GPSTracker(context);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        input_job_title=(EditText)findViewById(R.id.input_job_title);
        input_jobdesc=(EditText)findViewById(R.id.input_jobdesc);
        spinner_jobtype=(Spinner)findViewById(R.id.spinner_jobtype);
        input_workplace=(EditText)findViewById(R.id.input_workplace);
        btn_submit=(Button)findViewById(R.id.btn_submit);
        text_speciality=(TextView)findViewById(R.id.text_speciality);
        text_apply=(TextView)findViewById(R.id.text_apply);
        text_cancel=(TextView)findViewById(R.id.text_cancel);
        // The lists are created here, before setData appends to them. Calling setData before init
        // would throw NullPointerException at the first jobTypeList.add.
        cityList=new ArrayList<>();
        localityList=new ArrayList<>();
        jobTypeList=new ArrayList<>();
        salaryList=new ArrayList<>();

        cityListId=new ArrayList<>();
        localityListId=new ArrayList<>();
        jobTypeListId=new ArrayList<>();
        salaryListId=new ArrayList<>();
        specialityList=new ArrayList<>();
        specialityListId=new ArrayList<>();

        rl_speciality=(RelativeLayout)findViewById(R.id.rl_speciality);
        list_speciality=(ListView)findViewById(R.id.list_speciality);
    }

    private void setListener() {

        spinner_jobtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The placeholder has no categories entry, so it is skipped here rather than
                    // indexing specialityArray out of range.
                    if(position==adapterJobtype.getCount())
                    {

                    }
                    else
                    {
                        String cate=specialityArray.get(position);
                        // Picking a new type drops earlier picks: the committed text is cleared
                        // and the rows are rebuilt, each ModelSearch starting with selection 0.
                        selectedCategories="";
                        text_speciality.setText(selectedCategories);
                        // removeAll with the list itself empties it in place. Assigning a new list
                        // instead would leave the adapter holding the old one.
                        arrayListSpeciality.removeAll(arrayListSpeciality);

                        // cate is a JSON array of objects with "JobCategoryName" and "Id"; two
                        // objects yield two unselected rows. A malformed string lands in the catch
                        // after the list has already been emptied, and the adapter is not
                        // notified.
                        JSONArray category=new JSONArray(cate);
                        for(int i=0;i<category.length();i++)
                        {
                            JSONObject jo=category.getJSONObject(i);
                            modelSearch=new ModelSearch();
                            modelSearch.setEqCategory(jo.getString("JobCategoryName"));
                            modelSearch.setSetSelection(0);
                            modelSearch.setEqCategoryId(jo.getString("Id"));
                            arrayListSpeciality.add(modelSearch);
                        }
                        adapterSpecialityListFilter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });






        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_speciality.setVisibility(View.GONE);
                islistVisible=false;
                // Empty selectedCategories means nothing was committed, so all ticks are cleared.
                // Otherwise the ticks are left as they are.
                if(selectedCategories.equalsIgnoreCase(""))
                {
                    for(int i=0;i<arrayListSpeciality.size();i++)
                    {
                        arrayListSpeciality.get(i).setSetSelection(0);
                    }
                    adapterSpecialityListFilter.notifyDataSetChanged();
                }
            }
        });

        text_speciality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay opens only once a real job type is chosen, since its rows come from
                // that type's categories.
                if(spinner_jobtype.getSelectedItemPosition()==adapterJobtype.getCount())
                {
                    Toast.makeText(context,"Please select job type",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    rl_speciality.setVisibility(View.VISIBLE);
                    islistVisible=true;
                }
            }
        });

        rl_speciality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the overlay background hides it but keeps the ticks, unlike text_cancel.
                rl_speciality.setVisibility(View.GONE);
                islistVisible=false;
            }
        });
    }


    @Override
    public void onPostRequestSucess(int position, String response) {

    }

    @Override
    public void onPostRequestFailed(int position, String response) {

    }

    @Override
    public void onItemClickListener(int position, int flag) {

    }
}
