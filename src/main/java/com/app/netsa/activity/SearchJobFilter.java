/*
 * Runs a job search filter screen: it fills pickers from cached master data, lets the user tick or
 * choose values, and hands the choices back to its caller. onCreate calls init to bind views,
 * create the lists and register a logout receiver, then setListener, then setData, which parses
 * the master JSON into three spinners and the salary list. Choosing a city or a category rebuilds
 * the locality or speciality list from JSON text that setData saved per row. Row taps come back
 * through onItemClickListener, which flips each row's selection flag. submitData then reads those
 * flags and the spinner positions, builds comma-separated id strings, and finishes with result
 * code 22.
 */
package com.app.netsa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.netsa.R;
import com.app.netsa.adapter.AdapterAreaExperienceListFilter;
import com.app.netsa.adapter.AdapterCityListFilter;
import com.app.netsa.adapter.AdapterExperienceListFilter;
import com.app.netsa.adapter.AdapterListFilter;
import com.app.netsa.adapter.AdapterLocalityListFilter;
import com.app.netsa.adapter.AdapterSalaryListFilter;
import com.app.netsa.adapter.AdapterSpecialityListFilter;
import com.app.netsa.adapter.SingleSelectSpinnerAdapter;
import com.app.netsa.interfaces.OnCustomItemClicListener;
import com.app.netsa.model.ModelSearch;
import com.app.netsa.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnCustomItemClicListener so that the list adapters, which are given this activity as
 * their listener, can report row taps back to onItemClickListener.
 */
public class SearchJobFilter extends AppCompatActivity implements OnCustomItemClicListener {

    /**
     * Ten panels share one area of the screen; the label click handlers in setListener show one
     * panel at a time and hide the rest.
     */
    ListView list_city, list_speciality, list_area_exp,
            list_experience, list_salary, list_workplace, list_locality;
    AdapterCityListFilter adapterCity;
    AdapterAreaExperienceListFilter adapterAreaExperienceListFilter;
    AdapterLocalityListFilter adapterLocality;
    AdapterExperienceListFilter adapterExperienceListFilter;
    AdapterSalaryListFilter adapterSalaryListFilter;
    AdapterSpecialityListFilter adapterSpecialityListFilter;
    TextView text_apply, text_choose_city, text_area_exp,
            text_experience, text_salary, text_workplace, text_speciality, text_category, text_choose_locality, text_choose_subcategory;
    /**
     * Rows backing the multi-select lists; each ModelSearch holds a name, an id and a selection
     * flag of 0 or 1 that onItemClickListener toggles and submitData reads.
     */
    ArrayList<ModelSearch> arrayListAreaExp;
    ArrayList<ModelSearch> arrayListLocality;
    ArrayList<ModelSearch> arrayListCity;
    ArrayList<ModelSearch> arrayListSpeciality;
    ArrayList<ModelSearch> arrayListSalary;
    Toolbar toolbar;
    /**
     * Index-aligned pair: the name shown at spinner position n has its id at position n of
     * arrayListExperienceId, which is how submitData maps the chosen position to an id.
     */
    ArrayList<String> arrayListExperience = new ArrayList<>();
    ArrayList<String> arrayListExperienceId = new ArrayList<>();
    Context context;
    ModelSearch modelSearch;
    /**
     * cityList and cityListId are index-aligned in the same way as the experience pair, with a
     * trailing placeholder whose id is "0".
     */
    ArrayList<String> cityList, localityList;
    ArrayList<String> cityListId, localityListId;
    /**
     * Single-choice spinner adapters; their getCount() is also the position the code treats as the
     * placeholder, meaning no real choice.
     */
    SingleSelectSpinnerAdapter adapterExperience, adapterSingleCity;
    Spinner spinner_city, spinner_experience, spinner_category;
    boolean selectedCity = false;
    AdapterListFilter adapterCategory;
    ArrayList<String> arrayListCategory = new ArrayList<>();
    ArrayList<String> arrayListCategoryId = new ArrayList<>();
    /**
     * One entry per job type, index-aligned with arrayListCategory: that type's Categories array
     * saved as JSON text and parsed again only when the type is chosen.
     */
    ArrayList<String> specialityArray = new ArrayList<>();
    /**
     * One entry per city, holding its Localities array as JSON text; it gets no placeholder entry,
     * so its indexes line up with cityList only for real cities.
     */
    ArrayList<String> locArray;
    /**
     * Closes this screen when the logout broadcast arrives; registered in init and released in
     * onDestroy, so the two calls must stay paired.
     */
    private BroadcastReceiver broadcastReceiver;

    SingleSelectSpinnerAdapter adaptercategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before init, because init looks up every view by id and would
        // get null otherwise.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchjobfilter);
        context = SearchJobFilter.this;
        // init has to come first: it creates the lists that setData fills and finds the toolbar
        // that setSupportActionBar needs.
        init();
        setSupportActionBar(toolbar);
        getIntent();
        getSupportActionBar().setTitle("Filter");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // setListener runs before setData, so the spinner listeners read adapterSingleCity and
        // adaptercategory, which setData assigns, only when a selection callback arrives after
        // that.
        setListener();
        setData();
    }

    /**
     * Reads the master data JSON once and fills the experience, category and city spinners and the
     * salary list. All four sections share one try block, so a missing key or bad value stops
     * parsing at that point, and every later section stays empty with no adapter set.
     */
    private void setData() {
        String masterdata = AppUtils.getMasterData(context);
        try {
            JSONObject mainData = new JSONObject(masterdata);
            JSONArray array = mainData.getJSONArray("jobExperienceRange");
            // Each range adds its text and id at the same index, which keeps the two lists aligned
            // for the spinner lookup in submitData.
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo1 = array.getJSONObject(i);
                arrayListExperience.add(jo1.getString("ExperienceRange"));
                arrayListExperienceId.add(jo1.getString("Id"));
            }
            // The placeholder goes last, with id "0". With three ranges the lists hold four
            // entries and the placeholder is at index 3.
            arrayListExperience.add("Select Experience");
            arrayListExperienceId.add("0");
            adapterExperience = new SingleSelectSpinnerAdapter(context, arrayListExperience);
            spinner_experience.setAdapter(adapterExperience);
            // Selecting the position equal to getCount() shows the placeholder at start;
            // submitData and the spinner listeners treat that same position as no choice.
            spinner_experience.setSelection(adapterExperience.getCount());
            array = mainData.getJSONArray("jobSalaryRange");

            // Every salary row starts unselected (flag 0); onItemClickListener flips rows to 1 and
            // submitData collects the ids of the rows at 1.
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo1 = array.getJSONObject(i);
                modelSearch = new ModelSearch();
                modelSearch.setEqCategory(jo1.getString("SalaryRange"));
                modelSearch.setEqCategoryId(jo1.getString("Id"));
                modelSearch.setSetSelection(0);
                arrayListSalary.add(modelSearch);
            }
            // The activity is passed as the click listener, so taps on salary rows reach
            // onItemClickListener.
            adapterSalaryListFilter = new AdapterSalaryListFilter(context, SearchJobFilter.this, arrayListSalary);
            list_salary.setAdapter(adapterSalaryListFilter);

            array = mainData.getJSONArray("jobTypes");

            // Only the Categories array is kept, as text, at the same index as its job type; the
            // speciality list is built from it later when that type is chosen in spinner_category.
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo1 = array.getJSONObject(i);
                arrayListCategory.add(jo1.getString("JobTypeName"));
                arrayListCategoryId.add(jo1.getString("Id"));
                specialityArray.add(jo1.getJSONArray("Categories").toString());
            }

            // Same placeholder scheme as experience: a trailing "Select Category" entry with id
            // "0", selected at start.
            arrayListCategory.add("Select Category");
            arrayListCategoryId.add("0");

            adaptercategory = new SingleSelectSpinnerAdapter(context, arrayListCategory);
            spinner_category.setAdapter(adaptercategory);
            spinner_category.setSelection(adaptercategory.getCount());

            array = mainData.getJSONArray("citiesLocalities");
            // Each city's localities are stored as JSON text in locArray at the city's index, for
            // the spinner_city listener to parse on demand.
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo1 = array.getJSONObject(i);
                cityList.add(jo1.getString("CityName"));
                cityListId.add(jo1.getString("Id"));
                locArray.add(jo1.getJSONArray("Localities").toString());
            }
            // The placeholder is added to cityList and cityListId but not to locArray, so locArray
            // has one entry fewer than cityList.
            cityList.add("Select City");
            cityListId.add("0");
            adapterSingleCity = new SingleSelectSpinnerAdapter(context, cityList);
            spinner_city.setAdapter(adapterSingleCity);
            spinner_city.setSelection(adapterSingleCity.getCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Binds views, creates the working lists and registers the logout receiver. It must run before
     * setData and setListener, both of which use these fields without null checks.
     */
    private void init() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        // On the logout action the receiver only finishes this activity, with no result set, so
        // the caller gets no filter data.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
        // Fresh lists are created here so that setData appends to empty lists on each creation of
        // the activity.
        arrayListCategory = new ArrayList<>();
        cityList = new ArrayList<>();
        localityList = new ArrayList<>();
        cityListId = new ArrayList<>();
        localityListId = new ArrayList<>();
        arrayListCity = new ArrayList<>();
        arrayListLocality = new ArrayList<>();
        arrayListSpeciality = new ArrayList<>();
        arrayListExperience = new ArrayList<>();
        arrayListAreaExp = new ArrayList<>();
        arrayListSalary = new ArrayList<>();
        spinner_city = (Spinner) findViewById(R.id.spinner_city);
        spinner_experience = (Spinner) findViewById(R.id.spinner_experience);
        spinner_category = (Spinner) findViewById(R.id.spinner_category);
        locArray = new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        text_workplace = (TextView) findViewById(R.id.text_workplace);
        text_category = (TextView) findViewById(R.id.text_category);
        text_apply = (TextView) findViewById(R.id.text_apply);
        text_choose_city = (TextView) findViewById(R.id.text_choose_city);
        text_salary = (TextView) findViewById(R.id.text_salary);
        text_choose_subcategory = (TextView) findViewById(R.id.text_choose_subcategory);
        text_experience = (TextView) findViewById(R.id.text_experience);
        text_speciality = (TextView) findViewById(R.id.text_speciality);
        text_area_exp = (TextView) findViewById(R.id.text_area_exp);
        text_choose_locality = (TextView) findViewById(R.id.text_choose_locality);
        list_city = (ListView) findViewById(R.id.list_city);
        list_area_exp = (ListView) findViewById(R.id.list_area_exp);
        list_locality = (ListView) findViewById(R.id.list_locality);
        list_speciality = (ListView) findViewById(R.id.list_speciality);
        list_experience = (ListView) findViewById(R.id.list_experience);
        list_salary = (ListView) findViewById(R.id.list_salary);
        list_workplace = (ListView) findViewById(R.id.list_workplace);
    }

    /**
     * Releases the receiver registered in init; each registerReceiver needs exactly one matching
     * unregisterReceiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister since the activity is about to be closed.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Toggles the selection flag of one row and redraws its list. The flag picks the list: 2 city,
     * 3 locality, 4 salary, 5 speciality; other flags do nothing. A flag of 1 becomes 0 and any
     * other value becomes 1, so two taps on the same row restore it. position must be a valid
     * index into the chosen list.
     */
    @Override
    public void onItemClickListener(int position, int flag) {
        if (flag == 2) {
            // Only this branch uses adapterCity, so a flag of 2 requires that adapter to have been
            // created.
            if (arrayListCity.get(position).getSetSelection() == 1) {
                arrayListCity.get(position).setSetSelection(0);
                adapterCity.notifyDataSetChanged();
            } else {
                arrayListCity.get(position).setSetSelection(1);
                adapterCity.notifyDataSetChanged();
            }
        } else if (flag == 3) {
            // Locality rows are rebuilt with flag 0 each time a city is chosen, so toggles made
            // here last only until the next city change.
            if (arrayListLocality.get(position).getSetSelection() == 1) {
                arrayListLocality.get(position).setSetSelection(0);
                adapterLocality.notifyDataSetChanged();
            } else {
                arrayListLocality.get(position).setSetSelection(1);
                adapterLocality.notifyDataSetChanged();
            }

        } else if (flag == 4) {
            if (arrayListSalary.get(position).getSetSelection() == 1) {
                arrayListSalary.get(position).setSetSelection(0);
                adapterSalaryListFilter.notifyDataSetChanged();
            } else {
                arrayListSalary.get(position).setSetSelection(1);
                adapterSalaryListFilter.notifyDataSetChanged();
            }
        } else if (flag == 5) {
            // Speciality rows are rebuilt with flag 0 whenever the category spinner picks a real
            // type, so changing the type clears these choices.
            if (arrayListSpeciality.get(position).getSetSelection() == 1) {
                arrayListSpeciality.get(position).setSetSelection(0);
                adapterSpecialityListFilter.notifyDataSetChanged();
            } else {
                arrayListSpeciality.get(position).setSetSelection(1);
                adapterSpecialityListFilter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Collects the current choices into an Intent and closes the screen with result code 22.
     * Multi-select lists become comma-separated ids in list order; the spinners give a single id
     * each. If a real city is chosen but no locality is ticked, a toast is shown and the screen
     * stays open.
     */
    private void submitData() {
        String speciality = "", salary = "", cityId = "", localityId = "", experience = "";
        // Builds the list by appending ",id" after the first match. For speciality rows with ids
        // "4", "9", "12" where only the first and last are ticked, the result is "4,12"; with none
        // ticked it stays "".
        for (int i = 0; i < arrayListSpeciality.size(); i++) {
            if (arrayListSpeciality.get(i).getSetSelection() == 1) {
                if (speciality.equalsIgnoreCase("")) {
                    speciality = arrayListSpeciality.get(i).getEqCategoryId();
                } else {
                    speciality = speciality + "," +
                            arrayListSpeciality.get(i).getEqCategoryId();
                }
            }
        }
        for (int i = 0; i < arrayListSalary.size(); i++) {
            if (arrayListSalary.get(i).getSetSelection() == 1) {
                if (salary.equalsIgnoreCase("")) {
                    salary = arrayListSalary.get(i).getEqCategoryId();
                } else {
                    salary = salary + "," +
                            arrayListSalary.get(i).getEqCategoryId();
                }
            }
        }
        // The selected position indexes the aligned id list directly; a position on the
        // placeholder yields its id "0".
        experience = arrayListExperienceId.get(spinner_experience.getSelectedItemPosition());
        cityId = cityListId.get(spinner_city.getSelectedItemPosition());
        // Locality rows keep their id in the location field, so this loop reads getEqLocationId
        // rather than getEqCategoryId as the other loops do.
        for (int i = 0; i < arrayListLocality.size(); i++) {
            if (arrayListLocality.get(i).getSetSelection() == 1) {
                if (localityId.equalsIgnoreCase("")) {
                    localityId = arrayListLocality.get(i).getEqLocationId();
                } else {
                    localityId = localityId + "," +
                            arrayListLocality.get(i).getEqLocationId();
                }
            }
        }
        // A position other than getCount() means a real city, which requires at least one ticked
        // locality before the result is sent.
        if(spinner_city.getSelectedItemPosition()!=adapterSingleCity.getCount()){
            if(localityId.equalsIgnoreCase("")){
                Toast.makeText(context,"Please Select Locality",Toast.LENGTH_SHORT).show();
            }else{
                Intent in = new Intent();
                in.putExtra("speciality", speciality);
                in.putExtra("salary", salary);
                in.putExtra("cityId", cityId);
                in.putExtra("localityId", localityId);
                in.putExtra("experience", experience);

                // localityId and cityId are also written to the preferences file "k". commit()
                // writes synchronously before finish(), so the values are stored by the time the
                // caller resumes.
                SharedPreferences sp = getSharedPreferences("k", MODE_PRIVATE);
                SharedPreferences.Editor e = sp.edit();
                e.putString("localityId", localityId);
                e.putString("cityId", cityId);
                e.commit();
                // Result code 22 is what the caller receives with these extras; changing it
                // requires the caller to match.
                setResult(22, in);
                finish();
            }
        }else{
            // No city chosen, so no locality check: the extras and stored values are built as in
            // the branch above, with whatever the lists and spinners hold.
            Intent in = new Intent();
            in.putExtra("speciality", speciality);
            in.putExtra("salary", salary);
            in.putExtra("cityId", cityId);
            in.putExtra("localityId", localityId);
            in.putExtra("experience", experience);
            SharedPreferences sp = getSharedPreferences("k", MODE_PRIVATE);
            SharedPreferences.Editor e = sp.edit();
            e.putString("localityId", localityId);
            e.putString("cityId", cityId);
            e.commit();
            setResult(22, in);
            finish();

        }

    }

    /**
     * Wires the apply button, the two spinners that rebuild dependent lists, the toolbar back
     * arrow, and nine labels that each switch which panel is shown.
     */
    private void setListener() {
        text_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
        // Picking a real city replaces the locality list with that city's localities, all
        // unselected; picking the placeholder leaves the current list in place.
        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Skips the placeholder position, which has no entry in locArray.
                    if (position != adapterSingleCity.getCount()) {
                        String loc = locArray.get(position);
                        // Removing the list from itself empties it, so the adapter built next
                        // shows only the new city's localities.
                        arrayListLocality.removeAll(arrayListLocality);
                        JSONArray array = new JSONArray(loc);

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jo1 = array.getJSONObject(i);
                            modelSearch = new ModelSearch();
                            modelSearch.setEqLocation(jo1.getString("LocalityName"));
                            modelSearch.setEqLocationId(jo1.getString("Id"));
                            modelSearch.setSetSelection(0);
                            arrayListLocality.add(modelSearch);
                        }
                        // context is this activity, so the cast gives the activity as the row tap
                        // listener, and taps return to onItemClickListener.
                        adapterLocality = new AdapterLocalityListFilter(context, (OnCustomItemClicListener) context, arrayListLocality);
                        list_locality.setAdapter(adapterLocality);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same rebuild pattern as the city spinner: a real job type replaces the speciality list
        // with its categories, each unselected.
        spinner_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The placeholder position has no entry in specialityArray, so it is skipped.
                    if (position != adaptercategory.getCount()) {
                        String categories = specialityArray.get(position);
                        arrayListSpeciality.removeAll(arrayListSpeciality);
                        JSONArray array = new JSONArray(categories);

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jo1 = array.getJSONObject(i);
                            modelSearch = new ModelSearch();
                            // Category rows store the job category name and id in the same fields
                            // salary rows use, which lets submitData read getEqCategoryId for
                            // both.
                            modelSearch.setEqCategory(jo1.getString("JobCategoryName"));
                            modelSearch.setEqCategoryId(jo1.getString("Id"));
                            modelSearch.setSetSelection(0);
                            arrayListSpeciality.add(modelSearch);
                        }
                        adapterSpecialityListFilter = new AdapterSpecialityListFilter(context, (OnCustomItemClicListener) context, arrayListSpeciality);
                        list_speciality.setAdapter(adapterSpecialityListFilter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The back arrow closes the screen without setResult, so the caller gets no filter data.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tab handler pattern shared by all nine labels: the clicked label gets background
        // #FFFFFF, the other eight get #FFE6E0E0, and one panel becomes visible while the others
        // are set to GONE. A new label or panel has to be added to every handler, or it stays in
        // whatever state the last tab left it.
        text_area_exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_area_exp.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_experience.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_workplace.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_salary.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_speciality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                spinner_city.setVisibility(View.GONE);
                list_area_exp.setVisibility(View.VISIBLE);
                list_speciality.setVisibility(View.GONE);
                list_experience.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                list_salary.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);
                list_workplace.setVisibility(View.GONE);
                spinner_experience.setVisibility(View.GONE);
            }
        });
        // Shows the city spinner; list_city is hidden here as in every other handler.
        text_choose_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_area_exp.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_experience.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_workplace.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_salary.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_speciality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                spinner_city.setVisibility(View.VISIBLE);
                list_area_exp.setVisibility(View.GONE);
                list_speciality.setVisibility(View.GONE);
                list_experience.setVisibility(View.GONE);
                text_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                list_salary.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);
                list_workplace.setVisibility(View.GONE);
                spinner_experience.setVisibility(View.GONE);
            }
        });
        // Shows the locality list, which holds rows only after a real city has been chosen in
        // spinner_city.
        text_choose_locality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_area_exp.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_experience.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_workplace.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_salary.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_speciality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                spinner_city.setVisibility(View.GONE);
                list_area_exp.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                list_speciality.setVisibility(View.GONE);
                text_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                list_experience.setVisibility(View.GONE);
                list_salary.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.VISIBLE);
                list_workplace.setVisibility(View.GONE);
                spinner_experience.setVisibility(View.GONE);
            }
        });
        // Shows the experience spinner; the list_experience panel stays hidden.
        text_experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_area_exp.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_experience.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_workplace.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_salary.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_speciality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                spinner_city.setVisibility(View.GONE);
                list_area_exp.setVisibility(View.GONE);
                list_speciality.setVisibility(View.GONE);
                list_experience.setVisibility(View.GONE);
                text_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                list_salary.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                list_workplace.setVisibility(View.GONE);
                spinner_experience.setVisibility(View.VISIBLE);
            }
        });
        // Highlights the subcategory label but sets every panel to GONE, so no picker shows while
        // this tab is active.
        text_choose_subcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_area_exp.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_experience.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_workplace.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_salary.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_speciality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                spinner_city.setVisibility(View.GONE);
                text_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                list_area_exp.setVisibility(View.GONE);
                list_speciality.setVisibility(View.GONE);
                list_experience.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                list_salary.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);
                list_workplace.setVisibility(View.GONE);
                spinner_experience.setVisibility(View.GONE);
            }
        });

        // Shows list_workplace; its contents are not read by submitData.
        text_workplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_area_exp.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_experience.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_workplace.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_salary.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_speciality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                spinner_city.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                list_area_exp.setVisibility(View.GONE);
                list_speciality.setVisibility(View.GONE);
                list_experience.setVisibility(View.GONE);
                list_salary.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);
                list_workplace.setVisibility(View.VISIBLE);
                spinner_experience.setVisibility(View.GONE);
            }
        });
        // Shows the salary list, whose rows setData filled once from jobSalaryRange.
        text_salary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_area_exp.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_experience.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_workplace.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_salary.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_speciality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                spinner_city.setVisibility(View.GONE);
                list_area_exp.setVisibility(View.GONE);
                list_speciality.setVisibility(View.GONE);
                list_experience.setVisibility(View.GONE);
                list_salary.setVisibility(View.VISIBLE);
                list_city.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);
                list_workplace.setVisibility(View.GONE);
                spinner_experience.setVisibility(View.GONE);
            }
        });
        // Shows the speciality list, which holds rows only after a real job type has been chosen
        // in spinner_category.
        text_speciality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_area_exp.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_experience.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_workplace.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_salary.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_speciality.setBackgroundColor(Color.parseColor("#FFFFFF"));
                spinner_city.setVisibility(View.GONE);
                list_area_exp.setVisibility(View.GONE);
                list_speciality.setVisibility(View.VISIBLE);
                list_experience.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                list_salary.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);
                list_workplace.setVisibility(View.GONE);
                spinner_experience.setVisibility(View.GONE);
            }
        });
        // Shows the category spinner, whose choice drives the speciality list.
        text_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_area_exp.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_experience.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_workplace.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_salary.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_category.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_speciality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                spinner_city.setVisibility(View.GONE);
                list_area_exp.setVisibility(View.GONE);
                list_speciality.setVisibility(View.GONE);
                spinner_category.setVisibility(View.VISIBLE);
                list_experience.setVisibility(View.GONE);
                list_salary.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);
                list_workplace.setVisibility(View.GONE);
                spinner_experience.setVisibility(View.GONE);
            }
        });
    }
}
