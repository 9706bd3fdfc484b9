/*
 * Lists a fixed set of apps, each with a label and an icon, in a vertical RecyclerView. initViews
 * gives the adapter the apps list while it is still empty and attaches the adapter. loadApps then
 * fills that list and calls refreshApps.
 */
package com.belrolin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.battlegearapps.pet_mem.R;
import com.belrolin.adapter.NavAppsAdapter;
import com.belrolin.model.navAppData.NavApps;

import java.util.ArrayList;
import java.util.List;

public class NavAppsActivity extends BaseActivity implements View.OnClickListener {

    private TextView headingText, backButton;

    private RecyclerView recyclerView;
    private List<NavApps> apps = new ArrayList<>();
    private NavAppsAdapter navAdapter;

    /**
     * set click listener to views
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
    }
    /**
     * Metod to initialize views
     */
    private void initViews() {
        headingText = findViewById(R.id.tvHeading);
        backButton = findViewById(R.id.tvBack);
        recyclerView = findViewById(R.id.recyclerViewNavapp);

        // The adapter is given the apps field while it is still empty; loadApps adds the entries
        // later.
        navAdapter = new NavAppsAdapter(apps,NavAppsActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(navAdapter);

        setClickListeners();

        headingText.setText(R.string.nav_apps);
        loadApps();
    }

    /**
     * to load all app list in array
     */
    private void loadApps(){

        apps.add(new NavApps(getString(R.string.nav_apps_tms_text),R.drawable.tms_memory_icon));
        apps.add(new NavApps(getString(R.string.nav_apps_tms_rev_text),R.drawable.tms_review_icon));
        apps.add(new NavApps(getString(R.string.nav_apps_lifeissue_text),R.drawable.tmsli_memory_icon));
        apps.add(new NavApps(getString(R.string.nav_apps_lifeissue_rev_text),R.drawable.tmsli_memory_icon));
        // refreshApps runs once, after all four entries are added; the last two entries use the
        // same icon.
        navAdapter.refreshApps();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_navapps);
        initViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back button is handled here; any other click reaches only BaseActivity.
        if (v.getId() == R.id.tvBack) {
            finish();
        }
    }
}
