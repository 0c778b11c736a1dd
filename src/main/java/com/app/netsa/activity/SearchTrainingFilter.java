/*
 * Builds a job search filter screen from cached master data and hands the user's choices back to
 * the caller as a result Intent. onCreate runs init to register a logout receiver, create the
 * lists and find the views, then attaches listeners and calls setData. setData parses the master
 * JSON into parallel name and id lists for the experience, job type and city spinners, plus a
 * salary checklist. Picking a job type or city rebuilds the speciality or locality checklist from
 * JSON text stored per entry, and row taps come back through onItemClickListener as a 0/1
 * selection flag. The Apply header calls submitData, which joins the selected ids and finishes
 * with result code 22.
 */
package com.app.netsa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
 * Acts as the OnCustomItemClicListener for its own checklist adapters, so row taps from the
 * salary, speciality and locality lists all arrive in onItemClickListener with a flag that names
 * the list.
 */
public class SearchTrainingFilter extends AppCompatActivity implements OnCustomItemClicListener {
    Context context;
    /**
     * Scratch reference reused by every parsing loop; each iteration assigns a fresh ModelSearch
     * before adding it, so no two list rows share one object.
     */
    ModelSearch modelSearch;
    TextView text_category, text_choose_subcategory, text_area_exp, text_speciality, text_salary, text_choose_city, text_choose_locality, text_workplace, text_apply, text_experience;
    AdapterAreaExperienceListFilter adapterAreaExperienceListFilter;
    Toolbar toolbar;
    /**
     * cityList and cityListId are parallel by index, and locArray holds each city's Localities
     * array as JSON text at the same index. The placeholder is appended to the first two only, so
     * locArray is one entry shorter.
     */
    ArrayList<String> cityList, localityList, cityListId, localityListId, locArray;
    /**
     * Checklist rows; each ModelSearch carries a selection flag where 1 means checked and any
     * other value unchecked, and submitData reads that flag.
     */
    ArrayList<ModelSearch> arrayListCity, arrayListLocality, arrayListSpeciality, arrayListAreaExp, arrayListSalary;
    AdapterLocalityListFilter adapterLocality;
    Spinner spinner_experience;
    SingleSelectSpinnerAdapter adapterExperience;
    /**
     * Each job type's Categories array as JSON text, parallel by index with arrayListCategory up
     * to its placeholder entry.
     */
    ArrayList<String> specialityArray;
    AdapterCityListFilter adapterCity;
    ListView list_area_exp, list_workplace, list_salary, list_experience, list_speciality, list_locality, list_city;
    AdapterSalaryListFilter adapterSalaryListFilter;
    AdapterSpecialityListFilter adapterSpecialityListFilter;
    AdapterExperienceListFilter adapterExperienceListFilter;
    SingleSelectSpinnerAdapter adaptercategory;
    Spinner spinner_city;
    SingleSelectSpinnerAdapter adapterSingleCity;
    /**
     * Created and registered in init, unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver;
    Spinner spinner_category;
    /**
     * Job type names and ids, parallel by index and ending with the placeholder and id "0" once
     * setData runs; init replaces arrayListCategory with a new empty list before setData fills it.
     */
    ArrayList<String> arrayListCategory = new ArrayList<>();
    ArrayList<String> arrayListCategoryId = new ArrayList<>();
    /**
     * Experience ranges and their ids; the spinner's selected position is looked up directly in
     * arrayListExperienceId, so the placeholder position yields "0".
     */
    ArrayList<String> arrayListExperience = new ArrayList<>();
    ArrayList<String> arrayListExperienceId = new ArrayList<>();

    boolean
            selectedCity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_trainingfilter);
        context = this;
        init();
        setSupportActionBar(toolbar);
        getIntent();
        getSupportActionBar().setTitle("Filter");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setListener();
        setData();


    }

    /**
     * Parses the cached master data JSON in four sections. Every key is read with getJSONArray or
     * getString, so a missing key or field throws JSONException, which is only printed. Sections
     * after the failing one stay empty; for example, a missing jobSalaryRange leaves the category
     * and city spinners without adapters.
     */
    private void setData() {
        String masterdata = AppUtils.getMasterData(context);
        try {
            JSONObject mainData = new JSONObject(masterdata);
            JSONArray experience = mainData.getJSONArray("jobExperienceRange");
            for (int i = 0; i < experience.length(); i++) {
                JSONObject jo1 = experience.getJSONObject(i);
                // Name and id go into separate lists at the same index, so a spinner position maps
                // straight to its id.
                arrayListExperience.add(jo1.getString("ExperienceRange"));
                arrayListExperienceId.add(jo1.getString("Id"));
            }
            // the trailing placeholder entry is the initial selection
            arrayListExperience.add("Select Experience");
            // Id "0" pairs with the placeholder, so an untouched experience spinner sends
            // experience "0".
            arrayListExperienceId.add("0");

            adapterExperience = new SingleSelectSpinnerAdapter(context, arrayListExperience);
            spinner_experience.setAdapter(adapterExperience);
            spinner_experience.setSelection(adapterExperience.getCount());

            JSONArray jobSalaryRange = mainData.getJSONArray("jobSalaryRange");
            for (int i = 0; i < jobSalaryRange.length(); i++) {
                JSONObject jo1 = jobSalaryRange.getJSONObject(i);
                modelSearch = new ModelSearch();
                modelSearch.setEqCategory(jo1.getString("SalaryRange"));
                modelSearch.setEqCategoryId(jo1.getString("Id"));
                // Every salary row starts unchecked; the flag only changes through
                // onItemClickListener.
                modelSearch.setSetSelection(0);
                arrayListSalary.add(modelSearch);
            }
            // Passing this routes salary row taps to onItemClickListener.
            adapterSalaryListFilter = new AdapterSalaryListFilter(context, this, arrayListSalary);
            list_salary.setAdapter(adapterSalaryListFilter);

            JSONArray category = mainData.getJSONArray("jobTypes");
            for (int i = 0; i < category.length(); i++) {
                JSONObject jo1 = category.getJSONObject(i);
                arrayListCategory.add(jo1.getString("JobTypeName"));
                arrayListCategoryId.add(jo1.getString("Id"));
                // The Categories array is kept as raw JSON text and parsed only when this job type
                // is picked in spinner_category.
                specialityArray.add(jo1.getJSONArray("Categories").toString());

            }
            // The placeholder takes the index equal to the number of job types, with id "0";
            // specialityArray gets no entry at that index, so the category listener must skip that
            // position.
            arrayListCategory.add("Select Category");
            arrayListCategoryId.add("0");

            adaptercategory = new SingleSelectSpinnerAdapter(context, arrayListCategory);
            spinner_category.setAdapter(adaptercategory);
            // Same placeholder handling as the experience spinner above.
            spinner_category.setSelection(adaptercategory.getCount());
            JSONArray cities = mainData.getJSONArray("citiesLocalities");
            for (int i = 0; i < cities.length(); i++) {
                JSONObject jo1 = cities.getJSONObject(i);
                cityList.add(jo1.getString("CityName"));
                cityListId.add(jo1.getString("Id"));
                // Localities are kept as JSON text and parsed only when this city is chosen in
                // spinner_city.
                locArray.add(jo1.getJSONArray("Localities").toString());

            }
            // Appended after the cities, so with three cities the placeholder sits at index 3 in
            // cityList and cityListId, while locArray ends at index 2.
            cityList.add("Select City");
            cityListId.add("0");
            adapterSingleCity = new SingleSelectSpinnerAdapter(context, cityList);
            spinner_city.setAdapter(adapterSingleCity);
            // The position equal to adapterSingleCity.getCount() is treated as the placeholder,
            // both in the city listener and in the locality check in submitData.
            spinner_city.setSelection(adapterSingleCity.getCount());

        } catch (JSONException e) {
            // Parsing stops at the first error; the lists already filled keep their entries.
            e.printStackTrace();
        }
    }

    /**
     * Registers the logout receiver, creates the list fields and looks up every view. All later
     * methods depend on this having run, since the lists and views start out null.
     */
    private void init() {

        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with this action closes the filter screen, whatever extras it carries.
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        //registering our receiver
        this.registerReceiver(broadcastReceiver, intentFilter);
        specialityArray = new ArrayList<>();
        arrayListCategory = new ArrayList<>();
        cityList = new ArrayList<>();
        localityList = new ArrayList<>();
        cityListId = new ArrayList<>();
        localityListId = new ArrayList<>();
        arrayListCity = new ArrayList<>();
        arrayListLocality = new ArrayList<>();
        spinner_city = (Spinner) findViewById(R.id.spinner_city);
        spinner_experience = (Spinner) findViewById(R.id.spinner_experience);
        arrayListSpeciality = new ArrayList<>();
        arrayListExperience = new ArrayList<>();
        arrayListAreaExp = new ArrayList<>();
        arrayListSalary = new ArrayList<>();
        locArray = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        text_workplace = findViewById(R.id.text_workplace);
        text_apply = findViewById(R.id.text_apply);
        text_choose_city = findViewById(R.id.text_choose_city);
        text_salary = findViewById(R.id.text_salary);
        text_choose_subcategory = findViewById(R.id.text_choose_subcategory);
        text_experience = findViewById(R.id.text_experience);
        text_speciality = findViewById(R.id.text_speciality);
        text_category = findViewById(R.id.text_category);
        text_area_exp = findViewById(R.id.text_area_exp);
        text_choose_locality = findViewById(R.id.text_choose_locality);
        spinner_category = findViewById(R.id.spinner_category);
        list_city = findViewById(R.id.list_city);
        list_area_exp = findViewById(R.id.list_area_exp);
        list_locality = findViewById(R.id.list_locality);
        list_speciality = findViewById(R.id.list_speciality);
        list_experience = findViewById(R.id.list_experience);
        list_salary = findViewById(R.id.list_salary);
        list_workplace = findViewById(R.id.list_workplace);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.broadcastReceiver);
    }

    @Override
    public void onItemClickListener(int position, int flag) {
        if (flag == 2) {
            if (arrayListCity.get(position).getSetSelection() == 1) {
                arrayListCity.get(position).setSetSelection(0);
                adapterCity.notifyDataSetChanged();
            } else {
                arrayListCity.get(position).setSetSelection(1);
                adapterCity.notifyDataSetChanged();
            }
        } else if (flag == 3) {
            // Locality rows are rebuilt on each city pick, so a toggle here lasts only until
            // another city is chosen.
            if (arrayListLocality.get(position).getSetSelection() == 1) {
                arrayListLocality.get(position).setSetSelection(0);
                adapterLocality.notifyDataSetChanged();
            } else {
                arrayListLocality.get(position).setSetSelection(1);
                adapterLocality.notifyDataSetChanged();
            }
        } else if (flag == 4) {
            // The salary list is built once in setData, so its toggles persist for the whole
            // screen.
            if (arrayListSalary.get(position).getSetSelection() == 1) {
                arrayListSalary.get(position).setSetSelection(0);
                adapterSalaryListFilter.notifyDataSetChanged();
            } else {
                arrayListSalary.get(position).setSetSelection(1);
                adapterSalaryListFilter.notifyDataSetChanged();
            }
        } else if (flag == 5) {
            // Speciality rows are rebuilt whenever the job type changes, which resets these
            // toggles.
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
     * Collects the filter values and returns them to the caller. The multi-select lists become
     * comma-joined id strings with no spaces, and an empty string means nothing was checked. The
     * spinners each give a single id, with "0" for the placeholder.
     */
    private void submitData() {
        String speciality = "";
        String salary = "";
        String localityId = "";
        String experience = "";
        String cityId = "";
        for (int i = 0; i < arrayListSpeciality.size(); i++) {
            if (arrayListSpeciality.get(i).getSetSelection() == 1) {
                // An empty accumulator marks the first checked id, so no leading comma is written;
                // for example, checked ids 4 and then 9 give "4,9".
                if (speciality.equalsIgnoreCase("")) {
                    speciality = arrayListSpeciality.get(i).getEqCategoryId();
                } else {
                    speciality = speciality + "," + arrayListSpeciality.get(i).getEqCategoryId();
                }
            }
        }
        // Same joining rule for salary ranges; ids appear in list order, not in tap order.
        for (int i = 0; i < arrayListSalary.size(); i++) {
            if (arrayListSalary.get(i).getSetSelection() == 1) {
                if (salary.equalsIgnoreCase("")) {
                    salary = arrayListSalary.get(i).getEqCategoryId();
                } else {
                    salary = salary + "," + arrayListSalary.get(i).getEqCategoryId();
                }
            }
        }
        // The spinner position indexes the id list directly, relying on cityListId having the same
        // order as cityList, including the placeholder's "0" at the end.
        cityId = cityListId.get(spinner_city.getSelectedItemPosition());
        experience = arrayListExperienceId.get(spinner_experience.getSelectedItemPosition());



        // Localities use the location id, not the category id read from the other two lists.
        for (int i = 0; i < arrayListLocality.size(); i++) {
            if (arrayListLocality.get(i).getSetSelection() == 1) {
                if (localityId.equalsIgnoreCase("")) {
                    localityId = arrayListLocality.get(i).getEqLocationId();
                } else {
                    localityId = localityId + "," + arrayListLocality.get(i).getEqLocationId();
                }
            }
        }

        // a chosen city requires at least one locality
        if (spinner_city.getSelectedItemPosition() != adapterSingleCity.getCount()) {
            if (localityId.equalsIgnoreCase("")) {
                {
                    Toast.makeText(context, "Please Select Locality", Toast.LENGTH_SHORT).show();
                }
                // Returning here keeps the screen open so the user can pick a locality; no result
                // is set.
                return;
            }
        }
        {
            Intent in = new Intent();
            in.putExtra("speciality", speciality);
            in.putExtra("salary", salary);
            in.putExtra("cityId", cityId);
            in.putExtra("localityId", localityId);
            in.putExtra("experience", experience);
            // Result code 22 with five extras that the caller reads by these keys: blank strings
            // mean no choice in a checklist, and "0" marks a spinner left on its placeholder.
            setResult(22, in);
            finish();
        }
    }

    /**
     * Wires the Apply and Up actions, the two spinners that rebuild their dependent checklists,
     * and the header tabs that switch which panel is visible.
     */
    private void setListener() {
        text_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });

        // Up closes the screen without calling setResult, so the caller receives none of the
        // filter extras.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {

                    if (i != adapterSingleCity.getCount()) {
                        String loc = locArray.get(i);
                        // Clearing before filling drops the previous city's localities along with
                        // their checked flags.
                        arrayListLocality.removeAll(arrayListLocality);
                    JSONArray localities = new JSONArray(loc);
                    for (int i2 = 0; i2 < localities.length(); i2++) {
                        JSONObject jo1 = localities.getJSONObject(i2);
                        modelSearch = new ModelSearch();
                        modelSearch.setEqLocation(jo1.getString("LocalityName"));
                        modelSearch.setEqLocationId(jo1.getString("Id"));
                        modelSearch.setSetSelection(0);
                        arrayListLocality.add(modelSearch);
                    }
                    // A new adapter is bound on each pick; the activity is passed as the click
                    // listener, so taps arrive in onItemClickListener.
                    adapterLocality = new AdapterLocalityListFilter(context, (OnCustomItemClicListener) context,
                            arrayListLocality);
                    list_locality.setAdapter(adapterLocality);
            }
            } catch (JSONException e) {
                    // Malformed locality JSON is only logged, and the locality list has already
                    // been cleared before the parse.
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    if (i != adaptercategory.getCount()) {
                        String categories = specialityArray.get(i);
                        // Clearing resets every speciality selection whenever the job type
                        // changes.
                        arrayListSpeciality.removeAll(arrayListSpeciality);
                    JSONArray jobCategories = new JSONArray(categories);
                    for (int i2 = 0; i2 < jobCategories.length(); i2++) {
                        JSONObject jo1 = jobCategories.getJSONObject(i2);
                        modelSearch = new ModelSearch();
                        // Specialities use the category fields of ModelSearch, so submitData reads
                        // their ids with getEqCategoryId.
                        modelSearch.setEqCategory(jo1.getString("JobCategoryName"));
                        modelSearch.setEqCategoryId(jo1.getString("Id"));
                        modelSearch.setSetSelection(0);
                        arrayListSpeciality.add(modelSearch);
                    }
                    adapterSpecialityListFilter = new AdapterSpecialityListFilter(context, (OnCustomItemClicListener) context,
                            arrayListSpeciality);
                    list_speciality.setAdapter(adapterSpecialityListFilter);
                }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Each header click follows one pattern. Its own header turns white (#FFFFFF), and every
        // other header gets #FFE6E0E0, an opaque grey in ARGB form. Then only the matching panel
        // is made visible; here that panel is list_area_exp.
        text_area_exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_area_exp.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_experience.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_workplace.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_salary.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_speciality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));


                spinner_city.setVisibility(View.GONE);
                list_area_exp.setVisibility(View.VISIBLE);

                list_speciality.setVisibility(View.GONE);
                list_experience.setVisibility(View.GONE);
                spinner_experience.setVisibility(View.GONE);
                list_salary.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);

                list_workplace.setVisibility(View.GONE);
                spinner_experience.setVisibility(View.GONE);
            }
        });

        // Shows the city spinner; the locality checklist it feeds sits behind the locality header.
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
                text_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));


                spinner_city.setVisibility(View.VISIBLE);
                list_area_exp.setVisibility(View.GONE);
                list_speciality.setVisibility(View.GONE);
                list_experience.setVisibility(View.GONE);
                list_salary.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);
                list_workplace.setVisibility(View.GONE);
                spinner_experience.setVisibility(View.GONE);
            }
        });
        // Shows the locality checklist, which holds the localities of the last city picked.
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
                text_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));


                spinner_city.setVisibility(View.GONE);
                list_area_exp.setVisibility(View.GONE);
                list_speciality.setVisibility(View.GONE);
                list_experience.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                list_salary.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.VISIBLE);

                list_workplace.setVisibility(View.GONE);
                spinner_experience.setVisibility(View.GONE);
            }
        });
        // Shows the experience spinner and hides every other panel.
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
                text_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));


                spinner_city.setVisibility(View.GONE);
                list_area_exp.setVisibility(View.GONE);
                list_speciality.setVisibility(View.GONE);
                list_experience.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                list_salary.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);

                list_workplace.setVisibility(View.GONE);
                spinner_experience.setVisibility(View.VISIBLE);
            }
        });
        // Highlights its own header and sets every panel to GONE, so no panel is shown below it.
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
                text_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));


                spinner_city.setVisibility(View.GONE);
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
        // Shows list_workplace and hides every other panel.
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
                list_area_exp.setVisibility(View.GONE);
                list_speciality.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                list_experience.setVisibility(View.GONE);
                list_salary.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);

                list_workplace.setVisibility(View.VISIBLE);
                spinner_experience.setVisibility(View.GONE);
            }
        });
        // Shows the salary checklist built once in setData.
        text_salary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_area_exp.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_experience.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_workplace.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_salary.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_speciality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));


                spinner_city.setVisibility(View.GONE);
                list_area_exp.setVisibility(View.GONE);
                list_speciality.setVisibility(View.GONE);
                list_experience.setVisibility(View.GONE);
                list_salary.setVisibility(View.VISIBLE);
                spinner_category.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);

                list_workplace.setVisibility(View.GONE);
                spinner_experience.setVisibility(View.GONE);
            }
        });
        // Shows the speciality checklist for the job type currently chosen.
        text_speciality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_area_exp.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_experience.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_workplace.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_salary.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_speciality.setBackgroundColor(Color.parseColor("#FFFFFF"));


                spinner_city.setVisibility(View.GONE);
                list_area_exp.setVisibility(View.GONE);
                list_speciality.setVisibility(View.VISIBLE);
                list_experience.setVisibility(View.GONE);
                list_salary.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);

                list_workplace.setVisibility(View.GONE);
                spinner_experience.setVisibility(View.GONE);

            }
        });
        // Shows the job type spinner that drives the speciality checklist.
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
                list_experience.setVisibility(View.GONE);
                list_salary.setVisibility(View.GONE);
                spinner_category.setVisibility(View.VISIBLE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);
                list_workplace.setVisibility(View.GONE);
                spinner_experience.setVisibility(View.GONE);
            }
        });
    }
}
