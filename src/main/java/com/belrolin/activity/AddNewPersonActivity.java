/*
 * Lets the user create a new person from a typed name and a Bible translation picked by tapping
 * one of the translation buttons. onCreate loads the stored person list and the default
 * translation, and selectTranslation changes the current choice. The done button runs
 * saveAndFinish, which checks the input with validateFields and then has buildAndSavePerson append
 * the person and save the whole list through PaperStorage. The new person's verse groups are built
 * from the JSON verse data, filtered to the chosen translation. On success the activity returns
 * RESULT_OK with an INTENT_DONE extra and finishes, while cancel only finishes.
 */
package com.belrolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.battlegearapps.pet_mem.R;
import com.belrolin.dialog.ClickListener;
import com.belrolin.dialog.DialogBuilder;
import com.belrolin.model.JohnAppData.Datum;
import com.belrolin.model.JohnAppData.JohnJsonData;
import com.belrolin.model.NoahGame;
import com.belrolin.model.Person.PersonList;
import com.belrolin.model.Person.VerseGroup;
import com.belrolin.storage.PaperStorage;
import com.belrolin.util.EditTextUtils;
import com.belrolin.util.InputFilters;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AddNewPersonActivity extends BaseActivity implements View.OnClickListener {

    //TextViews
    private TextView backButton, doneButton, currentTranslationText;
    private TextView nasbButton, nkjvButton, kjvButton, nivButton, esvButton, niv84Button, rvrButton, nblaButton;

    //EditText
    private EditText nameField;
    /**
     * The names the animal picker shows, one per value from 0 to length - 1.
     */
    private String[] animalName = {"Pig", "Horse", "Cow", "Zebra", "Monkey", "Bear", "Dolphin", "Giraffe", "Shark", "Fox", "Lion", "Tiger", "BullDog", "Beaver", "Bunny", "Elephant", "Gorilla", "Owl", "Goat", "Camel"};
    /**
     * The translations the translation picker shows, one per value from 0 to length - 1.
     */
    private String[] translation = {"ESV", "NKJV", "KJV", "NIV84", "NIV"};
    //List
    private String selectedTranslation = "NASB";
    /**
     * Starts empty and is swapped for the stored list in onCreate when storage has one, so a new
     * person is appended after every existing person before the list is saved back.
     */
    private List<PersonList> personList = new ArrayList<>();
    /**
     * buildAndSavePerson adds the value 40 to this list and then hands the list to the new
     * person's NoahGame.
     */
    private ArrayList<Integer> markedAnimals = new ArrayList<>();
    //NumberPickers
    private NumberPicker animalNamePicker, postfixNumberPicker, translationPicker;
    /**
     * init all views for activity
     */
    private void initViews() {

        TextView heading = findViewById(R.id.tvHeading);

        backButton = findViewById(R.id.tvBack);
        doneButton = findViewById(R.id.tvDone);

        nameField = findViewById(R.id.etName);

        currentTranslationText = findViewById(R.id.tvCurrentTranslation);

        nasbButton = findViewById(R.id.tvNasb);
        nkjvButton = findViewById(R.id.tvNkjv);
        kjvButton = findViewById(R.id.tvKjv);
        esvButton = findViewById(R.id.tvEsv);
        nivButton = findViewById(R.id.tvNiv);
        niv84Button = findViewById(R.id.tvNiv84);
        rvrButton = findViewById(R.id.tvRvr);
        nblaButton = findViewById(R.id.tvNbla);

        animalNamePicker = findViewById(R.id.npAnimalName);
        postfixNumberPicker = findViewById(R.id.npPostfixNumber);
        translationPicker = findViewById(R.id.npTranslation);

        //Name picker
        animalNamePicker.setMinValue(0);
        // Picker values index into animalName, so the maximum is the last index: with 20 names the
        // range is 0 to 19.
        animalNamePicker.setMaxValue(animalName.length - 1);
        animalNamePicker.setDisplayedValues(animalName);
        //Postfix Picker
        postfixNumberPicker.setMinValue(0);
        postfixNumberPicker.setMaxValue(40);
        //translation Picker
        translationPicker.setMinValue(0);
        translationPicker.setMaxValue(translation.length - 1);
        translationPicker.setDisplayedValues(translation);

        heading.setText(R.string.string_new_person);
        backButton.setText(R.string.cancel);
        doneButton.setText(R.string.done);

        doneButton.setVisibility(View.VISIBLE);

        // Listeners are attached only after every button field above has been looked up, since
        // setClickListeners registers each of them.
        setClickListeners();

    }

    /**
     * set listener/actions to views
     */
    private void setClickListeners() {

        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        nasbButton.setOnClickListener(this);
        nkjvButton.setOnClickListener(this);
        kjvButton.setOnClickListener(this);
        esvButton.setOnClickListener(this);
        nivButton.setOnClickListener(this);
        niv84Button.setOnClickListener(this);
        rvrButton.setOnClickListener(this);
        nblaButton.setOnClickListener(this);
    }


    /**
     * Translation selector
     *
     * @param tv the view whose text names the translation
     */
    private void selectTranslation(TextView tv) {

        // The selection is the button's visible text, so each button label must match the
        // translation names in the verse data and in the stored translation type.
        selectedTranslation = tv.getText().toString();
        currentTranslationText.setText(getString(R.string.string_current_translation_is) + "    " + selectedTranslation);
    }

    /**
     * validate fields for new person addition.
     *
     * @return true for success otherwise false
     */
    private boolean validateFields() {
        // if name field is empty so return false
        if (EditTextUtils.isBlank(nameField)) {
            DialogBuilder dialog = new DialogBuilder(this);
            dialog.setMessage(R.string.error_name_field_empty);
            dialog.setPositiveButton(R.string.text_ok, new ClickListener() {
                @Override
                public void onClick() {
                }
            });
            dialog.show();
            return false;
        }
        // check for name and translation are matched. then return false.
        boolean success = true;
        for (int i = 0; i < personList.size(); i++) {
            // A duplicate needs two matches: the trimmed name must equal the stored name exactly,
            // case included, and the stored translation type must equal the prefix, a dash and the
            // selected translation, ignoring case. The same name with another translation is
            // allowed.
            if ((nameField.getText().toString().trim().equals(personList.get(i).getPersonName())
                    && (getString(R.string.prefix_text) + " - " + selectedTranslation).equalsIgnoreCase(personList.get(i).getPersonTranslationType()))) {
                success = false;
                // Setting i to the size ends the loop at the first duplicate.
                i = personList.size();
            }
        }
        if (!success) {

            DialogBuilder dialog = new DialogBuilder(this);
            dialog.setMessage(R.string.strin_already_exist);
            dialog.setPositiveButton(R.string.text_ok, new ClickListener() {
                @Override
                public void onClick() {
                }
            });
            dialog.show();
        }
        return success;
    }

    /**
     * build the new person and save the person list
     */
    private void buildAndSavePerson() {

        PersonList person = new PersonList();
        NoahGame noahGame = new NoahGame();

        JohnJsonData johnJsonData = loadJsonData();
        // Trimmed, as validateFields compares it.
        String personName = nameField.getText().toString().trim();

        person.setPersonName(personName);
        person.setPersonTranslationType(getString(R.string.prefix_text) + " - " + selectedTranslation);
        person.setPersonTranslation(selectedTranslation);
        person.setPersonPoints(0);

        // A new person starts at level 1 with no points, no animals done and 25 points required.
        noahGame.setAnimalsDone(0);
        noahGame.setLevel(1);
        noahGame.setPendingPoints(0);
        markedAnimals.add(40);
        noahGame.setAnimalsMarked(markedAnimals);
        noahGame.setRequiredPoints(25);

        person.setNoahGame(noahGame);
        List<String> groupNames = new ArrayList<>();
        // Collects the group name of every verse record in the selected translation, in data
        // order, repeats included.
        for (int i = 0; i < johnJsonData.getData().size(); i++) {
            if (johnJsonData.getData().get(i).getVerseTranslation().equals(selectedTranslation)) {
                groupNames.add(johnJsonData.getData().get(i).getVerseGroup());
            }
        }
        // to remove duplicate verse groups from list.
        Set<String> set = new LinkedHashSet<>(groupNames);
        // The LinkedHashSet keeps first-seen order while dropping repeats, so names A, B, A become
        // A, B.
        groupNames.clear();
        groupNames.addAll(set);
        List<VerseGroup> verseGroupList = new ArrayList<>();
        // Each distinct group gets one VerseGroup holding every record with both the selected
        // translation and that group name. For example, ESV records in groups A, B, A give group A
        // two records and group B one. A translation with no records gives an empty group list.
        for (int i = 0; i < groupNames.size(); i++) {
            VerseGroup verseGroup = new VerseGroup();
            verseGroup.setGroupVerse(groupNames.get(i));
            List<Datum> list = new ArrayList<>();
            for (int j = 0; j < johnJsonData.getData().size(); j++) {
                if (johnJsonData.getData().get(j).getVerseTranslation().equals(selectedTranslation)) {
                    if (johnJsonData.getData().get(j).getVerseGroup().equals(groupNames.get(i))) {
                        list.add(johnJsonData.getData().get(j));
                    }
                }
            }
            verseGroup.setFilteredList(list);
            verseGroupList.add(verseGroup);
        }

        person.setVerseGroupList(verseGroupList);
        // The person joins the list held since onCreate, and the full list is written back in
        // place of what storage held.
        personList.add(person);
        PaperStorage.savePersonList(personList);

    }

    /**
     * done button action ie to validate, save the new person and finish this activity
     */
    private void saveAndFinish() {
        // When validation fails it has already shown a dialog, so the activity stays open for
        // another try.
        if (validateFields()) {
            buildAndSavePerson();
            Intent intent = new Intent();
            intent.putExtra("INTENT_DONE", "DONE");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_new_person);
        // The default translation comes from a string resource and decides which bottom layout
        // stays visible: NASB hides llBottom1, and any other value hides llBottom.
        selectedTranslation = getString(R.string.default_translation);

        if (selectedTranslation.equals("NASB")) {

            findViewById(R.id.llBottom1).setVisibility(View.GONE);
        } else {
            findViewById(R.id.llBottom).setVisibility(View.GONE);
        }

        // initViews must run after setContentView, because it looks up views in that layout, and
        // before currentTranslationText is filled below.
        initViews();

        if (PaperStorage.getPersonList() != null) {
            personList = PaperStorage.getPersonList();
        }

        InputFilters.applySlashFilter(nameField);

        currentTranslationText.setText(getString(R.string.string_current_translation_is) + "    " + selectedTranslation);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first. The switch then handles this screen's buttons, and
        // each translation button passes itself so that its label becomes the selection.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvDone:
                saveAndFinish();
                break;
            case R.id.tvBack:
                finish();
                break;

            case R.id.tvNasb:
                selectTranslation(nasbButton);
                break;
            case R.id.tvNkjv:
                selectTranslation(nkjvButton);
                break;
            case R.id.tvKjv:
                selectTranslation(kjvButton);
                break;
            case R.id.tvEsv:
                selectTranslation(esvButton);
                break;
            case R.id.tvNiv:
                selectTranslation(nivButton);
                break;
            case R.id.tvNiv84:
                selectTranslation(niv84Button);
                break;
            case R.id.tvRvr:
                selectTranslation(rvrButton);
                break;
            case R.id.tvNbla:
                selectTranslation(nblaButton);
                break;

        }
    }


}
