package com.app.netsa.activity;

import android.content.Intent;
import android.os.Bundle;

import com.app.netsa.adapter.AdapterChooseCategory1;
import com.app.netsa.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The used-equipment categories of the master data; a tap lists that category's equipment.
 * ChooseNewEquipmentCategory is the same screen for new equipment.
 */
public class ChooseOldEquipmentCategory extends BaseListActivity {
    String masterDataKey, equipment_type;
    Class<?> listClass;
    JSONArray categories;

    public ChooseOldEquipmentCategory() {
        this("Buy or Sell old Salon Equipment", "oldEquipmentCategories", "2", OldEquipmentSearchList.class);
    }

    ChooseOldEquipmentCategory(String title, String masterDataKey, String equipment_type, Class<?> listClass) {
        super(title);
        this.masterDataKey = masterDataKey;
        this.equipment_type = equipment_type;
        this.listClass = listClass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The categories come from the stored master data, so there is nothing to refresh.
        mSwipeRefreshLayout.setEnabled(false);
        try {
            categories = new JSONObject(AppUtils.getMasterData(context)).getJSONArray(masterDataKey);
            mRecyclerView.setAdapter(new AdapterChooseCategory1(context, categories, this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickListener(int position, int flag) {
        try {
            JSONObject jo = categories.getJSONObject(position);
            Intent in = new Intent(context, listClass);
            in.putExtra("equipment_type", equipment_type);
            in.putExtra("category_id", jo.getString("Id"));
            in.putExtra("title", jo.getString("EquipmentCategoryName"));
            startActivity(in);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
