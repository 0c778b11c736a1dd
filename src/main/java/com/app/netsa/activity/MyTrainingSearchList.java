package com.app.netsa.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.app.netsa.R;
import com.app.netsa.adapter.AdapterMyTrainingSearchList;
import com.app.netsa.model.ModelTraining;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The trainings the signed-in training institute posted (trainingsByOwner); a tap opens that
 * training's applicants.
 */
public class MyTrainingSearchList extends BaseSearchList<ModelTraining> {

    public MyTrainingSearchList() {
        super("My Trainings", R.string.trainingsByOwner, "sessionList", "sessionCount", null, new String[0][]);
    }

    @Override
    ModelTraining parseRow(JSONObject jo) throws JSONException {
        ModelTraining modelTraining = new ModelTraining();
        modelTraining.setSessionId(jo.getString("SessionId"));
        modelTraining.setSessionName(jo.getString("SessionName"));
        modelTraining.setSessionFee(jo.getString("SessionFee"));
        modelTraining.setSessionTimeLine(jo.getString("SessionTimeLine"));
        modelTraining.setSessionPeriod(jo.getString("SessionPeriod"));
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
        return new AdapterMyTrainingSearchList(context, this, arrayList);
    }

    @Override
    public void onItemClickListener(int position, int flag) {
        Intent in = new Intent(context, TrainingApplicantsList.class);
        in.putExtra("training_id", arrayList.get(position).getSessionId());
        startActivity(in);
    }
}
