package com.app.netsa.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.app.netsa.R;
import com.app.netsa.adapter.AdapterJobSearchList;
import com.app.netsa.model.ModelSearch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Job search results (searchJob), narrowed by SearchJobFilter; a tap opens the job's details.
 */
public class SearchJobList extends BaseSearchList<ModelSearch> {

    public SearchJobList() {
        super("Search Jobs", R.string.searchJob, "jobList", "jobCount", SearchJobFilter.class, searchParams());
    }

    /**
     * The job and training searches' parameters, each filled by the filter extra beside it.
     */
    static String[][] searchParams() {
        return new String[][]{{"speciality", "speciality", ""}, {"salary", "salary", ""},
                {"city_id", "cityId", ""}, {"locality_id", "localityId", ""}, {"experience", "experience", ""}};
    }

    @Override
    ModelSearch parseRow(JSONObject jo) throws JSONException {
        ModelSearch modelSearch = new ModelSearch();
        modelSearch.setJobId(jo.getString("Id"));
        modelSearch.setTitle(jo.getString("Title"));
        modelSearch.setDescription(jo.getString("Description"));
        modelSearch.setExperience(jo.getString("Experience"));
        modelSearch.setCityName(jo.getString("CityName"));
        modelSearch.setLocalityName(jo.getString("LocalityName"));
        modelSearch.setSalaryRange(jo.getString("SalaryRange"));
        modelSearch.setJobTypeName(jo.getString("JobTypeName"));
        modelSearch.setJobCategoryName(jo.getString("JobCategoryName"));
        modelSearch.setRecruiterImageUrl(jo.getString("RecruiterImageUrl"));
        modelSearch.setRowType(1);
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
        return new AdapterJobSearchList(context, this, arrayList);
    }

    @Override
    public void onItemClickListener(int position, int flag) {
        Intent in = new Intent(context, JobDetailPage.class);
        in.putExtra("jobId", arrayList.get(position).getJobId());
        in.putExtra("title", arrayList.get(position).getTitle());
        startActivityForResult(in, REQUEST_DETAIL);
    }
}
