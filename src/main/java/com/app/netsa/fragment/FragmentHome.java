/*
 * Shows a home screen with shortcut cards that depend on the stored user role, and a banner pager
 * filled from an advertisement request and advanced by a timer. onCreateView sets the context and
 * both banner lists. onViewCreated binds the views and listeners and starts a fetch. onResume then
 * starts the timer, fetches again and sets the cards for the role. onPostRequestSucess rebuilds
 * both lists and the adapter. pagerMove's tick appends to bannerImages whenever the pager reaches
 * its end, and onStop cancels the pending tick.
 */
package com.app.netsa.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.netsa.R;
import com.app.netsa.activity.ChooseNewEquipmentCategory;
import com.app.netsa.activity.ChooseOldEquipmentCategory;
import com.app.netsa.activity.EditPostJob;
import com.app.netsa.activity.PostTraining;
import com.app.netsa.activity.SearchJobList;
import com.app.netsa.activity.TrainingSearchList;
import com.app.netsa.adapter.CustomPagerAdapter;
import com.app.netsa.asyntask.AsyncPostDataFragmentNoProgress;
import com.app.netsa.interfaces.ConnectionDetector;
import com.app.netsa.interfaces.ListenerPostData;
import com.app.netsa.interfaces.OnCustomItemClicListener;
import com.app.netsa.model.ModelSearch;
import com.app.netsa.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHome extends Fragment implements OnCustomItemClicListener, ListenerPostData {
    ViewPager viewpager;
    RelativeLayout card_view_postjob,card_view_training,card_view_buy_sell,card_view_searchtraining, card_view_new_salon;
    Context context;
    ConnectionDetector cd;
    TextView text_postjob,text_buy_sell;
    LinearLayout ll_training;
    CustomPagerAdapter customPagerAdapter;
    ModelSearch modelSearch;
    /**
     * bannerImages is the list given to the adapter and grows each time the pager wraps.
     * bannerImagesmove keeps one copy of the set from the last successful fetch, and each append
     * copies from it.
     */
    ArrayList<ModelSearch> bannerImages,bannerImagesmove;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // context stays null until this runs, so onViewCreated, onResume and the request callbacks
        // all rely on this line having run first.
        context = getActivity();

        // Both lists are created here, before any fetch result or timer tick can touch them.
        bannerImages = new ArrayList<>();
        bannerImagesmove = new ArrayList<>();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a new 6 s auto-scroll chain on every resume, in place of any earlier one; onStop
        // cancels it.
        pagerMove();
        // banner() also runs in onViewCreated. Each success refills both banner lists.
        banner();
        // Cards change only for a logged-in user whose role is "2", "3" or "4". With no user id or
        // any other role, visibility and texts are left as they are.
        if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
            // Role 2 shows the four cards and hides ll_training. It sets only the post-job text,
            // so text_buy_sell keeps whatever text it already has.
            if (AppUtils.getUserRole(context).equalsIgnoreCase("2")) {
                text_postjob.setText("Post a Job");
                card_view_postjob.setVisibility(View.VISIBLE);
                card_view_training.setVisibility(View.VISIBLE);
                card_view_buy_sell.setVisibility(View.VISIBLE);
                card_view_new_salon.setVisibility(View.VISIBLE);
                ll_training.setVisibility(View.GONE);
            }
            // Role 3 uses the same visibility as role 2 but relabels both cards.
            if (AppUtils.getUserRole(context).equalsIgnoreCase("3")) {
                text_postjob.setText("Search Jobs");
                text_buy_sell.setText("Buy Old Salon Accessories");
                card_view_postjob.setVisibility(View.VISIBLE);
                card_view_training.setVisibility(View.VISIBLE);
                card_view_buy_sell.setVisibility(View.VISIBLE);
                card_view_new_salon.setVisibility(View.VISIBLE);
                ll_training.setVisibility(View.GONE);
            }
            // Role 4 hides the job and training cards and shows ll_training in their place.
            if (AppUtils.getUserRole(context).equalsIgnoreCase("4")) {
                card_view_postjob.setVisibility(View.GONE);
                card_view_training.setVisibility(View.GONE);
                card_view_buy_sell.setVisibility(View.VISIBLE);
                card_view_new_salon.setVisibility(View.VISIBLE);
                ll_training.setVisibility(View.VISIBLE);
            }
        }
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound here. onResume runs after this, so its calls find these fields set.
        card_view_postjob = view.findViewById(R.id.card_view_postjob);
        card_view_training = view.findViewById(R.id.card_view_training);
        card_view_buy_sell = view.findViewById(R.id.card_view_buy_sell);
        card_view_searchtraining = view.findViewById(R.id.card_view_searchtraining);
        card_view_new_salon = view.findViewById(R.id.card_view_new_salon);

        text_postjob = view.findViewById(R.id.text_postjob);
        text_buy_sell = view.findViewById(R.id.text_buy_sell);
        viewpager = view.findViewById(R.id.viewpager);
        // setListener uses only the five cards, so it can run before ll_training is bound.
        setListener();

        ll_training = view.findViewById(R.id.ll_training);
        modelSearch = new ModelSearch();
        // This is the first fetch. onResume fetches again right after, and whichever response is
        // handled last sets the banners.
        banner();
    }
    /**
     * Each card opens a fixed activity. Only card_view_postjob depends on the role: it opens
     * EditPostJob for role 2, SearchJobList for role 3, and nothing for any other role.
     */
    private void setListener(){
        card_view_postjob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.getUserRole(context).equalsIgnoreCase("2")) {
                    Intent in = new Intent(context, EditPostJob.class);
                    startActivity(in);
                }
                else if (AppUtils.getUserRole(context).equalsIgnoreCase("3")) {
                    Intent in = new Intent(context, SearchJobList.class);
                    startActivity(in);
                }
            }
        });
        card_view_training.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, TrainingSearchList.class);
                in.putExtra("title","Search Training/Certification");
                startActivity(in);
            }
        });
        card_view_searchtraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, PostTraining.class);
                in.putExtra("title","Search Training/Certification");
                startActivity(in);
            }
        });
        card_view_buy_sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, ChooseOldEquipmentCategory.class);
                // The two buy cards differ in target activity, title and equipment_type, which is
                // "2" here and "1" on the new-equipment card. pagetype is "2" for both.
                in.putExtra("equipment_type","2");
                in.putExtra("pagetype","2");
                in.putExtra("title","Buy Old Accessories");
                startActivity(in);
            }
        });
        card_view_new_salon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, ChooseNewEquipmentCategory.class);
                in.putExtra("equipment_type","1");
                in.putExtra("pagetype","2");
                in.putExtra("title","Buy New Equipments");
                startActivity(in);
            }
        });
    }

  

    @Override
    public void onItemClickListener(int position, int flag) {

    }
    /**
     * Sends the stored user role to the advertisement endpoint. It passes this fragment as the
     * listener with request id 1, which onPostRequestSucess checks. With no connection it only
     * shows an alert, and the current banners stay. Any exception is printed and ignored.
     */
    private void banner() {
         try {
             cd = new ConnectionDetector(context);
             if (!cd.isConnectingToInternet()) {
                 AppUtils.showCustomAlert(getActivity(), getResources().getString(R.string.message_network_problem));
             } else {

                 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                 nameValuePairs.add(new BasicNameValuePair("user_role", AppUtils.getUserRole(context)));

                 new AsyncPostDataFragmentNoProgress(getActivity(), this, 1, nameValuePairs, getString(R.string.url_base_new) + getString(R.string.advertisement));
             }
         }catch (Exception e){
             e.printStackTrace();
         }

    }

    @Override
    public void onPostRequestSucess(int position, String response) {
        // Only request id 1, the banner fetch, is handled here. Other ids do nothing.
        if (position==1){

            try {
                JSONObject jObj = new JSONObject(response);
                JSONObject jobj = jObj.getJSONObject("commandResult");

                String success = jobj.getString("success");

                // A success value other than "1" leaves the lists and adapter untouched. A missing
                // key throws JSONException, which is caught below.
                if (success.equalsIgnoreCase("1")) {
                    JSONObject jsonObject = jobj.getJSONObject("data");
                    JSONArray jArray = jsonObject.getJSONArray("advertisementList");
                    // Both lists are cleared and refilled with the same ModelSearch objects, so
                    // earlier wrap-around appends are dropped. For 3 ads, each list holds 3
                    // entries again.
                    bannerImages.clear();
                    bannerImagesmove.clear();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jo = jArray.getJSONObject(i);
                        modelSearch = new ModelSearch();
                        modelSearch.setAdImageUrl(jo.getString("AdImageUrl"));
                        bannerImages.add(modelSearch);
                        bannerImagesmove.add(modelSearch);
                    }
                    // Each success builds a new adapter over bannerImages. The timer reads this
                    // adapter's count on every tick.
                    customPagerAdapter = new CustomPagerAdapter(context,this,bannerImages);
                    viewpager.setAdapter(customPagerAdapter);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPostRequestFailed(int position, String response) {

        // context is set in onCreateView; before that, or once the fragment is detached, no alert is
        // shown.
        if (context!=null && isAdded()){

            AppUtils.showCustomAlert(getActivity(), getResources().getString(R.string.problem_server));
        }



    }

    /**
     * These hold only the most recent post, which is what a new chain and onStop cancel.
     */
    Handler handler;
    Runnable runnable;
    /**
     * Schedules one tick 6000 ms ahead. Each tick moves the pager and calls pagerMove again, so
     * the chain runs until onStop removes the pending tick. A Handler built without arguments
     * posts to the calling thread's looper, which here is the main thread, both from onResume and
     * from the tick itself.
     */
    private void pagerMove(){
        try {
            // Removing the earlier post first keeps one chain alive when onResume runs again.
            // Called from inside a tick, nothing is pending, so this has no effect.
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
            handler = new Handler();


            runnable = new Runnable() {
                @Override
                public void run() {
                    int page = viewpager.getCurrentItem();
                    // countPager stays 0 while there is no adapter or it is empty, so next is
                    // always at least the count and the append branch runs.
                    int countPager=0;

                    if (customPagerAdapter!=null&&customPagerAdapter.getCount()>0){

                        countPager = customPagerAdapter.getCount();

                    }


                    // Example: with 3 banners on page 2, next is 3, which reaches the count. The 3
                    // stored banners are appended to make 6, and the pager then slides to page 3.
                    // From page 0, next is 1 and nothing is appended.
                    int next = page + 1;

                    // Append the banners again so the pager keeps scrolling forward
                    if (next >= countPager) {
                        for (int i = 0; i < bannerImagesmove.size(); i++) {

                            bannerImages.add(bannerImagesmove.get(i));
                        }

                        // ViewPager requires notifyDataSetChanged after its adapter's data
                        // changes, so the larger list is reported before setCurrentItem asks for
                        // the new page.
                        if (customPagerAdapter != null) {

                            customPagerAdapter.notifyDataSetChanged();
                        }
                    }

                    viewpager.setCurrentItem(next, true);
                    // Each tick re-enters pagerMove, which builds a new Handler and Runnable and
                    // stores them in the fields onStop uses.
                    pagerMove();
                }
            };

            handler.postDelayed(runnable, 6000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // handler is set by the pagerMove call in onResume, which comes before onStop. Only the
        // latest pending tick needs removing, and the next onResume starts a fresh chain.
        handler.removeCallbacks(runnable);

    }
}
