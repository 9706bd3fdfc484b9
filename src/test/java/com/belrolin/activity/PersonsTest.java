/*
 * Covers the person list screen, adding a person, deleting one by swipe and the My verses screen,
 * all against PaperStorage. Rows are read by on-screen child index of the list's RecyclerView,
 * which matches adapter position only while the list is unscrolled. progress() and status() build
 * the Statuses a verse stores. shortDate() formats an expected date the way the verse rows show
 * it. dialogMessage() reads the text of the most recently shown dialog.
 */
package com.belrolin.activity;

import static com.belrolin.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.battlegearapps.pet_mem.R;
import com.belrolin.Screens;
import com.belrolin.model.JohnAppData.Datum;
import com.belrolin.model.Person.PersonList;
import com.belrolin.model.Person.Statuses;
import com.belrolin.model.Person.VerseGroup;
import com.belrolin.storage.PaperStorage;
import com.belrolin.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The person list, adding a person, My verses. */
@RunWith(RobolectricTestRunner.class)
public class PersonsTest {

    @Before
    public void setUp() {
        Screens.reset();
    }

    @Test
    public void listShowsPersonsByPointsSavesThatOrderAndOpensTheTappedPerson() {
        PersonListActivity list = personList();
        addPerson(list, "Anna");
        addPerson(list, "Ben");
        List<PersonList> stored = PaperStorage.getPersonList();
        // Index 1 is the second person added, given 30 points so that sorting by points must move
        // them ahead of the first.
        stored.get(1).setPersonPoints(30);
        PaperStorage.savePersonList(stored);

        // A fresh list re-reads storage, so the order checked below comes from the saved points.
        list = personList();
        assertEquals("Ben", rowText(list, 0, R.id.tvName));
        assertEquals("30", rowText(list, 0, R.id.tvPoints));
        assertEquals("John - KJV", rowText(list, 0, R.id.tvTranslation));
        assertEquals("Anna", rowText(list, 1, R.id.tvName));
        // The sorted order is written back to storage, not only shown.
        assertEquals("Ben", PaperStorage.getPersonList().get(0).getPersonName());

        // After sorting, row 1 holds the person added first, and its My verses heading names them.
        assertEquals("My verses - Anna", text(myVerses(list, 1), R.id.tvHeading));
    }

    @Test
    public void swipedRowDeletesItsPersonForGood() {
        PersonListActivity list = personList();
        addPerson(list, "Anna");
        addPerson(list, "Ben");
        View row = row(list, 0);
        View delete = row.findViewById(R.id.delete_layout);
        // The foreground of the row sits at rest before the swipe.
        assertEquals(0f, row.findViewById(R.id.flPersonSelected).getTranslationX(), 0f);

        // A left swipe slides the foreground exactly the delete area's width, uncovering the
        // delete button.
        swipeLeft(row);
        assertEquals(-delete.getWidth(), row.findViewById(R.id.flPersonSelected).getTranslationX(), 0f);
        delete.performClick();
        idle();

        // Only the swiped person, the first added, is removed from storage.
        assertEquals(1, PaperStorage.getPersonList().size());
        assertEquals("Ben", PaperStorage.getPersonList().get(0).getPersonName());
        // The row left standing opens its own person, not the one that stood there before.
        assertEquals("My verses - Ben", text(myVerses(list, 0), R.id.tvHeading));
        // A new list built from storage agrees with the screen that did the delete.
        assertEquals("Ben", rowText(personList(), 0, R.id.tvName));
    }

    @Test
    public void addPersonChecksTheNameThenSavesTheTranslationsVerseGroups() {
        PersonListActivity list = personList();
        // A name of only spaces is rejected: the add screen stays open and shows a dialog.
        Activity blank = addPerson(list, "   ");
        assertFalse(blank.isFinishing());
        assertEquals("Please enter a name.", dialogMessage());

        // A valid name finishes the add screen with a result extra of "DONE".
        Activity add = addPerson(list, "Anna");
        assertTrue(add.isFinishing());
        assertEquals("DONE", org.robolectric.Shadows.shadowOf(add).getResultIntent().getStringExtra("INTENT_DONE"));
        // The same name with the same default translation counts as a duplicate, so storage still
        // holds one person.
        Activity again = addPerson(list, "Anna");
        assertFalse(again.isFinishing());
        assertEquals("A person with this name and translation already exists.", dialogMessage());
        assertEquals(1, PaperStorage.getPersonList().size());
        assertEquals("Anna", rowText(list, 0, R.id.tvName));

        // A new person starts with the KJV translation, 0 points and a level-1 ark game needing 25
        // points. They also get three verse groups, where John 1 holds three verses and 1:12 is
        // the second.
        PersonList anna = PaperStorage.getPersonList().get(0);
        assertEquals("KJV", anna.getPersonTranslation());
        assertEquals(0, anna.getPersonPoints());
        assertEquals(1, anna.getNoahGame().getLevel());
        assertEquals(25, anna.getNoahGame().getRequiredPoints());
        List<VerseGroup> groups = anna.getVerseGroupList();
        assertEquals(3, groups.size());
        assertEquals("John 1", groups.get(0).getGroupVerse());
        assertEquals("John 3", groups.get(1).getGroupVerse());
        assertEquals(3, groups.get(0).getFilteredList().size());
        assertEquals("John 1:12", groups.get(0).getFilteredList().get(1).getVerseRef());
    }

    @Test
    public void myVersesShowsEachVersesStatusAndDateAndOpensTheTappedVerse() {
        addPerson(personList(), "Anna");
        // Today's date comes from AppUtils in the month/day/year form that shortDate() splits.
        String today = AppUtils.getTodayDate();
        List<PersonList> stored = PaperStorage.getPersonList();
        List<Datum> john1 = stored.get(0).getVerseGroupList().get(0).getFilteredList();
        List<Datum> john3 = stored.get(0).getVerseGroupList().get(1).getFilteredList();
        progress(john1.get(1), today, false, today, false, today);
        // An old date shows as its short month name and day.
        progress(john1.get(2), "03/04/2020", true, "03/04/2020", false, "03/04/2020");
        progress(john3.get(0), today, true, today, false, today);
        // Here the said-to-friend date is later than the review date, so the row shows it.
        progress(john3.get(1), "01/20/2026", true, "01/31/2026", true, "02/01/2026");
        PaperStorage.savePersonList(stored);

        MyVersesActivity verses = myVerses(personList(), 0);
        ExpandableListView groups = verses.findViewById(R.id.expandableListView);
        // Groups open expanded, so flat positions count every verse row.
        assertTrue(groups.isGroupExpanded(0) && groups.isGroupExpanded(1));
        assertEquals("John 1", ((TextView) groups.getChildAt(0).findViewById(R.id.tvGroupName)).getText().toString());
        // An untouched verse reads "Not memorized" and shows no date.
        assertVerse(groups, 0, 0, "John 1:1", "Not memorized", "");
        assertVerse(groups, 0, 1, "John 1:12", "Memorized", shortDate(today));
        assertVerse(groups, 0, 2, "John 1:14", "Memorized", "Mar 04");
        assertVerse(groups, 1, 0, "John 3:16", "Reviewed", shortDate(today));
        // A said-to-friend date after the review date shows instead.
        assertVerse(groups, 1, 1, "John 3:17", "Memorized", "Feb 01");

        // Flat position 6 counts the John 1 header (0), its three verses (1–3), the John 3 header
        // (4), John 3:16 (5) and then John 3:17 (6), whose text is checked on the opened memory
        // screen.
        groups.performItemClick(null, 6, 0);
        MemoryActivity memory = follow(verses);
        assertTrue(text(memory, R.id.tvVerse).contains("For God sent not his Son"));
    }

    /**
     * Memorized is always set true; the review and said-to-friend flags and dates vary per call.
     */
    private static void progress(Datum verse, String memorized, boolean reviewed, String reviewDate,
                                 boolean said, String saidDate) {
        verse.setMemorize(status(true, memorized));
        verse.setReview(status(reviewed, reviewDate));
        verse.setSaidTofriend(status(said, saidDate));
    }

    private static Statuses status(boolean done, String date) {
        Statuses statuses = new Statuses();
        statuses.setStatus(done);
        statuses.setDate(date);
        return statuses;
    }

    private static String shortDate(String date) {
        // The month part is 1-based, so "03" picks index 2 of the locale's short months, "Mar".
        // The day keeps its leading zero, giving "Mar 04".
        String[] mdy = date.split("/");
        return new java.text.DateFormatSymbols(java.util.Locale.getDefault()).getShortMonths()[Integer.parseInt(mdy[0]) - 1] + " " + mdy[1];
    }

    private static void assertVerse(ExpandableListView groups, int group, int child, String ref, String status, String date) {
        // The row is built straight from the adapter, so a verse that is not laid out on screen
        // can still be checked.
        View row = groups.getExpandableListAdapter().getChildView(group, child, false, null, groups);
        assertEquals(ref, ((TextView) row.findViewById(R.id.tvJohnVerse)).getText().toString());
        assertEquals(status, ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals(date, ((TextView) row.findViewById(R.id.tvDate)).getText().toString());
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is still showing, so a dismissed dialog from an earlier
        // step cannot pass.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
    }

    private static View row(PersonListActivity list, int position) {
        return ((RecyclerView) list.findViewById(R.id.recyclerViewNavapp)).getChildAt(position);
    }

    private static String rowText(PersonListActivity list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static void swipeLeft(View row) {
        long now = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        // From 10 px inside the right edge, two moves carry the finger 190 px left in total, and
        // the up is sent where the last move ended.
        float[] xs = {row.getWidth() - 10, row.getWidth() - 60, row.getWidth() - 200};
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, xs[1], y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, xs[2], y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, xs[2], y, 0));
    }
}
