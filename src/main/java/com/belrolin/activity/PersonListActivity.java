package com.belrolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.battlegearapps.pet_mem.R;
import com.belrolin.adapter.PersonListAdapter;
import com.belrolin.model.Person.PersonList;
import com.belrolin.storage.PaperStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * PersonListActivity: shows all saved user profiles in a RecyclerView.
 * Users can tap "Add" to create a new profile via AddNewPersonActivity.
 * Results are returned via onActivityResult when a new person is added.
 */
public class PersonListActivity extends BaseActivity implements View.OnClickListener {

    private TextView headingView, backButton, addButton;
    private RecyclerView personRecycler;
    private PersonListAdapter personAdapter;
    private List<PersonList> persons = new ArrayList<>();

    private void bindViews() {
        headingView = findViewById(R.id.tvHeading);
        backButton = findViewById(R.id.tvBack);
        addButton = findViewById(R.id.tvAddPerson);
        headingView.setText(R.string.string_gospel_of_john);
        setupListeners();
    }

    /** Registers click listeners on the back and add buttons. */
    private void setupListeners() {
        backButton.setOnClickListener(this);
        backButton.setTextColor(ContextCompat.getColor(this, R.color.color_blue));
        addButton.setOnClickListener(this);
    }

    /** Creates the vertical LinearLayoutManager list and attaches the adapter. */
    private void setupRecycler() {
        personRecycler = findViewById(R.id.recyclerViewNavapp);
        personRecycler.setLayoutManager(new LinearLayoutManager(this));
        personAdapter = new PersonListAdapter(this, persons);
        personRecycler.setAdapter(personAdapter);
    }

    /**
     * Loads the saved person list, sorts it by points (highest first) and saves it back.
     * Does nothing if no list has been saved.
     */
    private void loadPersons() {
        if (PaperStorage.getPersonList() != null) {
            persons = PaperStorage.getPersonList();
            // The comparison puts higher points first. Collections.sort is stable, so people with
            // equal points keep their saved order.
            Collections.sort(persons, new Comparator<PersonList>() {
                @Override
                public int compare(PersonList a, PersonList b) {
                    return Integer.compare(b.getPersonPoints(), a.getPersonPoints());
                }
            });
            // Saving the sorted order makes the stored list match the order shown in the list.
            PaperStorage.savePersonList(persons);
            persons = PaperStorage.getPersonList();
        }
    }

    /**
     * Called when AddNewPersonActivity finishes.
     * Checks for the INTENT_DONE extra and refreshes the list with the new person.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add returns no result and leaves the list as is.
        if (resultCode != RESULT_OK) return;
        // 1001 is the request code used when AddNewPersonActivity is started in onClick.
        if (requestCode == 1001) {
            String doneKey = data.getStringExtra("INTENT_DONE");
            // Only a result carrying "DONE" reloads the list.
            if ("DONE".equals(doneKey)) {
                persons = PaperStorage.getPersonList();
                personAdapter.updateList(persons);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvAddPerson:
                startActivityForResult(new Intent(this, AddNewPersonActivity.class), 1001);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_list);
        bindViews();
        // The list must be loaded before setupRecycler, which hands it to the adapter.
        loadPersons();
        setupRecycler();
    }

    /** onResume reloads and re-sorts the list. */
    @Override
    protected void onResume() {
        // onResume runs after onCreate, so the adapter already exists. Reloading here picks up
        // point changes made on other screens.
        loadPersons();
        personAdapter.updateList(persons);
        super.onResume();
    }
}
