package com.app.netsa.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.app.netsa.R;
import com.app.netsa.adapter.AdapterOldEquipmentSearchList;
import com.app.netsa.model.ModelSearch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used equipment for sale (equipmentList with equipment_type "2"), of the category_id the caller
 * sends (all categories without one), narrowed by OldEquipmentFilter; a tap opens the item's
 * details. NewEquipmentSearchList is the same screen for new equipment.
 */
public class OldEquipmentSearchList extends BaseSearchList<ModelSearch> {
    Class<?> detailClass;

    public OldEquipmentSearchList() {
        this("Buy or Sell old Salon Equipment", "2", OldEquipmentFilter.class, OldProductDetailPage.class);
    }

    OldEquipmentSearchList(String title, String equipmentType, Class<?> filterClass, Class<?> detailClass) {
        super(title, R.string.equipmentList, "eqList", "eqCount", filterClass, new String[][]{
                {"equipment_type", null, equipmentType}, {"category_id", "category", ""},
                {"keyword", "keywordsearch", ""}, {"city_id", "cityId", ""}, {"locality_id", "localityId", ""},
                {"price", "price", ""}, {"discount", "discount", ""}});
        this.detailClass = detailClass;
    }

    /**
     * The fields both equipment lists show, and the row's JSON for the detail page.
     */
    ModelSearch parseEquipment(JSONObject jo) throws JSONException {
        ModelSearch modelSearch = new ModelSearch();
        modelSearch.setEquipmentDetail(jo.toString());
        modelSearch.setEqName(jo.getString("EqName"));
        modelSearch.setEqCategory(jo.getString("EqCategory"));
        modelSearch.setEqSubCategory(jo.getString("EqSubCategory"));
        modelSearch.setEqDescription(jo.getString("EqDescription"));
        modelSearch.setEqLocation(jo.getString("EqLocation"));
        modelSearch.setEqQuantity(jo.getString("EqQuantity"));
        modelSearch.setFileUrl(jo.getString("FileUrl"));
        modelSearch.setRowType(1);
        return modelSearch;
    }

    @Override
    ModelSearch parseRow(JSONObject jo) throws JSONException {
        ModelSearch modelSearch = parseEquipment(jo);
        modelSearch.setCityName(jo.getString("CityName"));
        modelSearch.setEqPrice(jo.getString("EqPrice"));
        return modelSearch;
    }

    @Override
    ModelSearch loadingRow() {
        ModelSearch modelSearch = new ModelSearch();
        modelSearch.setRowType(2);
        return modelSearch;
    }

    @Override
    RecyclerView.Adapter newAdapter() {
        return new AdapterOldEquipmentSearchList(context, this, arrayList);
    }

    @Override
    public void onItemClickListener(int position, int flag) {
        Intent in = new Intent(context, detailClass);
        in.putExtra("title", arrayList.get(position).getEqName());
        in.putExtra("product_detail", arrayList.get(position).getEquipmentDetail());
        startActivityForResult(in, REQUEST_DETAIL);
    }
}
