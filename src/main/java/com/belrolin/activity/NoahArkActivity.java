/*
 * Runs a drag-and-drop game for one saved person. Four image slots show the animals of the current
 * level, and the player drags them onto the ark image. onCreate calls initViews, which reads the
 * person's index from the intent, loads the saved person list and calls refreshState. refreshState
 * compares the available points (the person's total minus the game's pending points) with the
 * level's required points. Then showStatus sets the messages and turns dragging on or off, and
 * applyLevel fills the slots. TouchListener starts a drag that carries the touched image view.
 * DragHandler records each drop in the person's NoahGame, plays the animal's clip, advances the
 * level once slots 0-3 are all marked, and saves the whole person list through PaperStorage.
 */
package com.belrolin.activity;

import android.content.ClipData;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.battlegearapps.pet_mem.R;
import com.belrolin.adapter.AnimalImageAdapter;
import com.belrolin.model.NoahGame;
import com.belrolin.model.Person.PersonList;
import com.belrolin.storage.PaperStorage;
import com.belrolin.util.AppUtils;
import com.belrolin.util.ItemTouchListener;
import com.belrolin.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * NoahArkActivity: an educational drag-and-drop game where the user
 * unlocks animals by earning points and drags them onto Noah's ark.
 * The game progresses across 4 levels.
 */
public class NoahArkActivity extends AppCompatActivity implements View.OnClickListener {

    // Points multiplier based on current level (1x, 2x, 3x, 4x)
    private int pointMultiplier = 1;
    /**
     * backButton is a TextView acting as a button, and onClick routes it to onBackPressed.
     */
    private TextView messageView, pointsView, backButton;
    /**
     * soundPlayer plays the clip for dropped animals and always holds a player after initViews.
     * animalPlayer is created only by taps on the tablet grid, so it may be null.
     */
    private MediaPlayer animalPlayer, soundPlayer;
    /**
     * Stays an empty PersonList unless a saved list exists, in which case it is replaced by the
     * entry at personPosition.
     */
    private PersonList person = new PersonList();
    private List<PersonList> personList = new ArrayList<>();
    /**
     * Index into the saved person list. It is 0 when the intent carries no extra, because
     * Bundle.getInt defaults to 0.
     */
    private int personPosition;
    /**
     * The selected person's progress object. Drops change it in place, and saving personList
     * persists those changes.
     */
    private NoahGame noahGame;
    // doneAnimals: indices the user has dragged onto the ark
    private ArrayList<Integer> doneAnimals = new ArrayList<>(), markedAnimals = new ArrayList<>();
    // animalData: list of animal indices already placed for the current person
    private ArrayList<Integer> animalData = new ArrayList<>();
    // Parallel lists for the 4 draggable animal views
    private List<ImageView> animalImages = new ArrayList<>();
    /**
     * All three lists are indexed by slot number 0-3, and initViews fills them in the same order.
     */
    private List<TextView> animalLabels = new ArrayList<>();
    private List<LinearLayout> animalLayouts = new ArrayList<>();
    private RecyclerView animalRecycler;
    private AnimalImageAdapter animalAdapter;

    // All 13 draggable animal drawable resources
    private Integer[] animalImageIds = {
            R.drawable.bears, R.drawable.elephants, R.drawable.camels, R.drawable.zebras,
            R.drawable.monkeys, R.drawable.tigers, R.drawable.goats, R.drawable.pigs,
            R.drawable.cows, R.drawable.owls, R.drawable.lions, R.drawable.horses, R.drawable.noah_family
    };

    /**
     * Parallel to animalImageIds and animalSoundIds, so one index picks an animal's image, name
     * and clip.
     */
    private String[] animalNames = {"Bears", "Elephants", "Camels", "Zebras", "Monkeys",
            "Tigers", "Goats", "Pigs", "Cows", "Owls", "Lions", "Horses", "Noah's Family"};
    // Sound clip for each animal
    private Integer[] animalSoundIds = {
            R.raw.bears_sound, R.raw.elephants_sound, R.raw.camels_sound, R.raw.zebras_sound,
            R.raw.monkeys_sound, R.raw.tigers_sound, R.raw.goats_sound, R.raw.pigs_sound,
            R.raw.cows_sound, R.raw.owls_sound, R.raw.lions_sound, R.raw.horses_sound, R.raw.riseandshine
    };
    // Sound IDs for the 4 currently shown animal slots
    private Integer[] pendingSoundIds = new Integer[4];

    /**
     * Shows the correct set of draggable animals for the current game level.
     * Level 1: indices 0-3 | Level 2: 4-7 | Level 3: 8-11 | Level 4: 12
     */
    private void applyLevel() {
        // Each level shows the next block of four animal indices and sets the multiplier used on
        // drops. For example, level 3 shows indices 8-11 (Cows to Horses), and each drop there
        // adds 3 × 25 = 75 pending points.
        switch (noahGame.getLevel()) {
            case 1:
                showAnimals(0, 4);
                pointMultiplier = 1;
                break;
            case 2:
                showAnimals(4, 8);
                pointMultiplier = 2;
                break;
            case 3:
                showAnimals(8, 12);
                pointMultiplier = 3;
                break;
            case 4:
                showAnimals(12, 13);
                pointMultiplier = 4;
                break;
            default:
                // For any level outside 1-4, no slots are filled, the multiplier keeps its
                // previous value and the points label is hidden.
                pointsView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Selects which saved person this screen plays for.
            personPosition = bundle.getInt("INTENT_PERSON_POSITION");
        }
        messageView = findViewById(R.id.tvMessage);
        pointsView = findViewById(R.id.tvPoints);
        animalRecycler = findViewById(R.id.rvAnimals);
        backButton = findViewById(R.id.tvBack);
        backButton.setOnClickListener(this);
        // Register the 4 animal slots
        animalImages.add(findViewById(R.id.ivOne));
        // The order of these adds defines the slot numbers that DragHandler and showAnimals rely
        // on.
        animalImages.add(findViewById(R.id.ivTwo));
        animalImages.add(findViewById(R.id.ivThree));
        animalImages.add(findViewById(R.id.ivFour));
        animalLabels.add(findViewById(R.id.tvOne));
        animalLabels.add(findViewById(R.id.tvTwo));
        animalLabels.add(findViewById(R.id.tvThree));
        animalLabels.add(findViewById(R.id.tvFour));
        animalLayouts.add(findViewById(R.id.llOne));
        animalLayouts.add(findViewById(R.id.llTwo));
        animalLayouts.add(findViewById(R.id.llThree));
        animalLayouts.add(findViewById(R.id.llFour));
        // Only the ark image accepts drops, so every drag event in this screen goes through
        // DragHandler.
        findViewById(R.id.ivMain).setOnDragListener(new DragHandler());
        // Creating a player up front means the drop handler, onBackPressed and onDestroy can reset
        // or release it without a null check.
        soundPlayer = MediaPlayer.create(this, animalSoundIds[0]);
        // Load game data for the selected person
        if (PaperStorage.getPersonList() != null) {
            personList = PaperStorage.getPersonList();
            // Throws if personPosition is outside the saved list.
            person = personList.get(personPosition);
            noahGame = person.getNoahGame();
            Logger.debug("personList", "---" + person.getPersonName());
        }
        // Must run after the views and noahGame are set, because it reads both.
        refreshState();
        if (AppUtils.isTablet(this)) {
            findViewById(R.id.llSide).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.llSide).setVisibility(View.GONE);
        }
    }

    /** Refreshes UI based on current points and determines win/lose state. */
    private void refreshState() {
        // The animals already placed, on every device; drops add to them. Tablets also show them
        // in a grid. animalData holds indices into animalImageIds and animalSoundIds (0-12), not
        // slot numbers.
        if (person.getNoahGame().getNoahAnimalData() != null) {
            // This reuses the stored list object itself, so the drop handler's additions to
            // animalData also change the person's saved game data.
            animalData = person.getNoahGame().getNoahAnimalData();
        }
        if (AppUtils.isTablet(this) && person.getNoahGame().getNoahAnimalData() != null) {
            // The grid is rebuilt on each refresh, so a drop's new entry appears once the drag
            // ends and refreshState runs again.
            animalRecycler.setLayoutManager(new GridLayoutManager(this, 3));
            animalAdapter = new AnimalImageAdapter(animalData);
            animalRecycler.setAdapter(animalAdapter);
            animalRecycler.addOnItemTouchListener(new ItemTouchListener(this, new ItemTouchListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A new player is created on every tap, so each tap plays its clip from the
                    // start. The previous tap's player is released first.
                    if (animalPlayer != null) {
                        animalPlayer.release();
                    }
                    // The tapped grid position indexes animalData, and animalData holds animal
                    // indices, so this picks that animal's clip.
                    animalPlayer = MediaPlayer.create(NoahArkActivity.this, animalSoundIds[animalData.get(position)]);
                    if (animalPlayer.isPlaying()) {
                        animalPlayer.stop();
                        animalPlayer.start();
                    } else {
                        animalPlayer.start();
                    }
                }
            }));
            animalAdapter.notifyDataSetChanged();
        }
        // Determine if the player has enough points for the current level
        if (noahGame.getRequiredPoints() > person.getPersonPoints() - noahGame.getPendingPoints() && noahGame.getLevel() != 4) {
            showStatus(false);
            applyLevel();
        } else if (noahGame.getLevel() == 4) {
            // At level 4, play is unlocked by enough available points or by all 13 animals having
            // been placed.
            if ((person.getPersonPoints() - noahGame.getPendingPoints()) >= noahGame.getRequiredPoints() || noahGame.getAnimalsDone() == 13) {
                showStatus(true);
                applyLevel();
            } else {
                showStatus(false);
                applyLevel();
            }
        } else {
            // Levels 1-3 with available points at or above the requirement allow dragging.
            showStatus(true);
            applyLevel();
        }
    }

    /** Displays animal images and labels for indices start (inclusive) to end (exclusive). */
    private void showAnimals(int start, int end) {
        // j is the slot number, counting from 0 while start walks the animal indices of the level.
        int j = 0;
        for (; start < end; start++) {
            // Slots are filled only when the game has a marked list, because the code below also
            // reads that list.
            if (noahGame.getAnimalsMarked() != null) {
                if (noahGame.getLevel() == 4) {
                    // Level 4 has a single animal, so only the first slot's container is shown.
                    animalLayouts.get(0).setVisibility(View.VISIBLE);
                    animalLayouts.get(1).setVisibility(View.INVISIBLE);
                    animalLayouts.get(2).setVisibility(View.INVISIBLE);
                    animalLayouts.get(3).setVisibility(View.INVISIBLE);
                } else {
                    animalLayouts.get(j).setVisibility(View.VISIBLE);
                }
                animalLabels.get(j).setVisibility(View.VISIBLE);
                animalImages.get(j).setVisibility(View.VISIBLE);
                animalImages.get(j).setImageResource(animalImageIds[start]);
                animalLabels.get(j).setText(animalNames[start]);
                // Keeps each slot's clip so the drop handler can play it without knowing the
                // level.
                pendingSoundIds[j] = animalSoundIds[start];
            }
            j++;
        }
        // From here markedAnimals, doneAnimals and the game's marked list are the same list
        // object, so a drop that adds to doneAnimals also changes the stored marks.
        markedAnimals = noahGame.getAnimalsMarked();
        Log.d(markedAnimals.toString(), "dummyList: ");
        // Sorting in place also reorders the stored list, which is harmless because callers only
        // test membership in it.
        Collections.sort(markedAnimals);
        doneAnimals = markedAnimals;
        // Hide slots that were already placed in the ark
        for (int i = 0; i < markedAnimals.size(); i++) {
            // Marked entries are slot numbers 0-3, not animal indices, so each one hides the
            // matching slot's image and label.
            if (markedAnimals.get(i) == 0) {
                animalImages.get(0).setVisibility(View.INVISIBLE);
                animalLabels.get(0).setVisibility(View.INVISIBLE);
            } else if (markedAnimals.get(i) == 1) {
                animalImages.get(1).setVisibility(View.INVISIBLE);
                animalLabels.get(1).setVisibility(View.INVISIBLE);
            } else if (markedAnimals.get(i) == 2) {
                animalImages.get(2).setVisibility(View.INVISIBLE);
                animalLabels.get(2).setVisibility(View.INVISIBLE);
            } else if (markedAnimals.get(i) == 3) {
                animalImages.get(3).setVisibility(View.INVISIBLE);
                animalLabels.get(3).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Updates message/points labels and enables/disables drag gestures.
     * @param canPlay true if the player has enough points to place animals
     */
    private void showStatus(boolean canPlay) {
        // The three locked messages differ by case: level 4, nothing placed yet, or some animals
        // already placed. Each one quotes the available points.
        if (!canPlay) {
            if (noahGame.getLevel() == 4) {
                messageView.setText(R.string.you_have);
                // The available points are the total minus pending points, the same figure
                // refreshState compared against the requirement.
                messageView.append((person.getPersonPoints() - noahGame.getPendingPoints()) + " ");
                messageView.append(getString(R.string.not_enough_points_to_load_noah));
                pointsView.setText(getString(R.string.level) + noahGame.getLevel() + " (" + noahGame.getRequiredPoints() + getString(R.string.points_required));
            } else if (animalData.size() == 0) {
                messageView.setText(R.string.you_have);
                messageView.append((person.getPersonPoints() - noahGame.getPendingPoints()) + " ");
                messageView.append(getString(R.string.not_enough_points_to_load_animals));
                pointsView.setText(getString(R.string.level) + noahGame.getLevel() + " (" + noahGame.getRequiredPoints() + getString(R.string.level_one));
            } else {
                messageView.setText(R.string.you_now_have);
                messageView.append((person.getPersonPoints() - noahGame.getPendingPoints()) + " ");
                messageView.append(getString(R.string.not_enough_points_if_already_loaded_animals));
                pointsView.setText(getString(R.string.level) + noahGame.getLevel() + " (" + noahGame.getRequiredPoints() + getString(R.string.level_one));
            }
            // Removing the touch listeners is what actually blocks dragging while points are
            // short.
            for (int i = 0; i < animalImages.size(); i++) {
                animalImages.get(i).setOnTouchListener(null);
            }
        } else {
            if (noahGame.getLevel() == 4) {
                messageView.setText(getString(R.string.you_have_all_the_points));
                // Finishing all 13 animals replaces the general level 4 message.
                if (noahGame.getAnimalsDone() == 13) {
                    messageView.setText(getString(R.string.level_4_complete));
                }
                pointsView.setText(getString(R.string.level) + noahGame.getLevel() + " (" + noahGame.getRequiredPoints() + getString(R.string.points_required));
            } else {
                if (animalData.size() == 0) {
                    messageView.setText(R.string.congratulations_you_have);
                    messageView.append((person.getPersonPoints() - noahGame.getPendingPoints()) + " ");
                    messageView.append(getString(R.string.points_available));
                } else {
                    messageView.setText(R.string.you_still_have);
                    messageView.append((person.getPersonPoints() - noahGame.getPendingPoints()) + " ");
                    messageView.append(getString(R.string.have_enough_points));
                }
                // More than 12 placed animals means Noah's Family has been added, which is shown
                // as the completion message.
                if (animalData.size() > 12) {
                    messageView.setText(getString(R.string.level_4_complete));
                }
                pointsView.setText(getString(R.string.level) + noahGame.getLevel() + " (" + noahGame.getRequiredPoints() + getString(R.string.points_required));
            }
            // A fresh listener on every slot lets any visible animal start a drag.
            for (int i = 0; i < animalImages.size(); i++) {
                animalImages.get(i).setOnTouchListener(new TouchListener());
            }
        }
    }

    /**
     * DragHandler: processes Android drag events on the ark drop zone.
     * On drop (ACTION_DROP), records the drag, adds to the pending points,
     * triggers the animal sound, and advances the level when all 4 are placed.
     * When a drag ends or leaves the drop zone, the slots are shown again and the state is refreshed.
     */
    private class DragHandler implements View.OnDragListener {
        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {
            switch (dragEvent.getAction()) {
                // Both an ended drag and leaving the ark restore all four images. refreshState
                // then re-hides the marked ones, so only unplaced animals reappear.
                case DragEvent.ACTION_DRAG_ENDED:
                case DragEvent.ACTION_DRAG_EXITED:
                    for (int i = 0; i < 4; i++) { animalImages.get(i).setVisibility(View.VISIBLE); }
                    refreshState();
                    break;
                case DragEvent.ACTION_DROP:
                    // The local state is the image view that TouchListener passed to the drag
                    // call.
                    View dropped = (View) dragEvent.getLocalState();
                    ViewGroup parent = (ViewGroup) dropped.getParent();
                    // Hides the dropped animal's whole slot container, including its label.
                    parent.setVisibility(View.INVISIBLE);
                    // Each drop reserves 25 points times the level multiplier, which lowers the
                    // available points shown and checked in refreshState.
                    noahGame.setPendingPoints(noahGame.getPendingPoints() + (pointMultiplier * 25));
                    noahGame.setAnimalsDone(noahGame.getAnimalsDone() + 1);
                    // Resetting stops the previous clip; its player is released when the dropped
                    // animal gets a new one.
                    soundPlayer.reset();
                    for (int i = 0; i < 4; i++) {
                        // Only a slot that is not yet done is recorded, so dropping an
                        // already-placed slot adds no data and plays no new clip.
                        if (dropped == animalImages.get(i) && !doneAnimals.contains(i)) {
                            doneAnimals.add(i);
                            // The animal index comes from how many animals are already placed. For
                            // example, with 5 entries and slot 2 dropped, the 4-7 range gives 2 +
                            // 4 = 6, which is Goats. With 12 or more entries, only index 12
                            // (Noah's Family) is added.
                            if (animalData.size() >= 12) {
                                animalData.add(12);
                            } else if (animalData.size() > -1 && animalData.size() < 4) {
                                animalData.add(i);
                            } else if (animalData.size() >= 4 && animalData.size() < 8) {
                                animalData.add(i + 4);
                            } else if (animalData.size() >= 8 && animalData.size() < 13) {
                                animalData.add(i + 8);
                            }
                            // Stores the list on the game so the save below persists it.
                            person.getNoahGame().setNoahAnimalData(animalData);
                            soundPlayer.release();
                            // Plays the clip of the dropped slot's animal, as chosen for the level
                            // in showAnimals.
                            soundPlayer = MediaPlayer.create(NoahArkActivity.this, pendingSoundIds[i]);
                            // An IllegalStateException from start is only logged, so the drop
                            // still completes.
                            try { soundPlayer.start(); } catch (IllegalStateException e) { Logger.error("illegal", e.getMessage()); }
                        }
                        // Each slot recorded as done gets its image and label hidden.
                        for (int j = 0; j < doneAnimals.size(); j++) {
                            if (doneAnimals.contains(i)) {
                                animalImages.get(i).setVisibility(View.INVISIBLE);
                                animalLabels.get(i).setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    Log.e(animalData.toString() + animalData.size(), "onDrag: ");
                    // Stores the same list object that doneAnimals refers to.
                    noahGame.setAnimalsMarked(doneAnimals);
                    // When all 4 animals for this level are placed, advance level
                    if (doneAnimals.contains(0) && doneAnimals.contains(1) && doneAnimals.contains(2) && doneAnimals.contains(3)) {
                        // Moving to the next level also raises the requirement by 25. For example,
                        // a level 2 requirement of 75 becomes 100 at level 3.
                        noahGame.setLevel(noahGame.getLevel() + 1);
                        noahGame.setRequiredPoints(noahGame.getRequiredPoints() + 25);
                        // Clearing empties the stored marked list as well, since it is the same
                        // object, so the new level starts with every slot unmarked.
                        doneAnimals.clear();
                        Log.d(doneAnimals.toString(), "doneList: ");
                        PaperStorage.savePersonList(personList);
                        // Redraws for the new level before this drop's final save.
                        refreshState();
                    }
                    // Every drop is saved, even when the level did not change.
                    PaperStorage.savePersonList(personList);
                    break;
            }
            // Returning true for every event keeps the ark receiving the whole drag sequence,
            // including the drop.
            return true;
        }
    }

    /** TouchListener on each draggable animal image: starts a drag on ACTION_DOWN. */
    private final class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // A drag starts as soon as the finger touches down. Other touch actions are left
            // unhandled.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // The clip data is empty because the dragged view itself travels as local state.
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder builder = new View.DragShadowBuilder(view);
                // startDragAndDrop exists from API 24. Older versions use startDrag with the same
                // arguments.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view.startDragAndDrop(data, builder, view, 0);
                } else {
                    view.startDrag(data, builder, view, 0);
                }
                // The original image is hidden while its shadow is dragged. DragHandler makes it
                // visible again when the drag ends.
                view.setVisibility(View.INVISIBLE);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resets the drop clip only if it is still playing. The player is released later in
        // onDestroy.
        if (soundPlayer.isPlaying()) { soundPlayer.reset(); }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // soundPlayer is never null here because initViews creates it.
        soundPlayer.release();
        if (animalPlayer != null) { animalPlayer.release(); }
    }

    @Override
    public void onClick(View view) {
        // Only the back label is registered with this listener.
        if (view.getId() == R.id.tvBack) { onBackPressed(); }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_noah);
        initViews();
    }
}
