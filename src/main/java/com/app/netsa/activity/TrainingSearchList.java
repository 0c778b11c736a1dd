package com.app.netsa.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.app.netsa.R;
import com.app.netsa.adapter.AdapterTrainingSearchList;
import com.app.netsa.model.ModelTraining;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Training search results (searchTraining), narrowed by SearchTrainingFilter; a tap opens the
 * training's details.
 */
public class TrainingSearchList extends BaseSearchList<ModelTraining> {

    public TrainingSearchList() {
        super("Search Training", R.string.searchTraining, "sessionList", "sessionCount", SearchTrainingFilter.class, SearchJobList.searchParams());
    }

    @Override
    ModelTraining parseRow(JSONObject jo) throws JSONException {
        ModelTraining modelTraining = new ModelTraining();
        modelTraining.setSessionId(jo.getString("SessionId"));
        modelTraining.setSessionName(jo.getString("SessionName"));
        modelTraining.setDescription(jo.getString("Description"));
        modelTraining.setSessionFee(jo.getString("SessionFee"));
        modelTraining.setCityName(jo.getString("CityName"));
        modelTraining.setLocalityName(jo.getString("LocalityName"));
        modelTraining.setJobTypeName(jo.getString("JobTypeName"));
        modelTraining.setJobCategoryName(jo.getString("JobCategoryName"));
        modelTraining.setFileUrl(jo.getString("FileUrl"));
        modelTraining.setRowType(1);
        return modelTraining;
    }

    @Override
    ModelTraining loadingRow() {
        ModelTraining modelTraining = new ModelTraining();
        modelTraining.setRowType(2);
        return modelTraining;
    }

    @Override
    RecyclerView.Adapter newAdapter() {
        return new AdapterTrainingSearchList(context, this, arrayList);
    }

    @Override
    public void onItemClickListener(int position, int flag) {
        Intent in = new Intent(context, TrainingDetailPage.class);
        in.putExtra("trainingId", arrayList.get(position).getSessionId());
        in.putExtra("title", arrayList.get(position).getSessionName());
        startActivityForResult(in, REQUEST_DETAIL);
    }
}
