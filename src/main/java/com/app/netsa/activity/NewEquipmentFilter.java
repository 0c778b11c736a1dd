/*
 * Builds a search filter for new equipment and returns it to the activity that started this
 * screen. Category, city and locality choices come from master-data JSON read through AppUtils.
 * Categories and localities are multi-select lists whose ModelSearch entries carry a 0/1 selection
 * flag, toggled by item clicks. City, price and discount are single-choice spinners, and picking a
 * city rebuilds the locality list from the JSON stored for that city. Tab labels switch which
 * input is visible, Apply packs the choices into intent extras under result code 22, and a logout
 * broadcast closes the screen.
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
 * Its list adapters receive this activity as their OnCustomItemClicListener and report each tap
 * together with a flag naming the list that was hit.
 */
public class NewEquipmentFilter extends AppCompatActivity implements OnCustomItemClicListener {
    TextView text_apply, text_keyword_search, text_choose_city, text_choose_category, text_choose_subcategory, text_price, text_discount, text_choose_locality;
    EditText edt_search, edt_pricefrom, edt_priceto, edt_yearfrom, edt_yearto;
    Toolbar toolbar;
    Context context;
    Spinner spinner_category, spinner_locality, spinner_city, spinner_price, spinner_discount, spinner_subcategory;
    /**
     * Price sort options; the last entry is a prompt label rather than a real choice.
     */
    ArrayList<String> priceList = new ArrayList<>();
    ModelSearch modelSearch;
    AdapterListFilter adapterCategory;
    /**
     * Backing lists for the multi-select adapters; each ModelSearch reports getSetSelection() as 1
     * when chosen and 0 otherwise.
     */
    ArrayList<ModelSearch> arrayListCategory, arrayListCity, arrayListLocality;
    AdapterCityListFilter adapterCity;
    AdapterLocalityListFilter adapterLocality;
    ListView list_category, list_locality, list_city;
    SingleSelectSpinnerAdapter adapterSingleCity;
    SingleSelectSpinnerAdapter adapterPrice, adapterDiscount;
    LinearLayout ll_price, ll_year;
    ArrayList<String> discountList = new ArrayList<>();
    /**
     * cityList, cityListId and locArray are parallel, so index i gives a city's name, its id and
     * its localities as raw JSON text. cityList and cityListId get one extra trailing prompt entry
     * ("Select City", id "0") that locArray does not.
     */
    ArrayList<String> localityList, cityList;
    ArrayList<String> localityListId, cityListId, locArray;
    boolean selectedCity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_filter);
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
     * Fills the price and discount spinners, the category list and the city spinner. Price and
     * discount are filled before any JSON is parsed, so they still appear if the master data is
     * malformed. A JSONException skips everything after the failing read: for example, a missing
     * "newEquipmentCategories" array leaves both categories and cities empty.
     */
    private void setData() {
        String masterdata = AppUtils.getMasterData(context);
        try {
            priceList.add("Ascending");
            priceList.add("Descending");
            priceList.add("Select Price Range");
            adapterPrice = new SingleSelectSpinnerAdapter(context, priceList);
            spinner_price.setAdapter(adapterPrice);
            // Starts on the position equal to the adapter's count. submitData and the city
            // listener treat that same position as "nothing chosen".
            spinner_price.setSelection(adapterPrice.getCount());
            discountList.add("upto 10%");
            discountList.add("10% - 20%");
            discountList.add("20% - 30%");
            discountList.add("above 30%");
            discountList.add("Select Discount Range");
            adapterDiscount = new SingleSelectSpinnerAdapter(context, discountList);
            spinner_discount.setAdapter(adapterDiscount);
            spinner_discount.setSelection(adapterDiscount.getCount());
            JSONObject mainData = new JSONObject(masterdata);
            JSONArray newEquipment = mainData.getJSONArray("newEquipmentCategories");
            // Every category starts unselected (0) and is toggled later through
            // onItemClickListener with flag 1.
            for (int i = 0; i < newEquipment.length(); i++) {
                JSONObject jo1 = newEquipment.getJSONObject(i);
                modelSearch = new ModelSearch();
                modelSearch.setEqCategory(jo1.getString("EquipmentCategoryName"));
                modelSearch.setEqCategoryId(jo1.getString("Id"));
                modelSearch.setSetSelection(0);
                arrayListCategory.add(modelSearch);
            }

            adapterCategory = new AdapterListFilter(context, this, arrayListCategory);
            list_category.setAdapter(adapterCategory);

            JSONArray cities = mainData.getJSONArray("citiesLocalities");
            // Each city keeps its Localities array as a JSON string, which is parsed only when
            // that city is picked.
            for (int i = 0; i < cities.length(); i++) {
                JSONObject jo1 = cities.getJSONObject(i);
                cityList.add(jo1.getString("CityName"));
                cityListId.add(jo1.getString("Id"));
                locArray.add(jo1.getJSONArray("Localities").toString());
            }
            // The prompt is appended after the loop, so real cities keep the same index in all
            // three parallel lists.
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
     * Registers a receiver for the logout action that simply finishes this activity. It then
     * creates the backing lists and looks up every view that the listeners and setData use.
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
        //registering our receiver
        this.registerReceiver(broadcastReceiver, intentFilter);
        // These lists must exist before setData and the listeners add to them; a null list here
        // would throw on the first add.
        arrayListCategory = new ArrayList<>();
        cityList = new ArrayList<>();
        localityList = new ArrayList<>();
        cityListId = new ArrayList<>();
        localityListId = new ArrayList<>();
        arrayListCity = new ArrayList<>();
        arrayListLocality = new ArrayList<>();
        locArray = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        text_keyword_search = findViewById(R.id.text_keyword_search);
        text_apply = findViewById(R.id.text_apply);
        text_choose_city = findViewById(R.id.text_choose_city);
        text_choose_category = findViewById(R.id.text_choose_category);
        text_choose_subcategory = findViewById(R.id.text_choose_subcategory);
        text_price = findViewById(R.id.text_price);
        text_discount = findViewById(R.id.text_discount);
        text_choose_locality = findViewById(R.id.text_choose_locality);
        edt_search = findViewById(R.id.edt_search);
        edt_pricefrom = findViewById(R.id.edt_pricefrom);
        edt_priceto = findViewById(R.id.edt_priceto);
        edt_yearfrom = findViewById(R.id.edt_yearfrom);
        edt_yearto = findViewById(R.id.edt_yearto);
        ll_price = findViewById(R.id.ll_price);
        ll_year = findViewById(R.id.ll_year);
        spinner_locality = findViewById(R.id.spinner_locality);
        spinner_city = findViewById(R.id.spinner_city);
        spinner_category = findViewById(R.id.spinner_category);
        spinner_discount = findViewById(R.id.spinner_discount);
        spinner_price = findViewById(R.id.spinner_price);
        spinner_subcategory = findViewById(R.id.spinner_subcategory);
        list_category = findViewById(R.id.list_category);
        list_locality = findViewById(R.id.list_locality);
        list_city = findViewById(R.id.list_city);
    }

    private BroadcastReceiver broadcastReceiver;

    /**
     * Unregisters the receiver registered in init, so the registration does not outlive this
     * activity instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //unregistering our receiver
        this.unregisterReceiver(broadcastReceiver);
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
     * Reads every filter input and either returns the filter or blocks with a toast. Selected
     * category ids are joined with commas in list order. For example, with ids "3", "5" and "7"
     * where the first and third are selected, category becomes "3,7"; with none selected it stays
     * "". Locality ids are joined the same way.
     */
    private void submitData() {
        try {
            String category = "";
            for (int i = 0; i < arrayListCategory.size(); i++) {
                if (arrayListCategory.get(i).getSetSelection() == 1) {
                    if (category.equalsIgnoreCase(""))
                        category = arrayListCategory.get(i).getEqCategoryId();
                    else
                        category = category + "," + arrayListCategory.get(i).getEqCategoryId();
                }
            }
            String keywordsearch = edt_search.getText().toString();
            // cityListId is indexed like the spinner, so choosing the trailing prompt entry yields
            // id "0".
            String cityId = cityListId.get(spinner_city.getSelectedItemPosition());
            String localityId = "";
            for (int i = 0; i < arrayListLocality.size(); i++) {
                if (arrayListLocality.get(i).getSetSelection() == 1) {
                    if (localityId.equalsIgnoreCase(""))
                        localityId = arrayListLocality.get(i).getEqLocationId();
                    else
                        localityId = localityId + "," + arrayListLocality.get(i).getEqLocationId();
                }
            }
            // Sends the spinner position plus one as text: Ascending gives "1" and Descending
            // gives "2". Discount works the same way, so "upto 10%" gives "1" and "above 30%"
            // gives "4".
            String price = "" + (spinner_price.getSelectedItemPosition() + 1);
            String discount = "" + (spinner_discount.getSelectedItemPosition() + 1);
            // When a city is chosen, at least one locality is required. Otherwise a toast appears
            // and the screen stays open with its choices intact.
            if ((spinner_city.getSelectedItemPosition() != adapterSingleCity.getCount()) && (localityId.equalsIgnoreCase("")))
            {
                Toast.makeText(context, "Please Select Locality", Toast.LENGTH_SHORT).show();
            }
            else {
                Intent in = new Intent();
                in.putExtra("category", category);
                in.putExtra("keywordsearch", keywordsearch);
                in.putExtra("cityId", cityId);
                in.putExtra("localityId", localityId);
                in.putExtra("price", price);
                in.putExtra("discount", discount);
                // Every value travels as a String extra. finish delivers code 22 and the intent
                // only if this activity was started for a result.
                setResult(22, in);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        text_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
        // Picking a real city replaces the locality list with that city's localities, all
        // unselected, and installs a fresh adapter. Locality picks made under an earlier city are
        // therefore dropped. Picking the prompt position leaves the current locality list as it
        // is.
        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if(position!=adapterSingleCity.getCount()) {
                        String loc = locArray.get(position);
                        // removeAll with the list itself as argument empties it in place, so the
                        // adapter built below sees only the new city's entries.
                        arrayListLocality.removeAll(arrayListLocality);
                        JSONArray localities = new JSONArray(loc);
                        for (int i = 0; i < localities.length(); i++) {
                            JSONObject jo1 = localities.getJSONObject(i);
                            modelSearch = new ModelSearch();
                            modelSearch.setEqLocation(jo1.getString("LocalityName"));
                            modelSearch.setEqLocationId(jo1.getString("Id"));
                            modelSearch.setSetSelection(0);
                            arrayListLocality.add(modelSearch);
                        }
                        // context is this activity, so the cast hands the adapter this class's
                        // onItemClickListener, whose flag 3 branch toggles entries of
                        // arrayListLocality.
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
                finish();
            }
        });
        // Each tab label below follows the same pattern. Its own background turns white, the other
        // labels turn grey (#FFE6E0E0), and one input view is shown while the others are hidden.
        // This label shows the keyword box.
        text_keyword_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_keyword_search.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_price.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_discount.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                edt_search.setVisibility(View.VISIBLE);
                spinner_city.setVisibility(View.GONE);
                spinner_locality.setVisibility(View.GONE);
                list_category.setVisibility(View.GONE);
                list_city.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                spinner_subcategory.setVisibility(View.GONE);
                spinner_discount.setVisibility(View.GONE);
                spinner_price.setVisibility(View.GONE);
                ll_price.setVisibility(View.GONE);
                ll_year.setVisibility(View.GONE);
            }
        });
        // Shows the single-choice city spinner; choosing a city there is what fills the locality
        // tab.
        text_choose_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_keyword_search.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_choose_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_price.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_discount.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                list_category.setVisibility(View.GONE);
                edt_search.setVisibility(View.GONE);
                spinner_city.setVisibility(View.VISIBLE);
                spinner_locality.setVisibility(View.GONE);
                list_locality.setVisibility(View.GONE);
                spinner_category.setVisibility(View.GONE);
                spinner_subcategory.setVisibility(View.GONE);
                ll_price.setVisibility(View.GONE);
                ll_year.setVisibility(View.GONE);
                spinner_discount.setVisibility(View.GONE);
                spinner_price.setVisibility(View.GONE);
            }
        });
        // Shows the locality list built by the city spinner listener. It has no adapter and shows
        // nothing until a real city is picked.
        text_choose_locality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_keyword_search.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_price.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_locality.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_discount.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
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
                spinner_discount.setVisibility(View.GONE);
                spinner_price.setVisibility(View.GONE);
            }
        });
        // Shows the multi-select category list built in setData.
        text_choose_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_keyword_search.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_category.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_price.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_discount.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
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
                spinner_discount.setVisibility(View.GONE);
                spinner_price.setVisibility(View.GONE);
            }
        });
        // Shows the subcategory spinner and hides the other inputs.
        text_choose_subcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_keyword_search.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_price.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_discount.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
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
                spinner_discount.setVisibility(View.GONE);
                spinner_price.setVisibility(View.GONE);
            }
        });
        // Shows the price sort spinner. ll_price and ll_year stay hidden in every tab handler.
        text_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_keyword_search.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_price.setBackgroundColor(Color.parseColor("#FFFFFF"));
                text_discount.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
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
                spinner_discount.setVisibility(View.GONE);
                spinner_price.setVisibility(View.VISIBLE);
            }
        });
        // Shows the discount range spinner, whose position submitData sends one-based.
        text_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_keyword_search.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_city.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_category.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_choose_subcategory.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_price.setBackgroundColor(Color.parseColor("#FFE6E0E0"));
                text_discount.setBackgroundColor(Color.parseColor("#FFFFFF"));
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
                ll_year.setVisibility(View.GONE);
                spinner_discount.setVisibility(View.VISIBLE);
                spinner_price.setVisibility(View.GONE);
            }
        });
    }
}
