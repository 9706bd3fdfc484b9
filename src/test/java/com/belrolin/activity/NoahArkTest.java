/*
 * Drives the ark game the way a user reaches it: game() writes the first person's points to
 * PaperStorage, opens the memory screen for verse 1, taps Activities and returns the started
 * NoahArkActivity. drop() imitates a real drag. It touches the animal so the game starts its drag,
 * then sends drag-started, drop and drag-ended to the ark view. Progress lives in the person's
 * stored NoahGame, so each later game() call rebuilds the screen from what earlier drops saved.
 * savedGame() reads that saved state back for the assertions.
 */
package com.belrolin.activity;

import static com.belrolin.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.battlegearapps.pet_mem.R;
import com.belrolin.Screens;
import com.belrolin.model.NoahGame;
import com.belrolin.model.Person.PersonList;
import com.belrolin.storage.PaperStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** The Noah's ark game, opened with Activities on the memory screen. */
@RunWith(RobolectricTestRunner.class)
public class NoahArkTest {

    private static final int[] ANIMALS = {R.id.ivOne, R.id.ivTwo, R.id.ivThree, R.id.ivFour};

    @Before
    public void setUp() {
        Screens.reset();
        // game() and savedGame() both work on the first stored person, so exactly one person is
        // added after the reset.
        addPerson(personList(), "Anna");
    }

    @Test
    public void draggingAnAnimalOntoTheArkPlaysItAndFourAdvanceTheLevel() {
        // With 60 points and 25 required per animal at level 1, two animals fit: 60 - 25 = 35,
        // then 35 - 25 = 10.
        NoahArkActivity game = game(60);
        assertEquals("Congratulations! You have 60 points available. Drag an animal onto the ark!", text(game, R.id.tvMessage));
        assertEquals("Level 1 (25 points required)", text(game, R.id.tvPoints));
        assertEquals("Bears", text(game, R.id.tvOne));

        // The first drop records 25 pending points and animal index 0, and the message reports the
        // 35 points left.
        drop(game, R.id.ivOne);
        // The player is read by reflection so that the next drop can show it was released.
        MediaPlayer sound = ReflectionHelpers.getField(game, "soundPlayer");
        assertEquals(R.raw.bears_sound, shadowOf(sound).getSourceResId());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.ivOne).getVisibility());
        NoahGame saved = savedGame();
        assertEquals(25, saved.getPendingPoints());
        assertEquals(Arrays.asList(0), saved.getNoahAnimalData());
        assertEquals("You still have 35 points, enough to load more animals. Drag one onto the ark!", text(game, R.id.tvMessage));

        drop(game, R.id.ivTwo);
        // Each drop's player is released when the next drop plays.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        // 60 - 50 pending is below the 25 required: no more drags.
        assertEquals("You now have 10 points, not enough to load the next animals yet. Memorize verses to earn more.",
                text(game, R.id.tvMessage));
        // touch() returns false here because the game starts no drag once the points left are
        // below the requirement.
        assertFalse(touch(game, R.id.ivThree));

        // Reopening with 200 points keeps the 50 pending points and the two placed animals from
        // storage, so the second animal stays hidden.
        game = game(200);
        assertEquals(View.INVISIBLE, game.findViewById(R.id.ivTwo).getVisibility());
        drop(game, R.id.ivThree);
        drop(game, R.id.ivFour);
        saved = savedGame();
        // The fourth animal finishes level 1, so the level moves to 2 and the required points
        // double from 25 to 50, while pending stays at 4 × 25 = 100.
        assertEquals(2, saved.getLevel());
        assertEquals(50, saved.getRequiredPoints());
        assertEquals(100, saved.getPendingPoints());
        // Placed animals stay with the person across visits to the game.
        assertEquals(Arrays.asList(0, 1, 2, 3), saved.getNoahAnimalData());
        // Level 2 brings a new set of animals, so the first slot is visible again with a new name.
        assertEquals("Monkeys", text(game, R.id.tvOne));
        assertEquals(View.VISIBLE, game.findViewById(R.id.ivOne).getVisibility());

        // A level-2 drop costs the new requirement, 100 + 50 = 150 pending, and appends animal
        // index 4.
        drop(game, R.id.ivOne);
        assertEquals(150, savedGame().getPendingPoints());
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), savedGame().getNoahAnimalData());
    }

    @Test
    public void notEnoughPointsForTheFirstAnimalsSaysSoAndStartsNoDrag() {
        // 10 points is below the 25 needed for even the first animal, so both the message and the
        // points line change wording.
        NoahArkActivity game = game(10);
        assertEquals("You have 10 points, not enough to load the animals yet. Memorize verses to earn more.",
                text(game, R.id.tvMessage));
        assertEquals("Level 1 (25 points needed to load animals)", text(game, R.id.tvPoints));
        assertFalse(touch(game, R.id.ivOne));
        // On the default qualifiers the side panel is gone; the tablet test below shows it.
        assertEquals(View.GONE, game.findViewById(R.id.llSide).getVisibility());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void tabletsShowThePlacedAnimalsInAGrid() {
        NoahArkActivity game = game(60);
        drop(game, R.id.ivOne);
        drop(game, R.id.ivTwo);
        // The game is reopened so the grid is built from the two animals saved by the drops.
        game = game(60);
        assertEquals(View.VISIBLE, game.findViewById(R.id.llSide).getVisibility());
        RecyclerView grid = game.findViewById(R.id.rvAnimals);
        assertEquals(2, grid.getAdapter().getItemCount());

        // A tap on a placed animal plays it; the next tap releases that player.
        tapFirst(grid);
        MediaPlayer first = ReflectionHelpers.getField(game, "animalPlayer");
        assertEquals(R.raw.bears_sound, shadowOf(first).getSourceResId());
        tapFirst(grid);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    /**
     * Sends a down and an up at the same point, 50 ms apart, so the grid sees a tap on its first
     * child.
     */
    private static void tapFirst(RecyclerView grid) {
        View item = grid.getChildAt(0);
        // getLeft and getTop are in the grid's coordinates, so this is the child's centre as the
        // grid's touch handling expects it.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Memory screen, Activities, with the person's points set to this. */
    private static NoahArkActivity game(int points) {
        // Points go to storage before any screen opens, because each call builds a new memory
        // screen and game from stored data.
        List<PersonList> persons = PaperStorage.getPersonList();
        persons.get(0).setPersonPoints(points);
        PaperStorage.savePersonList(persons);
        MemoryActivity memory = verse(1);
        tap(memory, R.id.tvActivities);
        return follow(memory);
    }

    private static NoahGame savedGame() {
        // Reads storage rather than the activity, so the assertions check what was persisted.
        return PaperStorage.getPersonList().get(0).getNoahGame();
    }

    /** A finger down on the animal starts its drag when the game allows one. */
    private static boolean touch(NoahArkActivity game, int animal) {
        long now = SystemClock.uptimeMillis();
        // A down event at (5, 5) falls inside the animal view; the return value is whether the
        // view consumed it.
        return game.findViewById(animal).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    /** Drags the animal onto the ark, as Android reports it to the ark's drag listener. */
    private static void drop(NoahArkActivity game, int animal) {
        View image = game.findViewById(animal);
        // Asserting the touch first makes a drop fail loudly when the game would not have let the
        // drag start.
        assertTrue(touch(game, animal));
        View ark = game.findViewById(R.id.ivMain);
        // Every event carries the animal view as local state, the way a drag started from that
        // view would.
        ark.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(image).build());
        ark.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(image).build());
        ark.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setLocalState(image).build());
        idle();
    }
}
