/*
 * Each test resets storage and adds one person through the real Add screen. It then opens a memory
 * screen and one of its three drills, which ReferenceActivity shows under different headings.
 * Assertions read the rendered verse text: hidden words appear as runs of underscores, and the
 * helpers split on whitespace to count or locate them. The quiz test also reads Paper storage to
 * find the right option, so it depends on the stored text matching what the screen shows.
 */
package com.belrolin.activity;

import static com.belrolin.Screens.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.battlegearapps.pet_mem.R;
import com.belrolin.Screens;
import com.belrolin.model.JohnAppData.Datum;
import com.belrolin.model.Person.PersonList;
import com.belrolin.model.Person.VerseGroup;
import com.belrolin.storage.PaperStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Word take-away, initials and the references quiz, opened from the memory screen. */
@RunWith(RobolectricTestRunner.class)
public class DrillsTest {

    /**
     * These are the quiz's five answer views in screen order; correctOption and the enabled checks
     * walk them.
     */
    private static final int[] OPTIONS = {R.id.tvOne, R.id.tvTwo, R.id.tvThree, R.id.tvFour, R.id.tvFive};

    @Before
    public void setUp() {
        Screens.reset();
        // Every test needs a person whose verses fill My verses; that person's first verse then
        // sits at flat position 1.
        addPerson(personList(), "Anna");
    }

    @Test
    public void takeAwayHidesWordsWhileMoreThanFiveShowAndRestoresThemInReadingOrder() {
        MemoryActivity memory = verse(1);
        tap(memory, R.id.tvTake);
        ReferenceActivity take = follow(memory);
        assertEquals("Word take-away", text(take, R.id.tvHeaderText));
        String whole = text(take, R.id.tvVerse);
        assertEquals(0, hidden(whole));
        // Nothing is hidden yet, so restoring starts out disabled.
        assertFalse(take.findViewById(R.id.tvRestoreWord).isEnabled());

        tap(take, R.id.tvWords1);
        assertEquals(1, hidden(text(take, R.id.tvVerse)));
        tap(take, R.id.tvWords2);
        assertEquals(3, hidden(text(take, R.id.tvVerse)));
        // tvWords1, 2 and 3 hide 1, 2 and 3 more words. The count goes 1, then 1+2=3, and six taps
        // of 3 would reach 21. Hiding stops at 21-5=16 instead.
        for (int i = 0; i < 6; i++) {
            tap(take, R.id.tvWords3);
        }
        // 21 words: hiding stops with five left showing.
        assertEquals(16, hidden(text(take, R.id.tvVerse)));
        // With five words left, even hiding one more is refused.
        assertFalse(take.findViewById(R.id.tvWords1).isEnabled());

        String before = text(take, R.id.tvVerse);
        tap(take, R.id.tvRestoreWord);
        String after = text(take, R.id.tvVerse);
        assertEquals(15, hidden(after));
        // Restoring brings back the earliest hidden word in reading order. The test checks this by
        // comparing that word index with the whole verse.
        int first = firstHidden(before);
        assertEquals(words(whole)[first], words(after)[first]);
        // Below the cap again, so hiding is offered again.
        assertTrue(take.findViewById(R.id.tvWords1).isEnabled());

        tap(take, R.id.tvShowVerse);
        assertEquals(whole, text(take, R.id.tvVerse));
        // Showing the verse switches the label, and a second tap returns to the exact partial
        // text, so the hidden set survives the toggle.
        assertEquals("Show partial verse", text(take, R.id.tvShowVerse));
        tap(take, R.id.tvShowVerse);
        assertEquals(after, text(take, R.id.tvVerse));
    }

    @Test
    public void initialsShowFirstLettersAndLeaveOneLetterWordsAlone() {
        MyVersesActivity verses = myVerses(personList(), 0);
        ExpandableListView groups = verses.findViewById(R.id.expandableListView);
        // These flat positions lie past John 3's verses at 5-7. Clicking 8 and then 9 opens John
        // 14:6, the verse the expected strings are written for.
        groups.performItemClick(null, 8, 0);
        groups.performItemClick(null, 9, 0);
        MemoryActivity memory = follow(verses);
        tap(memory, R.id.tvInit);
        ReferenceActivity init = follow(memory);
        assertEquals("Initials", text(init, R.id.tvHeaderText));
        // The first two words of more than one letter start out whole.
        assertTrue(text(init, R.id.tvVerse).startsWith("\nJohn 14:6 \nJ____ s____ u___ h___ \nI a_ t__ w___"));

        // Here the restore button reveals the next whole word, so "Jesus" comes back and the label
        // reads Show a word.
        tap(init, R.id.tvRestoreWord);
        assertEquals("Show a word", text(init, R.id.tvRestoreWord));
        assertTrue(text(init, R.id.tvVerse).startsWith("\nJohn 14:6 \nJesus s____ u___ h___ \nI a_ "));
        tap(init, R.id.tvShowVerse);
        assertTrue(text(init, R.id.tvVerse).contains("\nI am the way, the truth, and the life:"));
        // With the whole verse showing there is nothing left to reveal.
        assertFalse(init.findViewById(R.id.tvRestoreWord).isEnabled());
        tap(init, R.id.tvShowVerse);
        // Hiding again returns to the partial text, with "Jesus" still revealed.
        assertTrue(text(init, R.id.tvVerse).startsWith("\nJohn 14:6 \nJesus s____ u___ h___"));
        assertEquals("Show whole verse", text(init, R.id.tvShowVerse));

        // A double space or an empty phrase makes no word of its own.
        List<PersonList> persons = PaperStorage.getPersonList();
        // Slashes split phrases, and each phrase starts a line. The edited text is saved to
        // storage, and a fresh memory screen reads it back.
        persons.get(0).getVerseGroupList().get(0).getFilteredList().get(0)
                .setVerseText("John 1:1/In the  beginning//was the Word./John 1:1");
        PaperStorage.savePersonList(persons);
        memory = verse(1);
        tap(memory, R.id.tvInit);
        init = follow(memory);
        // "In the  beginning" gives "I_ t__ b________". The empty phrase between the two slashes
        // leaves only a blank line. The trailing reference is a phrase too, so "1:1" becomes
        // "1__".
        assertEquals("\nJohn 1:1 \nI_ t__ b________ \n\nw__ t__ W____ \nJ___ 1__ \n", text(init, R.id.tvVerse));
    }

    @Test
    public void referencesQuizOffersFiveMemorizedReferencesWithOneCorrect() {
        // Memorizing these positions yields exactly the five references the quiz offers; position
        // 4 is not a verse.
        for (int position : new int[]{1, 2, 3, 5, 6}) {
            tap(verse(position), R.id.tvMemorize);
        }
        MemoryActivity memory = verse(1);
        tap(memory, R.id.tvRefs);
        ReferenceActivity refs = follow(memory);
        assertEquals("References", text(refs, R.id.tvHeaderText));
        Set<String> offered = new HashSet<>();
        for (int option : OPTIONS) {
            offered.add(text(refs, option));
        }
        assertEquals(new HashSet<>(Arrays.asList("John 1:1", "John 1:12", "John 1:14", "John 3:16", "John 3:17")), offered);

        // The question shows phrases from a verse, not its reference; correctOption maps it back
        // to a reference through storage.
        String question = text(refs, R.id.tvVerseRef);
        int right = correctOption(refs, question);
        // This picks any option but the right one: OPTIONS[1] when the first option is right.
        int wrong = right == OPTIONS[0] ? OPTIONS[1] : OPTIONS[0];
        tap(refs, wrong);
        assertEquals("Wrong, try again.", text(refs, R.id.tvCorrect));
        assertEquals(Color.RED, ((TextView) refs.findViewById(wrong)).getCurrentTextColor());
        // A wrong pick turns red and locks only that option, so the user can try again.
        assertFalse(refs.findViewById(wrong).isEnabled());
        assertTrue(refs.findViewById(right).isEnabled());
        tap(refs, right);
        assertEquals("Correct!", text(refs, R.id.tvCorrect));
        // After a right pick every option stays locked until another verse is drawn.
        for (int option : OPTIONS) {
            assertFalse(refs.findViewById(option).isEnabled());
        }

        // Each of eight more rounds must change the question, reopen the options, and still have
        // exactly one option that fits.
        for (int i = 0; i < 8; i++) {
            tap(refs, R.id.relAnotherVerse);
            assertNotEquals(question, text(refs, R.id.tvVerseRef));
            question = text(refs, R.id.tvVerseRef);
            assertTrue(refs.findViewById(R.id.tvOne).isEnabled());
            correctOption(refs, question);
        }
    }

    /** The one option whose verse's middle phrases are the question. */
    private static int correctOption(ReferenceActivity refs, String question) {
        // 0 means none found, which is unambiguous because Android resource ids are never 0.
        int correct = 0;
        for (int option : OPTIONS) {
            for (VerseGroup group : PaperStorage.getPersonList().get(0).getVerseGroupList()) {
                for (Datum verse : group.getFilteredList()) {
                    // Every stored verse of person 0 is tried against the option's reference.
                    // Slashes become line breaks, as they do on screen, so the trimmed question
                    // must occur inside that text.
                    if (verse.getVerseRef().equals(text(refs, option))
                            && verse.getVerseText().replace("/", "\n").contains(question.trim())) {
                        // A second match would mean two options fit the question; the quiz must
                        // offer exactly one.
                        assertEquals(0, correct);
                        correct = option;
                    }
                }
            }
        }
        assertNotEquals(0, correct);
        return correct;
    }

    private static String[] words(String text) {
        // Trimming first stops a leading newline from producing an empty first element.
        return text.trim().split("\\s+");
    }

    private static int hidden(String text) {
        int count = 0;
        for (String word : words(text)) {
            // Only tokens made wholly of underscores count, so initials such as "J____" are not
            // counted as hidden.
            if (word.matches("_+")) count++;
        }
        return count;
    }

    private static int firstHidden(String text) {
        String[] words = words(text);
        for (int i = 0; i < words.length; i++) {
            if (words[i].matches("_+")) return i;
        }
        // -1 when no word is hidden.
        return -1;
    }
}
