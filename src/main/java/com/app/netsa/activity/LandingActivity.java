package com.app.netsa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.app.netsa.R;
import com.app.netsa.fragment.FragmentHome;
import com.app.netsa.utils.AppUtils;

/**
 * Home of a logged-in user: hosts FragmentHome, and its toolbar menu opens the user's own lists,
 * the shop screens and logout.
 */
public class LandingActivity extends AppCompatActivity {
    Toolbar toolbar;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Welcome " + AppUtils.getUserName(context));
        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new FragmentHome()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_landing, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent in = null;
        if (id == R.id.action_posted_jobs) {
            in = new Intent(context, SearchPostjobList.class);
        } else if (id == R.id.action_applied_jobs) {
            in = new Intent(context, MyAppliedJobList.class);
        } else if (id == R.id.action_applied_trainings) {
            in = new Intent(context, MyAppliedTrainingList.class);
        } else if (id == R.id.action_my_trainings) {
            in = new Intent(context, MyTrainingSearchList.class);
        } else if (id == R.id.action_my_equipment) {
            in = new Intent(context, MyEquipmentSearchList.class);
            in.putExtra("equipment_type", "2");
            in.putExtra("title", "My Old Equipment");
        } else if (id == R.id.action_brands) {
            in = new Intent(context, AllBrands.class);
        } else if (id == R.id.action_orders) {
            in = new Intent(context, OrderHistory.class);
        } else if (id == R.id.action_cart) {
            in = new Intent(context, CartPage.class);
        } else if (id == R.id.action_logout) {
            logout();
            return true;
        }
        if (in != null) {
            startActivity(in);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the stored user, closes every screen listening for the logout broadcast and goes back
     * to the logged-out home.
     */
    private void logout() {
        AppUtils.clearUserData(context);
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.package.ACTION_LOGOUT");
        sendBroadcast(broadcastIntent);
        Intent in = new Intent(context, ActivityHomepage.class);
        startActivity(in);
        finish();
    }
}
