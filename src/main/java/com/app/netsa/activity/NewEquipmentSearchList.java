package com.app.netsa.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.app.netsa.adapter.AdapterNewEquipmentSearchList;
import com.app.netsa.model.ModelSearch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * New equipment for sale (equipmentList with equipment_type "1"), narrowed by NewEquipmentFilter;
 * a tap opens ProductDetailPage, and coming back from it reloads the list, whose rows carry the
 * count in the cart that the page starts from.
 */
public class NewEquipmentSearchList extends OldEquipmentSearchList {

    public NewEquipmentSearchList() {
        super("Buy New Equipment/Accessories", "1", NewEquipmentFilter.class, ProductDetailPage.class);
    }

    @Override
    ModelSearch parseRow(JSONObject jo) throws JSONException {
        ModelSearch modelSearch = parseEquipment(jo);
        modelSearch.setUnitActualPrice(jo.getString("UnitActualPrice"));
        modelSearch.setUnitFinalPrice(jo.getString("UnitFinalPrice"));
        modelSearch.setEqDiscountTypeId(jo.getString("EqDiscountTypeId"));
        return modelSearch;
    }

    @Override
    RecyclerView.Adapter newAdapter() {
        return new AdapterNewEquipmentSearchList(context, this, arrayList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAIL)
            getList();
    }
}
