/*
 * Builds a filter screen for old-equipment listings from master data JSON held by AppUtils.
 * setData fills a multi-select category list and a city spinner, and choosing a city fills the
 * locality list from that city's stored JSON. The tab text views each show one input panel and
 * hide the others. Category and locality rows carry a 0/1 selection flag, toggled through
 * onItemClickListener callbacks from the adapters. On apply, submitData joins the ticked ids into
 * comma-separated strings and returns them with result code 22. A logout broadcast finishes the
 * screen; the receiver registered in init is unregistered in onDestroy.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.netsa.R;
import com.app.netsa.adapter.AdapterCityListFilter;
import com.app.netsa.adapter.AdapterListFilter;
import com.app.netsa.adapter.AdapterLocalityListFilter;
import com.app.netsa.adapter.SingleSelectSpinnerAdapter;
import com.app.netsa.interfaces.OnCustomItemClicListener;
import com.app.netsa.model.ModelSearch;
import com.app.netsa.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnCustomItemClicListener so the list adapters can report row taps back here with a
 * position and a flag that names the list.
 */
public class OldEquipmentFilter extends AppCompatActivity implements OnCustomItemClicListener {

    Context context;
    Toolbar toolbar;
    TextView text_keyword_search, text_choose_city, text_choose_category, text_choose_subcategory, text_apply, text_price, text_year, text_choose_locality;
    EditText edt_search, edt_pricefrom, edt_priceto, edt_yearfrom, edt_yearto;
    Spinner spinner_locality, spinner_city, spinner_category, spinner_subcategory, spinner_price;
    ListView list_category, list_locality, list_city;
    /**
     * Scratch reference reused by the parsing loops; each iteration assigns a fresh ModelSearch,
     * so every list entry is a distinct object.
     */
    ModelSearch modelSearch;
    /**
     * Rows whose setSelection value is 1 are ticked and 0 unticked; submitData reads these flags
     * to build the id strings.
     */
    ArrayList<ModelSearch> arrayListCategory, arrayListCity, arrayListLocality;
    AdapterListFilter adapterCategory;
    AdapterLocalityListFilter adapterLocality;
    AdapterCityListFilter adapterCity;
    SingleSelectSpinnerAdapter adapterPrice, adapterSingleCity;
    LinearLayout ll_price, ll_year;
    /**
     * Holds the two sort labels followed by a placeholder entry, so the spinner index maps to a
     * price code in submitData.
     */
    ArrayList<String> priceList = new ArrayList<>();
    boolean selectedCity = false;
    /**
     * cityList, cityListId and locArray are filled in one loop in setData, so one index refers to
     * the same city in all three.
     */
    ArrayList<String> cityList;
    ArrayList<String> cityListId;
    ArrayList<String> localityList;
    ArrayList<String> localityListId;
    /**
     * Each entry is a city's Localities array kept as JSON text and parsed only when that city is
     * chosen; no entry exists for the trailing placeholder city.
     */
    ArrayList<String> locArray;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run first because it assigns toolbar, the views and the lists that
        // setSupportActionBar, setListener and setData use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oldequipment_filter);
        context = this;
        init();
        setSupportActionBar(toolbar);
        getIntent();
        getSupportActionBar().setTitle("Filter");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Listeners are attached before setData sets the city adapter, so any callback for the
        // initial placeholder selection reaches the listener, which skips that position.
        setListener();
        setData();

    }

    private void setData() {
        // If this string is not valid JSON, the catch below only logs it and the category and city
        // views stay unfilled.
        String masterdata = AppUtils.getMasterData(context);
        try {
            // The price spinner is set up before any JSON parsing, so it is filled even when the
            // master data fails to parse.
            priceList.add("Ascending");
            priceList.add("Descending");
            priceList.add("Select Price Range");
            adapterPrice = new SingleSelectSpinnerAdapter(context, priceList);
            spinner_price.setAdapter(adapterPrice);
            // Starts on the position equal to the adapter's count; submitData turns the selected
            // index into a price code.
            spinner_price.setSelection(adapterPrice.getCount());
            JSONObject mainData = new JSONObject(masterdata);
            // getJSONArray throws when the key is missing, which jumps to the catch and leaves
            // every later step undone, including the city spinner.
            JSONArray oldEquipment = mainData.getJSONArray("oldEquipmentCategories");
            for (int i = 0; i < oldEquipment.length(); i++) {
                JSONObject jo1 = oldEquipment.getJSONObject(i);
                modelSearch = new ModelSearch();
                modelSearch.setEqCategory(jo1.getString("EquipmentCategoryName"));
                modelSearch.setEqCategoryId(jo1.getString("Id"));
                // Every category starts unticked; onItemClickListener with flag 1 flips this
                // value.
                modelSearch.setSetSelection(0);
                arrayListCategory.add(modelSearch);
            }
            adapterCategory = new AdapterListFilter(context, OldEquipmentFilter.this, arrayListCategory);
            list_category.setAdapter(adapterCategory);

            JSONArray cities = mainData.getJSONArray("citiesLocalities");
            // The three lists grow together in this loop; appending to only one of them would
            // misalign the index lookups in submitData and the city listener.
            for (int i = 0; i < cities.length(); i++) {
                JSONObject jo1 = cities.getJSONObject(i);
                cityList.add(jo1.getString("CityName"));
                cityListId.add(jo1.getString("Id"));
                locArray.add(jo1.getJSONArray("Localities").toString());
            }
            // The placeholder is appended last with id "0", so when it is selected submitData
            // sends cityId "0". With three cities, cityList has four entries and index 3 maps to
            // "0".
            cityList.add("Select City");
            cityListId.add("0");
            adapterSingleCity = new SingleSelectSpinnerAdapter(context, cityList);
            spinner_city.setAdapter(adapterSingleCity);
            // Starts the spinner on the position equal to its count; the same comparison against
            // getCount() marks "no city chosen" in submitData and in the city listener.
            spinner_city.setSelection(adapterSingleCity.getCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        // The receiver closes this screen when the logout action is broadcast; it must be
        // unregistered in onDestroy to match this registration.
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

        // The lists are created here, before setData and the listeners add to them; any use before
        // init would hit null.
        arrayListCategory = new ArrayList<>();
        cityList = new ArrayList<String>();
        localityList = new ArrayList<String>();
        cityListId = new ArrayList<String>();
        localityListId = new ArrayList<String>();
        arrayListCity = new ArrayList<>();
        arrayListLocality = new ArrayList<>();
        locArray = new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        text_keyword_search = (TextView) findViewById(R.id.text_keyword_search);
        text_apply = (TextView) findViewById(R.id.text_apply);
        text_choose_city = (TextView) findViewById(R.id.text_choose_city);
        text_choose_category = (TextView) findViewById(R.id.text_choose_category);
        text_choose_subcategory = (TextView) findViewById(R.id.text_choose_subcategory);
        text_price = (TextView) findViewById(R.id.text_price);
        text_year = (TextView) findViewById(R.id.text_year);
        text_choose_locality = (TextView) findViewById(R.id.text_choose_locality);


        edt_search = (EditText) findViewById(R.id.edt_search);
        edt_pricefrom = (EditText) findViewById(R.id.edt_pricefrom);
        edt_priceto = (EditText) findViewById(R.id.edt_priceto);
        edt_yearfrom = (EditText) findViewById(R.id.edt_yearfrom);
        edt_yearto = (EditText) findViewById(R.id.edt_yearto);
        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        ll_year = (LinearLayout) findViewById(R.id.ll_year);

        spinner_locality = (Spinner) findViewById(R.id.spinner_locality);
        spinner_city = (Spinner) findViewById(R.id.spinner_city);
        spinner_category = (Spinner) findViewById(R.id.spinner_category);
        spinner_price = (Spinner) findViewById(R.id.spinner_price);
        spinner_subcategory = (Spinner) findViewById(R.id.spinner_subcategory);

        list_category = (ListView) findViewById(R.id.list_category);
        list_locality = (ListView) findViewById(R.id.list_locality);
        list_city = (ListView) findViewById(R.id.list_city);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onItemClickListener(int position, int flag) {
        if (flag == 1) {
            if (arrayListCategory.get(position).getSetSelection() == 1) {
                arrayListCategory.get(position).setSetSelection(0);
                adapterCategory.notifyDataSetChanged();
            } else {
                arrayListCategory.get(position).setSetSelection(1);
                adapterCategory.notifyDataSetChanged();
            }
        } else if (flag == 2) {
            if (arrayListCity.get(position).getSetSelection() == 1) {
                arrayListCity.get(position).setSetSelection(0);
                adapterCity.notifyDataSetChanged();
            } else {
                arrayListCity.get(position).setSetSelection(1);
                adapterCity.notifyDataSetChanged();
            }
        } else if (flag == 3) {
            if (arrayListLocality.get(position).getSetSelection() == 1) {
                arrayListLocality.get(position).setSetSelection(0);
                adapterLocality.notifyDataSetChanged();
            } else {
                arrayListLocality.get(position).setSetSelection(1);
                adapterLocality.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the filter result. Ticked category ids are joined with commas: with ids "4" and "9"
     * ticked, category becomes "4,9". With nothing ticked it stays "".
     */
    private void submitData() {
        String category = "";
        for (int i = 0; i < arrayListCategory.size(); i++) {
            if (arrayListCategory.get(i).getSetSelection() == 1) {
                // An empty string marks the first match, which is stored without a leading comma;
                // later matches are appended after one.
                if (category.equalsIgnoreCase(""))
                    category = arrayListCategory.get(i).getEqCategoryId();
                else
                    category = category + "," + arrayListCategory.get(i).getEqCategoryId();
            }
        }

        String keywordsearch = edt_search.getText().toString();
        // Looks up the id by spinner position in the parallel cityListId list; the placeholder
        // position yields "0".
        String cityId = cityListId.get(spinner_city.getSelectedItemPosition());
        String localityId = "";
        // Locality ids are joined the same way as categories, from rows built for the currently
        // chosen city.
        for (int i = 0; i < arrayListLocality.size(); i++) {
            if (arrayListLocality.get(i).getSetSelection() == 1) {
                if (localityId.equalsIgnoreCase(""))
                    localityId = arrayListLocality.get(i).getEqLocationId();
                else
                    localityId = localityId + "," + arrayListLocality.get(i).getEqLocationId();
            }
        }
        // Maps the spinner index to a one-based code: "Ascending" gives "1", "Descending" gives
        // "2", and the placeholder at index 2 gives "3".
        String price = "" + (spinner_price.getSelectedItemPosition() + 1);
        // A real city with no ticked locality blocks the apply and shows a toast. With no city
        // chosen, the result is returned even when no locality is ticked.
        if (spinner_city.getSelectedItemPosition() != adapterSingleCity.getCount() && localityId.equalsIgnoreCase("")) {
            Toast.makeText(context, "Please Select Locality", Toast.LENGTH_SHORT).show();
        } else {
            Intent in = new Intent();
            in.putExtra("category", category);
            in.putExtra("keywordsearch", keywordsearch);
            in.putExtra("cityId", cityId);
            in.putExtra("localityId", localityId);
            in.putExtra("price", price);
            // The caller must check for result code 22 and read the extras "category",
            // "keywordsearch", "cityId", "localityId" and "price".
            setResult(22, in);
            finish();
        }
    }

    private void setListener() {
        // Apply is the only path that returns filter values; leaving by the toolbar arrow finishes
        // with no result set.
        text_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The placeholder has no entry in locArray, so its position must not reach
                    // locArray.get, which would throw for that index.
                    if (position != adapterSingleCity.getCount()) {
                        String loc = locArray.get(position);
                        // Clears the previous city's localities before refilling; ticks made for
                        // the earlier city are lost.
                        arrayListLocality.removeAll(arrayListLocality);
                        // Parses the JSON text stored for this city in setData; a parse failure
                        // goes to the catch and leaves the list cleared.
                        JSONArray localities = new JSONArray(loc);
                        for (int i = 0; i < localities.length(); i++) {
                            JSONObject jo1 = localities.getJSONObject(i);
                            modelSearch = new ModelSearch();
                            modelSearch.setEqLocation(jo1.getString("LocalityName"));
                            modelSearch.setEqLocationId(jo1.getString("Id"));
                            modelSearch.setSetSelection(0);
                            arrayListLocality.add(modelSearch);
                        }
                        // A new adapter is built on each city change. The cast works because
                        // context holds this activity, so locality taps come back to
                        // onItemClickListener.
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
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without calling setResult, so the caller receives a cancelled result
                // and no filter extras.
                finish();
            }
        });
        // Each tab handler gives its own tab a white background and every other tab the shared
        // inactive color, then makes one panel visible and hides the rest. A new panel or tab must
        // be added to every handler, or it stays visible or highlighted when another tab is
        // picked.
        text_keyword_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keyword tab: only edt_search is shown.
                text_keyword_search.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_price.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_year.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));

                edt_search.setVisibility(View.VISIBLE);
                spinner_city.setVisibility(View.GONE);
                spinner_locality.setVisibility(View.GONE);
                list_category.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                spinner_subcategory.setVisibility(View.GONE);
                ll_price.setVisibility(View.GONE);
                ll_year.setVisibility(View.GONE);
                spinner_price.setVisibility(View.GONE);

            }
        });
        // City tab: only spinner_city is shown; changing it rebuilds the locality list through the
        // spinner listener above.
        text_choose_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_keyword_search.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_choose_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_price.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_year.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                list_category.setVisibility(View.GONE);
                edt_search.setVisibility(View.GONE);
                spinner_city.setVisibility(View.VISIBLE);
                spinner_locality.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                spinner_subcategory.setVisibility(View.GONE);
                ll_price.setVisibility(View.GONE);
                ll_year.setVisibility(View.GONE);
                spinner_price.setVisibility(View.GONE);
            }
        });

        // Locality tab: only list_locality is shown. It holds rows only after a real city has been
        // chosen.
        text_choose_locality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_keyword_search.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_price.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_year.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                list_category.setVisibility(View.GONE);
                edt_search.setVisibility(View.GONE);
                spinner_city.setVisibility(View.GONE);
                spinner_locality.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.VISIBLE);
                spinner_category.setVisibility(View.GONE);
                spinner_subcategory.setVisibility(View.GONE);
                ll_price.setVisibility(View.GONE);
                ll_year.setVisibility(View.GONE);
                spinner_price.setVisibility(View.GONE);
            }
        });
        // Category tab: only list_category is shown; taps toggle flags through onItemClickListener
        // with flag 1.
        text_choose_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_keyword_search.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_category.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_price.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_year.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                edt_search.setVisibility(View.GONE);
                spinner_city.setVisibility(View.GONE);
                spinner_locality.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);
                list_category.setVisibility(View.VISIBLE);
                spinner_subcategory.setVisibility(View.GONE);
                ll_price.setVisibility(View.GONE);
                ll_year.setVisibility(View.GONE);
                spinner_price.setVisibility(View.GONE);
            }
        });
        // Subcategory tab: only spinner_subcategory is shown.
        text_choose_subcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_keyword_search.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_price.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_year.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                edt_search.setVisibility(View.GONE);
                spinner_city.setVisibility(View.GONE);
                spinner_locality.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                list_category.setVisibility(View.GONE);
                spinner_subcategory.setVisibility(View.VISIBLE);
                ll_price.setVisibility(View.GONE);
                ll_year.setVisibility(View.GONE);
                spinner_price.setVisibility(View.GONE);
            }
        });
        // Price tab: shows spinner_price and keeps ll_price hidden, so only the sort choice is
        // visible here.
        text_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_keyword_search.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_price.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_year.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                edt_search.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);
                spinner_city.setVisibility(View.GONE);
                spinner_locality.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                list_category.setVisibility(View.GONE);
                spinner_subcategory.setVisibility(View.GONE);
                ll_price.setVisibility(View.GONE);
                ll_year.setVisibility(View.GONE);
                spinner_price.setVisibility(View.VISIBLE);
            }
        });
        // Year tab: only ll_year, holding the year range fields, is shown.
        text_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_keyword_search.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_price.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_year.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                edt_search.setVisibility(View.GONE);
                spinner_city.setVisibility(View.GONE);
                spinner_locality.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);
                list_category.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                spinner_subcategory.setVisibility(View.GONE);
                ll_price.setVisibility(View.GONE);
                ll_year.setVisibility(View.VISIBLE);
                spinner_price.setVisibility(View.GONE);
            }
        });
    }

}
