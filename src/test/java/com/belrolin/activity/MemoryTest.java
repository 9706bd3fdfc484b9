/*
 * Each test resets, adds Anna with KJV through the Add screen, then opens verses by flat position
 * and taps the memory screen's views. It checks both the screen and what Paper storage keeps.
 * Several tests edit the stored person list and relaunch a verse, so the new screen reads the
 * edit. Media tests rely on the shadow player and recorder. The provider set in reset gives every
 * source a 100 ms length, so idling for a second plays any clip to its end.
 */
package com.belrolin.activity;

import static com.belrolin.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.battlegearapps.pet_mem.R;
import com.belrolin.Screens;
import com.belrolin.model.JohnAppData.Datum;
import com.belrolin.model.Person.PersonList;
import com.belrolin.storage.PaperStorage;
import com.belrolin.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Study, points, review, recording, hear and sing, and mail, all on the memory screen. Flat
 * positions in My verses: 1-3 John 1, 5-7 John 3.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryTest {

    /**
     * This is the verse as the memory screen shows it: the reference, three phrases on their own
     * lines, then the reference again. phrases() takes prefixes of it.
     */
    private static final String JOHN_1_1 = "\nJohn 1:1\nIn the beginning was the Word,\nand the Word was with God,"
            + "\nand the Word was God.\nJohn 1:1";

    @Before
    public void setUp() {
        Screens.reset();
        // Anna becomes person 0, and her name appears in the memory screen's heading.
        addPerson(personList(), "Anna");
    }

    @Test
    public void studyShowsTheVerseAndRevealsItPhraseByPhrase() {
        MemoryActivity memory = verse(1);
        assertEquals("Memorize-Anna", text(memory, R.id.tvHeading));
        assertEquals(JOHN_1_1, text(memory, R.id.tvVerse));
        assertEquals("The Word was God\nKJV", text(memory, R.id.tvHint));
        assertEquals("0", text(memory, R.id.tvPointsValue));

        // Hide leaves only the reference line, which is phrases(1); each Phrase tap adds one verse
        // line.
        tap(memory, R.id.tvHide);
        assertEquals(phrases(1), text(memory, R.id.tvVerse));
        assertEquals("Show", text(memory, R.id.tvHide));
        tap(memory, R.id.tvPhrase);
        assertEquals(phrases(2), text(memory, R.id.tvVerse));
        tap(memory, R.id.tvPhrase);
        assertEquals(phrases(3), text(memory, R.id.tvVerse));
        tap(memory, R.id.tvHide);
        // Hide twice, to show and then hide again; the revealed count stays at three rather than
        // resetting.
        tap(memory, R.id.tvHide);
        assertEquals(phrases(3), text(memory, R.id.tvVerse));
        tap(memory, R.id.tvPhrase);
        // From phrases(3), two taps reach phrases(4) and then the full text with its closing
        // reference. The next tap wraps round to the reference plus the first phrase.
        tap(memory, R.id.tvPhrase);
        assertEquals(JOHN_1_1, text(memory, R.id.tvVerse));
        tap(memory, R.id.tvPhrase);
        assertEquals(phrases(2), text(memory, R.id.tvVerse));

        tap(memory, R.id.tvMoreThought);
        assertEquals(View.VISIBLE, memory.findViewById(R.id.llMeditation).getVisibility());
        assertEquals("Jesus, the Word, was with God from the beginning and is God.", text(memory, R.id.tvNewMeaning));
        assertEquals("I choose to trust Jesus as God.", text(memory, R.id.tvNewChoice));

        // A verse of a single phrase stays on screen.
        List<PersonList> persons = PaperStorage.getPersonList();
        // A text with no slashes is a single phrase, so Hide followed by Phrase shows just that
        // line after a newline.
        persons.get(0).getVerseGroupList().get(0).getFilteredList().get(0).setVerseText("Jesus wept.");
        PaperStorage.savePersonList(persons);
        memory = verse(1);
        tap(memory, R.id.tvHide);
        tap(memory, R.id.tvPhrase);
        assertEquals("\nJesus wept.", text(memory, R.id.tvVerse));
    }

    @Test
    public void memorizedSaidToFriendAndReviewAddPointsAndDateTheVerse() {
        MemoryActivity memory = verse(1);
        // Points go from 0 to 10 for memorizing, to 15 for said-to-friend (+5), then to 20 for
        // tvReview (+5).
        tap(memory, R.id.tvMemorize);
        assertEquals("10", text(memory, R.id.tvPointsValue));
        assertEquals("Memorized", text(memory, R.id.tvMemorize));
        assertFalse(memory.findViewById(R.id.tvMemorize).isEnabled());
        assertEquals(View.GONE, memory.findViewById(R.id.tvReview).getVisibility());
        Datum verse = storedVerse(0, 0);
        // The stored date is compared with AppUtils.getTodayDate, so the test follows whatever
        // format that method uses.
        assertEquals(AppUtils.getTodayDate(), verse.getMemorize().getDate());
        assertFalse(verse.getReview().getStatus());

        tap(memory, R.id.tvSaidToFriend);
        assertEquals("15", text(memory, R.id.tvPointsValue));
        assertFalse(memory.findViewById(R.id.tvSaidToFriend).isEnabled());
        assertTrue(storedVerse(0, 0).getSaidTofriend().getStatus());

        // Review opens again only on a later day than the last review.
        List<PersonList> persons = PaperStorage.getPersonList();
        // Backdating the stored tvReview date reopens that button on the relaunched screen.
        persons.get(0).getVerseGroupList().get(0).getFilteredList().get(0).getReview().setDate("01/01/2020");
        PaperStorage.savePersonList(persons);
        memory = verse(1);
        assertTrue(memory.findViewById(R.id.tvReview).isEnabled());
        tap(memory, R.id.tvReview);
        assertEquals("20", text(memory, R.id.tvPointsValue));
        assertEquals("Reviewed", text(memory, R.id.tvReview));
        assertFalse(memory.findViewById(R.id.tvReview).isEnabled());
        assertEquals(AppUtils.getTodayDate(), storedVerse(0, 0).getReview().getDate());
        // The points shown on screen are the ones stored on the person.
        assertEquals(20, PaperStorage.getPersonList().get(0).getPersonPoints());
    }

    @Test
    public void storeReviewIsOfferedWhenPointsLandNearAHundredButNotAgainFromExactlyThere() {
        // Starting at 80, memorizing verse 1 gives 90 and no dialog. Verse 2 gives 100 and one
        // dialog. Said-to-friend then gives 105, and no second dialog appears.
        List<PersonList> persons = PaperStorage.getPersonList();
        persons.get(0).setPersonPoints(80);
        PaperStorage.savePersonList(persons);

        tap(verse(1), R.id.tvMemorize);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        tap(verse(2), R.id.tvMemorize);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("Do you enjoy the app? Would you like to write a review of it?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        tap(verse(1), R.id.tvSaidToFriend);
        assertEquals(105, PaperStorage.getPersonList().get(0).getPersonPoints());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void reviewNeedsFiveMemorizedAndPicksAnotherVerseEachTime() {
        // Four memorized verses leave tvRev and tvRefs disabled; the fifth, verse 6 itself,
        // follows below.
        for (int position : new int[]{1, 2, 3, 5}) {
            tap(verse(position), R.id.tvMemorize);
        }
        MemoryActivity memory = verse(6);
        assertFalse(memory.findViewById(R.id.tvRev).isEnabled());
        assertFalse(memory.findViewById(R.id.tvRefs).isEnabled());
        tap(memory, R.id.tvMemorize);
        // All solid: each pick has to widen the confidence filter twice before it takes one.
        List<PersonList> persons = PaperStorage.getPersonList();
        for (int group = 0; group < 2; group++) {
            for (Datum verse : persons.get(0).getVerseGroupList().get(group).getFilteredList()) {
                // Every verse of both groups gets status 2; the Shaky tap below changes only the
                // current one.
                verse.setStatusOfVerse(2);
            }
        }
        PaperStorage.savePersonList(persons);

        // The screen is relaunched so it reads the five memorized verses and the new statuses from
        // storage.
        memory = verse(6);
        assertTrue(memory.findViewById(R.id.tvRev).isEnabled());
        assertTrue(memory.findViewById(R.id.tvRefs).isEnabled());
        tap(memory, R.id.tvRev);
        assertEquals("Review", text(memory, R.id.tvHeaderText));
        assertEquals(View.VISIBLE, memory.findViewById(R.id.llConfidence).getVisibility());
        assertEquals(View.GONE, memory.findViewById(R.id.llBottom).getVisibility());
        Set<String> shown = new HashSet<>();
        String last = text(memory, R.id.tvHint);
        // Over twelve picks in a row, each hint differs from the one before, so a pick never
        // repeats the verse on screen.
        for (int i = 0; i < 12; i++) {
            tap(memory, R.id.relAnotherVerse);
            assertNotEquals(last, text(memory, R.id.tvHint));
            last = text(memory, R.id.tvHint);
            shown.add(last);
        }
        assertFalse(shown.contains("Hint: Life in the Son"));

        tap(memory, R.id.tvShaky);
        // The verse on screen, read from the private field, is the one Shaky rates.
        String seq = ReflectionHelpers.<Datum>getField(memory, "currentVerse").getVerseSeqNbr();
        for (int group = 0; group < 2; group++) {
            for (Datum verse : PaperStorage.getPersonList().get(0).getVerseGroupList().get(group).getFilteredList()) {
                // Shaky stores 0 on the current verse only; every other verse keeps its 2.
                assertEquals(verse.getVerseSeqNbr().equals(seq) ? 0 : 2, verse.getStatusOfVerse());
            }
        }
    }

    @Test
    public void recordAsksForPermissionsThenRecordsAndPlaysBackMutedWhenSoundIsOff() {
        MemoryActivity memory = verse(1);
        tap(memory, R.id.tvRecord);
        assertEquals("Stop", text(memory, R.id.tvRecord));
        // Before any grant, the tap asks for storage and audio in one request, while the label
        // already reads Stop.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                shadowOf(memory).getLastRequestedPermission().requestedPermissions);
        tap(memory, R.id.tvRecord);

        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Now granted, the tap starts the recorder held in the activity's field, writing a file
        // whose name ends in AudioRecorder.mp4.
        tap(memory, R.id.tvRecord);
        MediaRecorder recorder = ReflectionHelpers.getField(memory, "recorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        String path = shadowOf(recorder).getOutputPath();
        assertTrue(path.endsWith("AudioRecorder.mp4"));
        tap(memory, R.id.tvRecord);
        assertEquals("Record", text(memory, R.id.tvRecord));
        // Stopping enables playback, since a recording now exists.
        assertTrue(memory.findViewById(R.id.tvPlayback).isEnabled());

        // With sound set to No in storage, playback still plays the recording but at zero volume.
        PaperStorage.saveSound("No");
        tap(memory, R.id.tvPlayback);
        MediaPlayer player = ReflectionHelpers.getField(memory, "player");
        // Playback reads exactly the recorder's output path.
        assertEquals(DataSource.toDataSource(path), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
    }

    @Test
    public void playbackGivesTheButtonsBackWhenItEndsOrFailsAndAlsoAfterHearOrSing() {
        // The permissions are granted up front, so the first Record tap records at once.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        MemoryActivity memory = verse(1);
        // A device refuses a call that doesn't fit the player's state.
        shadowOf((MediaPlayer) ReflectionHelpers.getField(memory, "player"))
                .setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        tap(memory, R.id.tvRecord);
        // Records and stops, leaving a file for playback.
        tap(memory, R.id.tvRecord);

        tap(memory, R.id.tvHear);
        // Playback right after Hear moves the shared player from the narration to the recording;
        // under ASSERT, any call out of order would throw here.
        tap(memory, R.id.tvPlayback);
        assertFalse(memory.findViewById(R.id.tvPlayback).isEnabled());
        // The 100 ms clip ends within the one-second idle, the completion runs, and Playback and
        // Record come back.
        playToEnd();
        assertTrue(memory.findViewById(R.id.tvPlayback).isEnabled());
        assertTrue(memory.findViewById(R.id.tvRecord).isEnabled());

        tap(memory, R.id.tvSing);
        playToEnd();
        // Sing and Playback, each played out, must also give the buttons back.
        tap(memory, R.id.tvPlayback);
        playToEnd();
        assertTrue(memory.findViewById(R.id.tvRecord).isEnabled());

        // The recording's path is set to throw on setDataSource, so the next Playback fails at
        // once. It must still leave Playback, Record and Hear enabled.
        ShadowMediaPlayer.addException(DataSource.toDataSource(
                new File(Environment.getExternalStorageDirectory(), "AudioRecorder").getAbsolutePath() + ".mp4"),
                new IOException("unreadable"));
        tap(memory, R.id.tvPlayback);
        assertTrue(memory.findViewById(R.id.tvPlayback).isEnabled());
        assertTrue(memory.findViewById(R.id.tvRecord).isEnabled());
        assertTrue(memory.findViewById(R.id.tvHear).isEnabled());
    }

    @Test
    public void hearAndSingPlayTheVersesNarrationAndSong() {
        MemoryActivity memory = verse(1);
        tap(memory, R.id.tvHear);
        MediaPlayer player = ReflectionHelpers.getField(memory, "player");
        // The narration is addressed by resource name and the song by numeric id, so the expected
        // URIs are built in those two ways.
        assertEquals(DataSource.toDataSource(memory, Uri.parse("android.resource://com.battlegearapps.pet_mem/raw/kjv_narr1")),
                shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());

        // Sing reuses the same player field rather than a second player.
        tap(memory, R.id.tvSing);
        assertEquals(DataSource.toDataSource(memory, Uri.parse("android.resource://com.battlegearapps.pet_mem/" + R.raw.kjv_song_1)),
                shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        // Music track 2 has no song.
        assertEquals(View.GONE, verse(2).findViewById(R.id.tvSing).getVisibility());
    }

    @Test
    public void mailAFriendSharesTheVerse() {
        MemoryActivity memory = verse(1);
        tap(memory, R.id.tvMailAFriend);
        // The started intent is a chooser, and the share intent rides inside it as EXTRA_INTENT.
        Intent share = shadowOf(memory).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("A Bible verse for you", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = share.getStringExtra(Intent.EXTRA_TEXT);
        // The body quotes JOHN_1_1 exactly as the screen shows it and ends with the translation
        // line.
        assertTrue(body, body.contains("Verse Memory app. Here is my verse:\n" + JOHN_1_1));
        assertTrue(body, body.endsWith("\nKJV"));
    }

    private static void playToEnd() {
        // One second covers the 100 ms length that reset's provider gives every clip, so
        // completion listeners run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String phrases(int count) {
        // lines[0] is the empty string before the leading newline, so the loop starts at 1.
        // phrases(2) is the reference plus "In the beginning was the Word,".
        String[] lines = JOHN_1_1.split("\n");
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            text.append("\n").append(lines[i]);
        }
        return text.toString();
    }

    private static Datum storedVerse(int group, int child) {
        // Reads storage afresh on each call, so it sees what the screen has just saved.
        return PaperStorage.getPersonList().get(0).getVerseGroupList().get(group).getFilteredList().get(child);
    }
}
