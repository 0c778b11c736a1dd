/*
 * Builds a form for posting a training session, fills its four spinners from cached master-data
 * JSON, and posts the entries to the server. onCreate calls init to bind views, create the lists
 * and register a logout receiver, then setListener, then setData. Picking a city or a job type
 * refills the dependent locality or category spinner from JSON stored at the same index. Every
 * label list has a parallel id list, and a placeholder with id "0" is appended last so validation
 * can tell when nothing was chosen. A valid submit posts name-value pairs asynchronously, and the
 * reply returns through onPostRequestSucess with request code 1.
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
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.netsa.R;
import com.app.netsa.adapter.SingleSelectSpinnerAdapter;
import com.app.netsa.asyntask.AsyncPostDataResponse;
import com.app.netsa.interfaces.ListenerPostData;
import com.app.netsa.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostTraining extends AppCompatActivity implements ListenerPostData {
    Toolbar toolbar;
    EditText input_session_name, input_period, input_price, input_desc;
    Spinner spinner_city, spinner_locality, spinner_jobtype, spinner_category;
    TextView text_submit, input_from_date, input_to_date;
    RadioGroup radio_grp;
    RadioButton radio_residential, radio_nonresidential;
    /**
     * Sent as-is in the is_residential field; it stays "0" until a radio button is checked, then
     * becomes "1" or "2".
     */
    String is_residential = "0";
    /**
     * Set true by either radio button, so validation uses it only to require that one of the two
     * was picked.
     */
    boolean isResidential = false;
    SingleSelectSpinnerAdapter adapterCity, adapterLocality, adapterJobtype, adapterCategory;
    Context context;
    /**
     * Each label list is kept index-aligned with its Id list: position n in a spinner maps to the
     * id at n. categoryArray holds, for each job type index, that type's categories as JSON text.
     */
    ArrayList<String> cityList, jobTypeList, categoryList, localityList
            , cityListId, jobTypeListId, categoryListId, localityListId, categoryArray;
    private BroadcastReceiver broadcastReceiver;
    /**
     * For each city index, the JSON text of that city's localities, parsed again every time that
     * city is selected.
     */
    ArrayList<String> locArray;
    Calendar calStartDate, calEndDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posttraining);
        context = this;
        init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Post Training");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setListener();
        setData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * For each city, the name, id and localities JSON are stored at the same index in three lists.
     * Then "Select City" with id "0" is appended and the spinner selects position
     * adapterCity.getCount(), which the rest of the class treats as unselected. Example: with
     * cities A and B, cityList becomes [A, B, Select City], cityListId becomes [idA, idB, "0"],
     * and locArray holds two entries. A JSONException stops the filling at that point, so spinners
     * after it get no adapter.
     */
    private void setData() {
        String masterdata = AppUtils.getMasterData(context);
        try {
            JSONObject mainData = new JSONObject(masterdata);
            JSONArray cities = mainData.getJSONArray("citiesLocalities");
            for (int i = 0; i < cities.length(); i++) {
                JSONObject jo1 = cities.getJSONObject(i);
                cityList.add(jo1.getString("CityName"));
                cityListId.add(jo1.getString("Id"));
                locArray.add(jo1.getJSONArray("Localities").toString());
            }
            cityList.add("Select City");
            cityListId.add("0");
            adapterCity = new SingleSelectSpinnerAdapter(context, cityList);
            spinner_city.setAdapter(adapterCity);
            spinner_city.setSelection(adapterCity.getCount());
            // Locality starts with only its placeholder; it gets real entries once a city is
            // picked.
            localityList.add("Select Locality");
            localityListId.add("0");
            adapterLocality = new SingleSelectSpinnerAdapter(context, localityList);
            spinner_locality.setAdapter(adapterLocality);
            spinner_locality.setSelection(adapterLocality.getCount());

            // Job types use the same pairing as cities and localities: the categories for type n
            // are kept as text in categoryArray at n and parsed when that type is selected.
            JSONArray job_types = mainData.getJSONArray("jobTypes");
            for (int i = 0; i < job_types.length(); i++) {
                JSONObject jo1 = job_types.getJSONObject(i);
                jobTypeList.add(jo1.getString("JobTypeName"));
                jobTypeListId.add(jo1.getString("Id"));
                categoryArray.add(jo1.getString("Categories"));
            }
            // Here the placeholder labels are "Category" and "Speciality", each with id "0" as for
            // city.
            jobTypeList.add("Category");
            jobTypeListId.add("0");
            adapterJobtype = new SingleSelectSpinnerAdapter(context, jobTypeList);
            spinner_jobtype.setAdapter(adapterJobtype);
            spinner_jobtype.setSelection(adapterJobtype.getCount());
            categoryList.add("Speciality");
            categoryListId.add("0");
            adapterCategory = new SingleSelectSpinnerAdapter(context, categoryList);
            spinner_category.setAdapter(adapterCategory);
            spinner_category.setSelection(adapterCategory.getCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers a receiver so that any broadcast with action com.package.ACTION_LOGOUT closes this
     * screen. It also creates every list, which setData and the listeners assume are non-null.
     */
    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        input_session_name = (EditText) findViewById(R.id.input_session_name);
        input_period = (EditText) findViewById(R.id.input_period);
        input_price = (EditText) findViewById(R.id.input_price);
        input_desc = (EditText) findViewById(R.id.input_desc);
        spinner_city = (Spinner) findViewById(R.id.spinner_city);
        spinner_locality = (Spinner) findViewById(R.id.spinner_locality);
        spinner_jobtype = (Spinner) findViewById(R.id.spinner_jobtype);
        spinner_category = (Spinner) findViewById(R.id.spinner_speciality);
        radio_grp = (RadioGroup) findViewById(R.id.radio_grp);
        radio_residential = (RadioButton) findViewById(R.id.radio_residential);
        radio_nonresidential = (RadioButton) findViewById(R.id.radio_nonresidential);
        input_from_date = (TextView) findViewById(R.id.input_from_date);
        input_to_date = (TextView) findViewById(R.id.input_to_date);
        text_submit = (TextView) findViewById(R.id.text_submit);
        locArray = new ArrayList<>();
        cityList = new ArrayList<>();
        categoryArray = new ArrayList<>();
        localityList = new ArrayList<>();
        jobTypeList = new ArrayList<>();

        cityListId = new ArrayList<>();
        localityListId = new ArrayList<>();
        jobTypeListId = new ArrayList<>();
        categoryList = new ArrayList<>();
        categoryListId = new ArrayList<>();
    }

    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Nothing is sent unless isValidTrainingDetails passes and AppUtils reports a network.
        // Without a network a toast is shown.
        text_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidTrainingDetails()) {
                    if (AppUtils.isNetworkAvailable(context)) {
                        try {
                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                            nameValuePairs.add(new BasicNameValuePair("session_name", input_session_name.getText().toString()));
                            // Selected positions index straight into the Id lists, so this relies
                            // on labels and ids having been added in lockstep.
                            int jobtype = spinner_jobtype.getSelectedItemPosition();
                            nameValuePairs.add(new BasicNameValuePair("job_type", jobTypeListId.get(jobtype)));
                            int jobcategory = spinner_category.getSelectedItemPosition();
                            nameValuePairs.add(new BasicNameValuePair("job_category", categoryListId.get(jobcategory)));
                            nameValuePairs.add(new BasicNameValuePair("period", input_period.getText().toString()));
                            int city = spinner_city.getSelectedItemPosition();
                            nameValuePairs.add(new BasicNameValuePair("city_id", cityListId.get(city)));
                            int locality = spinner_locality.getSelectedItemPosition();
                            nameValuePairs.add(new BasicNameValuePair("locality_id", localityListId.get(locality)));
                            // The texts of the two date fields are joined with a hyphen into one
                            // time_line value, so "X" and "Y" are sent as "X-Y".
                            nameValuePairs.add(new BasicNameValuePair("time_line", input_from_date.getText().toString() + "-" + input_to_date.getText().toString()));
                            nameValuePairs.add(new BasicNameValuePair("is_residential", is_residential));
                            nameValuePairs.add(new BasicNameValuePair("session_fee", input_price.getText().toString()));
                            nameValuePairs.add(new BasicNameValuePair("description", input_desc.getText().toString()));
                            nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                            // Request code 1 comes back as position in onPostRequestSucess. The
                            // URL is the base URL string resource followed by the postTraining
                            // path resource.
                            new AsyncPostDataResponse(PostTraining.this, 1, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.postTraining));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Either button marks that a choice was made. Residential sends "1" and
                // non-residential sends "2".
                switch (checkedId) {
                    case R.id.radio_residential:
                        isResidential = true;
                        is_residential = "1";
                        break;
                    case R.id.radio_nonresidential:
                        isResidential = true;
                        is_residential = "2";
                        break;
                }
            }
        });

        // A city change rebuilds the locality spinner from the JSON stored at that city's index.
        // Both locality lists are cleared together to keep them aligned. The placeholder and a
        // fresh adapter are then added, so the user must pick a locality again after changing
        // city.
        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A position equal to adapterCity.getCount() is treated as the placeholder and
                    // skips the locArray lookup and rebuild.
                    if (position != adapterCity.getCount()) {
                        String loc = locArray.get(position);
                        localityList.removeAll(localityList);
                        localityListId.removeAll(localityListId);
                        JSONArray localities = new JSONArray(loc);
                        for (int i = 0; i < localities.length(); i++) {
                            JSONObject jo1 = localities.getJSONObject(i);
                            localityList.add(jo1.getString("LocalityName"));
                            localityListId.add(jo1.getString("Id"));
                        }
                    }
                    localityList.add("Select Locality");
                    localityListId.add("0");
                    adapterLocality = new SingleSelectSpinnerAdapter(context, localityList);
                    spinner_locality.setAdapter(adapterLocality);
                    spinner_locality.setSelection(adapterLocality.getCount());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Mirrors the city listener: a job type change rebuilds the category spinner from
        // categoryArray at the same index and reselects its "Speciality" placeholder.
        spinner_jobtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A position equal to adapterJobtype.getCount() is treated as the placeholder,
                    // so the category lists are not rebuilt.
                    if (position != adapterJobtype.getCount()) {
                        String cate = categoryArray.get(position);
                        categoryList.removeAll(categoryList);
                        categoryListId.removeAll(categoryListId);
                        JSONArray category = new JSONArray(cate);
                        for (int i = 0; i < category.length(); i++) {
                            JSONObject jo1 = category.getJSONObject(i);
                            categoryList.add(jo1.getString("JobCategoryName"));
                            categoryListId.add(jo1.getString("Id"));
                        }
                    }
                    categoryList.add("Speciality");
                    categoryListId.add("0");
                    adapterCategory = new SingleSelectSpinnerAdapter(context, categoryList);
                    spinner_category.setAdapter(adapterCategory);
                    spinner_category.setSelection(adapterCategory.getCount());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * All checks sit in one condition, then an else-if chain repeats them in the same order and
     * toasts only the first failure. The order is session name, job type, category, period, from
     * date, to date, city, locality, residential choice, price. Text is empty only if it equals
     * "", so text made only of spaces passes.
     */
    private boolean isValidTrainingDetails() {
        boolean valid = true;
        String session_name = input_session_name.getText().toString();
        String period = input_period.getText().toString();
        String from_date = input_from_date.getText().toString();
        String to_date = input_to_date.getText().toString();
        int city = spinner_city.getSelectedItemPosition();
        String price = input_price.getText().toString();
        int jobtype = spinner_jobtype.getSelectedItemPosition();
        int locality = spinner_locality.getSelectedItemPosition();
        int category = spinner_category.getSelectedItemPosition();


        // A spinner counts as unset when its position equals its adapter's getCount(), the
        // position that setData and the listeners select right after installing each adapter.
        if (session_name.equalsIgnoreCase("") || jobtype == adapterJobtype.getCount() || category == adapterCategory.getCount() || period.equalsIgnoreCase("") || from_date.equalsIgnoreCase("") || to_date.equalsIgnoreCase("") || city == adapterCity.getCount()|| locality == adapterLocality.getCount()|| !isResidential || price.equalsIgnoreCase("")) {
            valid = false;
            if (session_name.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), (R.string.enterSessionname), Toast.LENGTH_SHORT).show();
            } else if (jobtype == adapterJobtype.getCount()) {
                Toast.makeText(getApplicationContext(), (R.string.select_jobtype), Toast.LENGTH_SHORT).show();
            } else if (category == adapterCategory.getCount()) {
                Toast.makeText(getApplicationContext(), (R.string.select_jobcategory), Toast.LENGTH_SHORT).show();
            } else if (period.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), (R.string.enterPeriod), Toast.LENGTH_SHORT).show();
            } else if (from_date.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), (R.string.enterfrom_date), Toast.LENGTH_SHORT).show();
            } else if (to_date.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), (R.string.enterto_date), Toast.LENGTH_SHORT).show();
            } else if (city == adapterCity.getCount()) {
                Toast.makeText(getApplicationContext(), (R.string.select_city), Toast.LENGTH_SHORT).show();
            } else if (locality == adapterLocality.getCount()) {
                Toast.makeText(getApplicationContext(), (R.string.select_locality), Toast.LENGTH_SHORT).show();
            } else if (!isResidential) {
                Toast.makeText(getApplicationContext(), (R.string.select_residential), Toast.LENGTH_SHORT).show();
            } else if (price.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), (R.string.enterprice), Toast.LENGTH_SHORT).show();
            }
        }
        return valid;
    }


    @Override
    public void onPostRequestSucess(int position, String response) {
        if (position == 1) {
            try {
                JSONObject job = new JSONObject(response);
                JSONObject commandResult = job.getJSONObject("commandResult");
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    AppUtils.showCustomAlert(this, commandResult.getString("message"));
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPostRequestFailed(int position, String response) {

    }


}
