/*
 * Shows one stored person's verses as an expandable list and opens MemoryActivity for a tapped
 * verse. The person is chosen by the INTENT_PERSON_POSITION extra and read from PaperStorage in
 * onCreate. onResume reads the person again, so the adapter shows whatever was saved while another
 * screen was open.
 */
package com.belrolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.battlegearapps.pet_mem.R;
import com.belrolin.adapter.MyVersesExpandableAdapter;
import com.belrolin.model.Person.PersonList;
import com.belrolin.storage.PaperStorage;

public class MyVersesActivity extends BaseActivity implements View.OnClickListener {

    private PersonList person = new PersonList();
    /**
     * Stays 0 when the intent carries no extras, so the first stored person is shown.
     */
    private int personPosition = 0;
    private ExpandableListView verseListView;
    private TextView headingText, backButton;
    private MyVersesExpandableAdapter verseAdapter;

    /**
     * Init views
     */
    private void initViews() {
        backButton = findViewById(R.id.tvBack);
        headingText = findViewById(R.id.tvHeading);
        verseListView = findViewById(R.id.expandableListView);

        headingText.setText(getString(R.string.string_myverse)+ " - "+ person.getPersonName());
        verseAdapter = new MyVersesExpandableAdapter(this, person);
        verseListView.setAdapter(verseAdapter);
        // Opens the first two groups when the screen starts.
        verseListView.expandGroup(0);
        verseListView.expandGroup(1);
        setClickListeners();

    }

    /**
     * Set Click listner to a view
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
    }

    /* ***** Methods End ***** */

    /* ***** Activity LifeCycle Started ***** */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_verses);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            personPosition = bundle.getInt("INTENT_PERSON_POSITION");
        }
        if (PaperStorage.getPersonList() != null) {
            // When storage has no list, person stays the empty PersonList created at the field.
            person = PaperStorage.getPersonList().get(personPosition);
        }
        initViews();

        verseListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(MyVersesActivity.this, MemoryActivity.class);
                intent.putExtra("INTENT_PERSON_POSITION", personPosition);
                intent.putExtra("INTENT_PARENT_POSITION", groupPosition);
                // Passes the person position together with the tapped group and child positions.
                intent.putExtra("INTENT_CHILD_POSITION", childPosition);

                startActivity(intent);
                return false;
            }
        });


    }

    @Override
    protected void onResume() {

        if (PaperStorage.getPersonList() != null) {
            person = PaperStorage.getPersonList().get(personPosition);
        }

        // verseAdapter already exists here because onCreate builds it in initViews, and onCreate
        // runs before onResume.
        verseAdapter.setPersonList(person);
        super.onResume();
    }

    /* ***** Activity LifeCycle Ended ***** */

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tvBack) {
            finish();
        }
    }
}
