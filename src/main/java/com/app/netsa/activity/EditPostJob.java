/*
 * Lets the user fill in a job post form and send it as a POST request, with its choices taken from
 * master data JSON that AppUtils stores. onCreate wires the views in init, attaches listeners in
 * setListener, then fills the spinners in setData. Each spinner's list has a matching id list and
 * ends with a prompt entry whose id is "0". Picking a job type loads its specialities into a tick
 * list shown in the rl_speciality panel, and picking a city reloads the locality spinner. Apply
 * turns the ticks into selectedCategories and setSelection; submit validates with
 * isValidJobDetails, sends ids, and closes the screen when the reply reports success. A logout
 * broadcast also closes the screen.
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
import android.view.KeyEvent;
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
import com.app.netsa.asyntask.AsyncPostDataResponse;
import com.app.netsa.interfaces.ListenerPostData;
import com.app.netsa.interfaces.OnCustomItemClicListener;
import com.app.netsa.model.ModelSearch;
import com.app.netsa.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditPostJob extends AppCompatActivity implements OnCustomItemClicListener,
        ListenerPostData {

    Spinner spinner_city, spinner_jobtype, spinner_locality, spinner_salary;
    Spinner spinner_speciality;
    Toolbar toolbar;
    EditText input_job_title, input_experience, input_workplace, input_jobdesc;
    Button btn_submit;
    /**
     * Each name list has an id list at the same index, so one spinner position picks both. setData
     * and the city listener append the prompt to both lists with id "0", so the two stay the same
     * length.
     */
    ArrayList<String> cityList, localityList, jobTypeList, salaryList,
            cityListId, localityListId, jobTypeListId, salaryListId;
    SingleSelectSpinnerAdapter adapterCity, adapterLocality, adapterJobtype, adapterSalary;
    MultiSelectSpinnerAdapter adapterSpeciality;
    AdapterSpecialityListFilter adapterSpecialityListFilter;
    Context context;
    ArrayList<String> specialityList, specialityListId;
    boolean selectedCity = false;
    /**
     * locArray holds each city's Localities JSON array as text, at the city's index.
     * specialityArray holds each job type's Categories value, at the job type's index. The city
     * and job type listeners parse these when an entry is picked.
     */
    ArrayList<String> locArray = new ArrayList<>(),
            specialityArray = new ArrayList<>();
    /**
     * Positions in arrayListSpeciality of the rows ticked at the last apply, the specialities
     * shown in text_speciality. The request sends these, not ticks changed since then.
     */
    ArrayList<Integer> setSelection = new ArrayList<>();
    RelativeLayout rl_speciality;
    ListView list_speciality;
    /**
     * Rows of the speciality tick list for the current job type. A row's setSelection value is 1
     * when it is ticked and 0 otherwise. The list adapter is built on this same list object, so
     * notifyDataSetChanged redraws it.
     */
    ArrayList<ModelSearch> arrayListSpeciality = new ArrayList<>();
    TextView text_speciality, text_apply, text_cancel;
    /**
     * Comma-joined names of the applied specialities, shown in text_speciality. An empty string
     * means nothing is applied, which both cancel and validation test for.
     */
    String selectedCategories = "";
    /**
     * Reused as a holder while the rows are built; each row still gets its own new instance.
     */
    ModelSearch modelSearch;
    /**
     * True while rl_speciality is shown, so the back key closes the panel before it closes the
     * screen.
     */
    boolean islistVisible = false;
    /**
     * Kept in a field so onDestroy can unregister the same instance that init registered.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_postjob);
        context = this;
        init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Edit Post Job");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // setData runs after this and creates the adapters that the listeners read.
        setListener();
        setData();
    }

    /**
     * Parses the stored master data and builds the spinners. Job types, cities and salaries come
     * from the JSON, while the locality spinner starts with only its prompt until a city is
     * picked. If parsing throws, the stack trace is printed and the spinners after the failing
     * step get no adapter.
     */
    private void setData() {
        String masterdata = AppUtils.getMasterData(context);
        JSONArray cities, job_types, job_salary_range;
        try {
            JSONObject mainData = new JSONObject(masterdata);
            job_types = mainData.getJSONArray("jobTypes");
            for (int i = 0; i < job_types.length(); i++) {
                JSONObject jo1 = job_types.getJSONObject(i);
                jobTypeList.add(jo1.getString("JobTypeName"));
                jobTypeListId.add(jo1.getString("Id"));
                specialityArray.add(jo1.getString("Categories"));
            }
            // The prompt goes at the end. The code treats the position equal to the adapter's
            // getCount() as this prompt, and setSelection to that position makes it the starting
            // choice.
            jobTypeList.add("Job Category");
            jobTypeListId.add("0");
            adapterJobtype = new SingleSelectSpinnerAdapter(context, jobTypeList);
            spinner_jobtype.setAdapter(adapterJobtype);
            spinner_jobtype.setSelection(adapterJobtype.getCount());

            cities = mainData.getJSONArray("citiesLocalities");
            for (int i = 0; i < cities.length(); i++) {
                JSONObject jo1 = cities.getJSONObject(i);
                cityList.add(jo1.getString("CityName"));
                cityListId.add(jo1.getString("Id"));
                locArray.add(jo1.getJSONArray("Localities").toString());
            }
            cityList.add("Select city");
            cityListId.add("0");
            adapterCity = new SingleSelectSpinnerAdapter(context, cityList);
            spinner_city.setAdapter(adapterCity);
            spinner_city.setSelection(adapterCity.getCount());

            localityList.add("Select locality");
            localityListId.add("0");
            adapterLocality = new SingleSelectSpinnerAdapter(context, localityList);
            spinner_locality.setAdapter(adapterLocality);
            spinner_locality.setSelection(adapterLocality.getCount());

            job_salary_range = mainData.getJSONArray("jobSalaryRange");
            for (int i = 0; i < job_salary_range.length(); i++) {
                JSONObject jo1 = job_salary_range.getJSONObject(i);
                salaryList.add(jo1.getString("SalaryRange"));
                salaryListId.add(jo1.getString("Id"));
            }
            salaryList.add("Select salary");
            salaryListId.add("0");
            adapterSalary = new SingleSelectSpinnerAdapter(context, salaryList);
            spinner_salary.setAdapter(adapterSalary);
            spinner_salary.setSelection(adapterSalary.getCount());
            // The speciality adapter shares arrayListSpeciality, so the job type listener refills
            // that list in place and does not build a new adapter.
            adapterSpecialityListFilter = new AdapterSpecialityListFilter(context,
                    EditPostJob.this, arrayListSpeciality);
            list_speciality.setAdapter(adapterSpecialityListFilter);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so the receiver stays registered for the activity's
        // whole life.
        unregisterReceiver(broadcastReceiver);
    }

    private void init() {
        // Register for the particular broadcast based on ACTION string
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.package.ACTION_LOGOUT");
        // Any broadcast with the logout action closes this screen while it exists.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        // Register the receiver using the activity context
        this.registerReceiver(broadcastReceiver, filter);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        input_job_title = (EditText) findViewById(R.id.input_job_title);
        input_jobdesc = (EditText) findViewById(R.id.input_jobdesc);
        input_experience = (EditText) findViewById(R.id.input_experience);
        spinner_city = (Spinner) findViewById(R.id.android_spinnercity);
        spinner_locality = (Spinner) findViewById(R.id.android_spinnerlocality);
        spinner_jobtype = (Spinner) findViewById(R.id.spinner_jobtype);
        spinner_salary = (Spinner) findViewById(R.id.spinner_salary);
        spinner_speciality = (Spinner) findViewById(R.id.spinner_speciality);
        input_workplace = (EditText) findViewById(R.id.input_workplace);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        text_speciality = (TextView) findViewById(R.id.text_speciality);
        text_apply = (TextView) findViewById(R.id.text_apply);
        text_cancel = (TextView) findViewById(R.id.text_cancel);
        cityList = new ArrayList<>();
        localityList = new ArrayList<>();
        jobTypeList = new ArrayList<>();
        salaryList = new ArrayList<>();
        cityListId = new ArrayList<>();
        localityListId = new ArrayList<>();
        jobTypeListId = new ArrayList<>();
        salaryListId = new ArrayList<>();
        specialityList = new ArrayList<>();
        specialityListId = new ArrayList<>();
        rl_speciality = (RelativeLayout) findViewById(R.id.rl_speciality);
        list_speciality = (ListView) findViewById(R.id.list_speciality);
    }

    private void setListener() {

        spinner_jobtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The prompt position does nothing, so the speciality list keeps its rows.
                    if (position == adapterJobtype.getCount()) {

                    } else {
                        // Choosing a real job type drops the applied specialities. With
                        // selectedCategories empty, validation fails until the user ticks and
                        // applies again, and that apply rebuilds setSelection against the new
                        // rows.
                        String cate = specialityArray.get(position);
                        selectedCategories = "";
                        text_speciality.setText(selectedCategories);
                        // removeAll on the list itself empties it. The list object is kept because
                        // the adapter holds it.
                        arrayListSpeciality.removeAll(arrayListSpeciality);
                        JSONArray category = new JSONArray(cate);
                        for (int i = 0; i < category.length(); i++) {
                            JSONObject jo1 = category.getJSONObject(i);
                            modelSearch = new ModelSearch();
                            modelSearch.setEqCategory(jo1.getString("JobCategoryName"));
                            // New rows start unticked.
                            modelSearch.setSetSelection(0);
                            modelSearch.setEqCategoryId(jo1.getString("Id"));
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
        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (position == adapterCity.getCount()) {
                        // The prompt leaves the locality list as it is.
                        return;
                    } else {
                        String loc = locArray.get(position);
                        // Both locality lists are emptied together, so names and ids keep the same
                        // indexes.
                        localityList.removeAll(localityList);
                        localityListId.removeAll(localityListId);
                        JSONArray localities = new JSONArray(loc);
                        for (int i = 0; i < localities.length(); i++) {
                            JSONObject jo1 = localities.getJSONObject(i);
                            localityList.add(jo1.getString("LocalityName"));
                            localityListId.add(jo1.getString("Id"));
                        }
                    }
                    // Reached only for a real city, since the prompt returns above. The locality
                    // prompt is appended last and selected, so the user must pick a locality again
                    // after each city change. For example, a city with 3 localities gives 4
                    // entries, with the prompt at index 3.
                    localityList.add("Select locality");
                    localityListId.add("0");
                    // A fresh adapter is built on the refilled list.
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
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the panel and leaves setSelection as it is. If nothing was ever
                // applied, every tick is cleared. Otherwise, ticks changed in the panel stay on
                // the rows, while the request still uses the last applied set.
                rl_speciality.setVisibility(View.GONE);
                islistVisible = false;
                if (selectedCategories.equalsIgnoreCase("")) {
                    for (int i = 0; i < arrayListSpeciality.size(); i++) {
                        arrayListSpeciality.get(i).setSetSelection(0);
                    }
                    adapterSpecialityListFilter.notifyDataSetChanged();
                }
            }
        });
        text_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply rebuilds both selectedCategories and setSelection from the ticked rows, in
                // list order. For example, rows A, B and C with B and C ticked give "B,C" and
                // positions 1 and 2. With no row ticked, both end empty and validation will fail.
                selectedCategories = "";
                setSelection.clear();
                rl_speciality.setVisibility(View.GONE);
                islistVisible = false;
                for (int i = 0; i < arrayListSpeciality.size(); i++) {
                    if (arrayListSpeciality.get(i).getSetSelection() == 1) {
                        setSelection.add(i);
                        if (selectedCategories.equalsIgnoreCase("")) {
                            selectedCategories = arrayListSpeciality.get(i).getEqCategory();
                        } else {
                            selectedCategories = selectedCategories + "," +
                                    arrayListSpeciality.get(i).getEqCategory();
                        }
                    }
                }
                text_speciality.setText(selectedCategories);
            }
        });
        text_speciality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel opens only once a real job type is picked, because the rows are loaded
                // from the selected job type.
                if (spinner_jobtype.getSelectedItemPosition() == adapterJobtype.getCount()) {
                    Toast.makeText(context,
                            "Please select job type",
                            Toast.LENGTH_SHORT).show();
                } else {

                    rl_speciality.setVisibility(View.VISIBLE);
                    islistVisible = true;
                }
            }
        });
        rl_speciality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the panel's background hides it the way back does: the current ticks
                // stay on the rows and are not applied.
                rl_speciality.setVisibility(View.GONE);
                islistVisible = false;
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs before the network check, so an offline user with an incomplete
                // form sees the validation message.
                if (isValidJobDetails()) {
                    if (AppUtils.isNetworkAvailable(context)) {
                        try {
                            // This local shadows the field and collects category ids, not names,
                            // for the request. For example, applied ids 3 and 7 give "3,7".
                            String selectedCategories = "";
                            // Walks the rows in list order, so ids come out in row order, not in
                            // the order they were ticked.
                            for (int i = 0; i < arrayListSpeciality.size(); i++) {
                                if (setSelection.contains(i)) {
                                    if (selectedCategories.equalsIgnoreCase("")) {
                                        selectedCategories = arrayListSpeciality.get(i).getEqCategoryId();
                                    } else {
                                        selectedCategories = selectedCategories + "," +
                                                arrayListSpeciality.get(i).getEqCategoryId();
                                    }
                                }
                            }
                            Log.e("selectedCategories", selectedCategories);
                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                            // Adding data to post

                            nameValuePairs.add(new BasicNameValuePair("job_title", input_job_title.getText().toString()));
                            // Validation has already rejected each prompt position, so every
                            // spinner position here indexes a real id in its matching list.
                            int jobtype = spinner_jobtype.getSelectedItemPosition();
                            nameValuePairs.add(new BasicNameValuePair("job_type", jobTypeListId.get(jobtype)));
                            nameValuePairs.add(new BasicNameValuePair("job_categories", selectedCategories));
                            nameValuePairs.add(new BasicNameValuePair("experience", input_experience.getText().toString()));
                            int city = spinner_city.getSelectedItemPosition();
                            nameValuePairs.add(new BasicNameValuePair("city_id", cityListId.get(city)));
                            int locality = spinner_locality.getSelectedItemPosition();
                            nameValuePairs.add(new BasicNameValuePair("locality_id", localityListId.get(locality)));

                            int salary = spinner_salary.getSelectedItemPosition();
                            nameValuePairs.add(new BasicNameValuePair("salary_id", salaryListId.get(salary)));
                            nameValuePairs.add(new BasicNameValuePair("work_place", input_workplace.getText().toString()));
                            nameValuePairs.add(new BasicNameValuePair("job_summary", input_jobdesc.getText().toString()));
                            nameValuePairs.add(new BasicNameValuePair("logged_user", AppUtils.getUserId(context)));
                            // Request code 1 is the value onPostRequestSucess checks before it
                            // handles the reply. The URL joins two string resources.
                            new AsyncPostDataResponse(EditPostJob.this, 1,
                                    nameValuePairs,
                                    getString(R.string.url_base_new) +
                                            getString(R.string.postJob));
                        } catch (Exception e) {
                            // Any exception while building the request is only printed, and the
                            // user gets no message.
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context,
                                getString(R.string.message_network_problem),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean val = false;
        // Back is consumed in both cases. It first closes an open speciality panel, and it
        // finishes the screen only when no panel is shown. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //Back key pressed
            if (islistVisible) {
                rl_speciality.setVisibility(View.GONE);
                islistVisible = false;
            } else {
                finish();
            }

            val = true;
        } else {
            val = super.onKeyDown(keyCode, event);
        }
        return val;
    }

    /**
     * Checks the fields in a fixed order and shows a toast for only the first missing one. A text
     * field counts as missing only when it is empty, so whitespace passes. A spinner counts as
     * missing when its position equals the adapter's getCount(), the prompt. Specialities are
     * checked through selectedCategories, the applied names, not through the current ticks.
     */
    private boolean isValidJobDetails() {
        boolean valid = true;
        String job_title = input_job_title.getText().toString();
        String experience = input_experience.getText().toString();
        String work_place = input_workplace.getText().toString();
        String jobdesc = input_jobdesc.getText().toString();
        int city = spinner_city.getSelectedItemPosition();
        int jobtype = spinner_jobtype.getSelectedItemPosition();
        int locality = spinner_locality.getSelectedItemPosition();
        int salary = spinner_salary.getSelectedItemPosition();
        // The outer test repeats the inner conditions, so valid becomes false exactly when one of
        // them holds.
        if (job_title.equalsIgnoreCase("") ||
                jobtype == adapterJobtype.getCount() ||
                selectedCategories.equalsIgnoreCase("") ||
                experience.equalsIgnoreCase("") ||
                city == adapterCity.getCount() ||
                locality == adapterLocality.getCount() ||
                salary == adapterSalary.getCount() ||
                work_place.equalsIgnoreCase("") ||
                jobdesc.equalsIgnoreCase("")) {
            if (job_title.equalsIgnoreCase("")) {
                valid = false;
                Toast.makeText(getApplicationContext(), R.string.enterJobtitle, Toast.LENGTH_SHORT)
                        .show();
            } else if (jobtype == adapterJobtype.getCount()) {
                valid = false;
                Toast.makeText(getApplicationContext(), R.string.select_jobtype, Toast.LENGTH_SHORT)
                        .show();
            } else if (selectedCategories.equalsIgnoreCase("")) {
                valid = false;
                Toast.makeText(getApplicationContext(), R.string.select_speciality, Toast.LENGTH_SHORT)
                        .show();
            } else if (experience.equalsIgnoreCase("")) {
                valid = false;
                Toast.makeText(getApplicationContext(), R.string.enterExp, Toast.LENGTH_SHORT).show();
            } else if (city == adapterCity.getCount()) {
                valid = false;
                Toast.makeText(getApplicationContext(), R.string.select_city, Toast.LENGTH_SHORT)
                        .show();
            } else if (locality == adapterLocality.getCount()) {
                valid = false;
                Toast.makeText(getApplicationContext(), R.string.select_locality, Toast.LENGTH_SHORT)
                        .show();
            } else if (salary == adapterSalary.getCount()) {
                valid = false;
                Toast.makeText(getApplicationContext(), R.string.select_salary, Toast.LENGTH_SHORT)
                        .show();
            } else if (work_place.equalsIgnoreCase("")) {
                valid = false;
                Toast.makeText(getApplicationContext(), R.string.enterWorkplace, Toast.LENGTH_SHORT)
                        .show();
            } else if (jobdesc.equalsIgnoreCase("")) {
                valid = false;
                Toast.makeText(getApplicationContext(), R.string.enterJobdesc, Toast.LENGTH_SHORT)
                        .show();
            }
        }
        return valid;
    }

    @Override
    public void onItemClickListener(int position, int flag) {
        if (flag == 5) {
            if (arrayListSpeciality.get(position).getSetSelection() == 1) {
                arrayListSpeciality.get(position).setSetSelection(0);
                adapterSpecialityListFilter.notifyDataSetChanged();
            } else {
                arrayListSpeciality.get(position).setSetSelection(1);
                adapterSpecialityListFilter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPostRequestSucess(int position, String response) {
        if (position == 1) {
            try {
                JSONObject res = new JSONObject(response);
                JSONObject commandResult = res.getJSONObject("commandResult");
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    AppUtils.showCustomAlert(EditPostJob.this, commandResult.getString("message"));
                    finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int status, String error) {

    }
}
