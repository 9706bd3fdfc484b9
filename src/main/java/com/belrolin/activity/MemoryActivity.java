/*
 * Drives a screen for learning one verse from a chosen person's list. It shows the verse phrase by
 * phrase, records and plays back the user's voice, plays narration and song audio, and awards
 * points and status marks as the verse is memorized, said to a friend and reviewed. onCreate reads
 * the person, group and verse positions from the intent extras, shows that verse with loadVerse
 * and gathers each verse that has a memorize status into reviewVerses with loadVerses; review mode
 * then replaces the current verse with random picks from that pool. The stored person list is held
 * in personLists, edited in place through personList and written back whole after each points or
 * confidence change. One shared MediaPlayer serves recordings, narration and songs, and its
 * completion listener turns back on the buttons that recording and playback turn off.
 */
package com.belrolin.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.battlegearapps.pet_mem.R;
import com.belrolin.model.JohnAppData.Datum;
import com.belrolin.model.Person.PersonList;
import com.belrolin.model.Person.Statuses;
import com.belrolin.model.Person.VerseGroup;
import com.belrolin.storage.PaperStorage;
import com.belrolin.util.AppUtils;
import com.belrolin.util.Logger;
import com.belrolin.util.ShareUtils;
import com.belrolin.dialog.ClickListener;
import com.belrolin.dialog.DialogBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MemoryActivity extends BaseActivity implements View.OnClickListener {
    public final String canonicalName = this.getClass().getCanonicalName();
    private TextView backText, headingText, headerText, verseText, playbackText, recordText, memorizeText,
            saidToFriendText, reviewText, pointsText, activitiesText, activitiesDetailText, singText, hearText, hideText, phraseText, takeText, initText, refsText, revText, mailText, solidText, fairText, shakyText, moreThoughtText, newMeaningText, newChoiceText, hintText;
    private LinearLayout activitiesLayout, bottomLayout, bottomLayout2, revLayout, confidenceLayout, meditationLayout;
    private RelativeLayout anotherVerseLayout;
    /**
     * The verse on screen: loadVerse sets it from the intent positions, and pickRandomVerse sets
     * it in review mode.
     */
    private Datum currentVerse = new Datum();
    /**
     * Sequence number of the last random pick, so pickRandomVerse never returns the same verse
     * twice running; empty until the first pick.
     */
    private String lastVerseSeqNbr = "";
    /**
     * Count of rejected picks in the current random search; isVerseAvailable accepts more
     * confidence levels as it grows, and loadVerses sets it back to 0 before each review pick.
     */
    private int skipCount = 0;
    /**
     * True while the Record button offers to start, false while it shows Stop.
     */
    private boolean notRecording = true;
    private MediaRecorder recorder;
    private PersonList personList = new PersonList();
    /**
     * parentPosition and childPosition index the verse group and the verse in its filtered list;
     * personPosition indexes personLists. verseCount is the phrase count that getVerseText last
     * found, and phraseIndex is how many phrases a full show reveals. The refs and review buttons
     * need reviewVerses to hold more than minVerses entries, so at least five.
     */
    private int childPosition = 0, parentPosition = 0, personPosition = 0, verseCount = 0, minVerses = 4, phraseIndex = 1;
    /**
     * True while the verse is shown up to phraseIndex phrases, false while it is cut to its first
     * phrase.
     */
    private boolean isShown = true;
    private MediaPlayer player;
    private List<PersonList> personLists = new ArrayList<>();
    /**
     * extensionIndex selects from fileExtensions for the recording path; nothing here changes it,
     * so recordings use the .mp4 ending.
     */
    private int extensionIndex = 0;
    private String[] fileExtensions = {".mp4", ".3gp"};
    /**
     * Once true, addPoints finds the verse by sequence number instead of by the intent positions,
     * and loadVerses picks a random verse.
     */
    private boolean reviewMode = false;
    /**
     * Verses of the current person that have a memorize status; the pool for random review picks
     * and the size that gates the refs and review buttons.
     */
    private List<Datum> reviewVerses = new ArrayList<>();
    private static final int REQUEST_CODE = 1002;
    /**
     * Level chosen with Shaky (0), Fair (1) or Solid (2); setStatus copies it into each Statuses
     * it builds.
     */
    private int confidence = 0;
    private boolean isTablet = false;

    /**
     * Writes fresh statuses, dated today and carrying the current confidence, for the verse at
     * group parent and filtered index child. Action 1 marks memorize done and sets review and
     * said-to-friend back to not done. Action 2 marks said-to-friend done, and action 3 marks
     * review done. Any other code changes nothing, and the caller saves the list afterwards.
     */
    private void setStatus(int position, int parent, int child) {
        switch (position) {
            // Creating all three statuses together here is what lets updateStatusButtons read
            // review and said-to-friend without null checks once memorize exists.
            case 1:
                Statuses statuses = new Statuses();
                statuses.setDate(AppUtils.getTodayDate());
                statuses.setStatus(true);
                statuses.setConfidence(confidence);
                personList.getVerseGroupList().get(parent).getFilteredList().get(child).setMemorize(statuses);
                Statuses statusesReview = new Statuses();
                statusesReview.setDate(AppUtils.getTodayDate());
                statusesReview.setStatus(false);
                statusesReview.setConfidence(confidence);
                personList.getVerseGroupList().get(parent).getFilteredList().get(child).setReview(statusesReview);
                Statuses statusesFriend = new Statuses();
                statusesFriend.setDate(AppUtils.getTodayDate());
                statusesFriend.setStatus(false);
                statusesFriend.setConfidence(confidence);
                personList.getVerseGroupList().get(parent).getFilteredList().get(child).setSaidTofriend(statusesFriend);
                break;
            case 2:
                Statuses statusesSaid = new Statuses();
                statusesSaid.setDate(AppUtils.getTodayDate());
                statusesSaid.setStatus(true);
                statusesSaid.setConfidence(confidence);
                personList.getVerseGroupList().get(parent).getFilteredList().get(child).setSaidTofriend(statusesSaid);
                break;
            case 3:
                Statuses statusesReviewed = new Statuses();
                statusesReviewed.setDate(AppUtils.getTodayDate());
                statusesReviewed.setStatus(true);
                statusesReviewed.setConfidence(confidence);
                personList.getVerseGroupList().get(parent).getFilteredList().get(child).setReview(statusesReviewed);
                break;
        }
    }

    /**
     * Rebuilds the review pool from every group of the current person. In review mode it then
     * clears the skip count and picks a new random verse, so this call also changes currentVerse.
     */
    private void loadVerses() {
        // Reloads from storage when a list is stored; otherwise the in-memory personList is kept.
        if (PaperStorage.getPersonList() != null) {
            personLists = PaperStorage.getPersonList();
            personList = personLists.get(personPosition);
        }
        // Cleared first so repeated calls don't add the same verse twice.
        reviewVerses.clear();
        for (int i = 0; i < personList.getVerseGroupList().size(); i++) {
            List<Datum> verseList = personList.getVerseGroupList().get(i).getFilteredList();
            for (int j = 0; j < verseList.size(); j++) {
                if (verseList.get(j).getMemorize() != null) {
                    reviewVerses.add(verseList.get(j));
                }
            }
        }
        if (reviewMode) {
            skipCount = 0;
            pickRandomVerse();
        }
    }

    private String getRecordingPath() {
        String externalStorageDirectory = Environment.getExternalStorageDirectory().getPath();
        File file = new File(externalStorageDirectory, "AudioRecorder");

        // The folder is created if absent, but the returned path appends the extension to the
        // folder path itself. With storage root R the result is R/AudioRecorder.mp4, a file beside
        // the folder rather than inside it.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + fileExtensions[extensionIndex];
    }

    /**
     * Builds the share body from fixed strings, the whole verse and its translation.
     * getVerseText(0) also sets verseCount and phraseIndex to the full phrase count.
     */
    private String buildShareText() {
        String body = getString(R.string.string_mail1) + " " + getString(R.string.app_name) + " " + getString(R.string.string_mail2) + getVerseText(0) + "\n" + getString(R.string.string_mail3) + getString(R.string.string_mail4);
        body += "\n" + currentVerse.getVerseTranslation();
        return body;
    }

    // Phrases of a verse are separated by "/"; index 0 returns the whole verse.
    private String getVerseText(int index) {
        String phrasesText = "";
        try {
            int count;
            // Prefixing "" turns a null verse text into the string "null" instead of throwing, so
            // a verse without text shows as one phrase.
            String[] phrases = ("" + currentVerse.getVerseText()).split("\\/");
            count = phrases.length;
            // Each call stores the phrase count, which showNextPhrase, startReview and
            // showReviewLayout read afterwards.
            verseCount = count;
            // Index 0 means the whole verse and also sets phraseIndex to the full count, so a
            // later Show brings every phrase back.
            if (index == 0) {
                phraseIndex = count;
                index = count;
            }
            // An index above the count gives an empty string. For example, "a/b/c" with index 2
            // gives "\na\nb", so each phrase starts on a new line and the text begins with a line
            // break.
            if (index <= count) {
                for (int phraseCount = 0; phraseCount < index; phraseCount++) {
                    phrasesText = phrasesText.concat("\n" + phrases[phraseCount]);
                }
            }
            return phrasesText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phrasesText;
    }

    /**
     * Binds the views, creates the shared player and wires the clicks. It must run before
     * loadVerse, which writes into these views, and before onCreate attaches the completion
     * listener. Tablets get longer button labels.
     */
    @SuppressLint("SetTextI18n")
    private void initViews() {
        backText = findViewById(R.id.tvBack);
        headingText = findViewById(R.id.tvHeading);
        headerText = findViewById(R.id.tvHeaderText);
        verseText = findViewById(R.id.tvVerse);
        playbackText = findViewById(R.id.tvPlayback);
        recordText = findViewById(R.id.tvRecord);
        memorizeText = findViewById(R.id.tvMemorize);
        saidToFriendText = findViewById(R.id.tvSaidToFriend);
        reviewText = findViewById(R.id.tvReview);
        pointsText = findViewById(R.id.tvPointsValue);
        activitiesText = findViewById(R.id.tvActivities);
        activitiesDetailText = findViewById(R.id.tvActivitiesText);
        hintText = findViewById(R.id.tvHint);
        hideText = findViewById(R.id.tvHide);
        phraseText = findViewById(R.id.tvPhrase);
        takeText = findViewById(R.id.tvTake);
        initText = findViewById(R.id.tvInit);
        refsText = findViewById(R.id.tvRefs);
        revText = findViewById(R.id.tvRev);
        mailText = findViewById(R.id.tvMailAFriend);
        solidText = findViewById(R.id.tvSolid);
        shakyText = findViewById(R.id.tvShaky);
        fairText = findViewById(R.id.tvFair);
        singText = findViewById(R.id.tvSing);
        hearText = findViewById(R.id.tvHear);
        moreThoughtText = findViewById(R.id.tvMoreThought);
        newMeaningText = findViewById(R.id.tvNewMeaning);
        newChoiceText = findViewById(R.id.tvNewChoice);
        anotherVerseLayout = findViewById(R.id.relAnotherVerse);
        activitiesLayout = findViewById(R.id.llActivities);
        bottomLayout = findViewById(R.id.llBottom);
        bottomLayout2 = findViewById(R.id.llBottom2);
        revLayout = findViewById(R.id.llRev);
        confidenceLayout = findViewById(R.id.llConfidence);
        meditationLayout = findViewById(R.id.llMeditation);
        player = new MediaPlayer();
        headerText.setText(R.string.string_memorize);
        if (isTablet) {
            phraseText.setText(R.string.string_phrase_tablet);
            initText.setText(R.string.string_init_tablet);
            refsText.setText(R.string.string_refs_tablet);
            revText.setText(R.string.string_rev_tablet);
            takeText.setText(R.string.string_take_tablet);
            // On phones setHideText first runs at the first toggle, phrase tap or review start.
            setHideText(isShown);
        }
        setClickListeners();
    }

    /**
     * Routes each button, and the another-verse row, to onClick, which dispatches on the view id.
     */
    private void setClickListeners() {
        backText.setOnClickListener(this);
        recordText.setOnClickListener(this);
        playbackText.setOnClickListener(this);
        memorizeText.setOnClickListener(this);
        saidToFriendText.setOnClickListener(this);
        reviewText.setOnClickListener(this);
        activitiesText.setOnClickListener(this);
        hideText.setOnClickListener(this);
        phraseText.setOnClickListener(this);
        takeText.setOnClickListener(this);
        initText.setOnClickListener(this);
        mailText.setOnClickListener(this);
        refsText.setOnClickListener(this);
        revText.setOnClickListener(this);
        anotherVerseLayout.setOnClickListener(this);
        solidText.setOnClickListener(this);
        shakyText.setOnClickListener(this);
        fairText.setOnClickListener(this);
        singText.setOnClickListener(this);
        hearText.setOnClickListener(this);
        moreThoughtText.setOnClickListener(this);
    }

    /**
     * Record and Playback stay disabled while the recording plays. The completion listener set in
     * onCreate re-enables them and the other buttons and resets the player. A recording that
     * can't be read gives the buttons back at once.
     */
    private void playRecording() {
        AppUtils.setTextViewsEnabled(false, recordText, playbackText);
        try {
            // Hear or Sing may still be playing; setDataSource needs the idle state.
            player.reset();
            player.setDataSource(getRecordingPath());
            player.prepare();
            // Here only a setting equal to the "no" string mutes, whereas playSound mutes unless
            // the setting equals "yes". A muted recording still plays to the end, so the
            // completion listener still returns the buttons.
            if (PaperStorage.getSound().equals(getString(R.string.no))) {
                player.setVolume(0, 0);
            }
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            // reset brings the player back to idle so the next setDataSource can succeed.
            player.reset();
            AppUtils.setTextViewsEnabled(true, takeText, initText, recordText, playbackText, mailText, singText, hearText);
            // Refs and review come back only with more than minVerses review verses, as in
            // onCreate.
            if (reviewVerses.size() > minVerses)
                AppUtils.setTextViewsEnabled(true, refsText, revText);
        }
    }

    /**
     * Plays a narration resource through the shared player, addressed by a URI built from the
     * lower-cased translation, "_narr" and the music track. For example, translation "ABC" and
     * track "2" give the name abc_narr2, with no underscore before the track.
     */
    private void playHearAudio() {
        String path = "android.resource://com.battlegearapps.pet_mem/raw/" + currentVerse.getVerseTranslation().toLowerCase() + "_narr" + currentVerse.getVerseMusicTrack();
        Log.d(currentVerse.getVerseMusicTrack(), "playHearAudio: ");
        try {
            // Only a playing player is stopped and reset; an idle one, as the completion listener
            // leaves it, takes setDataSource directly.
            if (player.isPlaying()) {
                player.stop();
                player.reset();
            }
            player.setDataSource(this, Uri.parse(path));
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void playSong() {
        // Looked up by the bare resource name, as onCreate does, and played on the shared player,
        // whose completion listener gives the buttons back.
        String path = currentVerse.getVerseTranslation().toLowerCase() + "_song_" + currentVerse.getVerseMusicTrack();
        Logger.debug("path", path);
        // getIdentifier returns 0 for a missing name. For example, translation "ABC" and track "2"
        // give abc_song_2, unlike the narration name, which has no underscore before the track.
        int resourceID = getResources().getIdentifier(path, "raw", getPackageName());
        if (player.isPlaying()) {
            player.reset();
        }
        try {
            player.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + resourceID));
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enters review mode. loadVerses picks a random verse, which showVerse draws with only its
     * first phrase while the hide button offers Show. That showVerse call also sets verseCount
     * through getVerseText, and phraseIndex is then raised to it, so a later Show reveals the
     * whole verse.
     */
    private void startReview() {
        reviewMode = true;
        loadVerses();
        isShown = false;
        setHideText(isShown);
        phraseIndex = 1;
        showVerse();
        phraseIndex = verseCount;
        if (isTablet)
            headerText.setText(R.string.string_review_header_text_tablet);
        else
            headerText.setText(R.string.string_review_header);
    }

    /**
     * Asks for storage write and microphone together under REQUEST_CODE. The answer arrives in
     * onRequestPermissionsResult in the same order, storage first.
     */
    private void requestPermissions() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        };
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    /**
     * Does what startReview does, but first swaps the layout: the another-verse, confidence and
     * review rows appear and the bottom row is hidden. The review button that calls this is only
     * enabled with more than minVerses review verses.
     */
    private void showReviewLayout() {
        reviewMode = true;
        anotherVerseLayout.setVisibility(View.VISIBLE);
        confidenceLayout.setVisibility(View.VISIBLE);
        revLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        loadVerses();
        isShown = false;
        setHideText(isShown);
        phraseIndex = 1;
        showVerse();
        phraseIndex = verseCount;
        if (isTablet)
            headerText.setText(R.string.string_review_header_text_tablet);
        else
            headerText.setText(R.string.string_review_header);
    }

    /**
     * Picks the next review verse at random. A pick equal to the last verse, or one whose stored
     * confidence isVerseAvailable rejects for the current skipCount, raises skipCount and tries
     * again recursively with a fresh shuffle. For example, if every verse is Solid (2), the first
     * two picks fail and the third takes any verse except the previous one. skipCount is left as
     * is on success; loadVerses clears it before the next search.
     */
    private void pickRandomVerse() {
        Collections.shuffle(reviewVerses);
        Random random = new Random();
        int randomIndex = random.nextInt(reviewVerses.size());
        String verseSeqNbr = reviewVerses.get(randomIndex).getVerseSeqNbr();
        if (lastVerseSeqNbr.equals(verseSeqNbr)) {
            skipCount++;
            pickRandomVerse();
        } else {
            boolean isAvailable = isVerseAvailable(skipCount, reviewVerses.get(randomIndex).getStatusOfVerse());
            if (!isAvailable) {
                skipCount++;
                pickRandomVerse();
            } else {
                currentVerse = reviewVerses.get(randomIndex);
                lastVerseSeqNbr = verseSeqNbr;
            }
        }
    }

    // Each skipped pick widens the confidence levels accepted; after two skips any verse is taken.
    private boolean isVerseAvailable(int skip, int confidence) {
        // For example, confidence 1 fails at skip 0 and passes at skip 1, while confidence 2
        // passes only from skip 2 on.
        switch (skip) {
            case 0:
                return confidence == 0;
            case 1:
                return confidence == 0 || confidence == 1;
        }
        return true;
    }

    /**
     * Highlights one level: Shaky red for 0, Fair yellow for 1, Solid green for 2, with the other
     * two blue. Any other value, negatives included, is shown as Shaky.
     */
    private void setConfidenceColors(int confidence) {
        switch (confidence) {
            case 2:
                solidText.setTextColor(Color.GREEN);
                fairText.setTextColor(Color.BLUE);
                shakyText.setTextColor(Color.BLUE);
                break;
            case 1:
                fairText.setTextColor(Color.YELLOW);
                solidText.setTextColor(Color.BLUE);
                shakyText.setTextColor(Color.BLUE);
                break;
            case 0:
                shakyText.setTextColor(Color.RED);
                fairText.setTextColor(Color.BLUE);
                solidText.setTextColor(Color.BLUE);
                break;
            default:
                shakyText.setTextColor(Color.RED);
                fairText.setTextColor(Color.BLUE);
                solidText.setTextColor(Color.BLUE);
                break;
        }
    }

    /**
     * Shows the verse chosen by the intent positions. It reloads the stored list, then sets the
     * heading to the mem label and the person's name, the hint with the translation, the whole
     * verse, the points and the status buttons. addPoints calls it again outside review mode so
     * new points and statuses appear.
     */
    private void loadVerse() {
        if (PaperStorage.getPersonList() != null) {
            personLists = PaperStorage.getPersonList();
            personList = personLists.get(personPosition);
            Logger.debug("personList", "---" + personList.getPersonName());
        }
        headingText.setAllCaps(false);
        headingText.setText(getString(R.string.string_mem) + "-" + personList.getPersonName());
        // Indexes straight into the group and its filtered list, so the positions must be in range
        // for the stored list.
        currentVerse = personList.getVerseGroupList().get(parentPosition).getFilteredList().get(childPosition);
        hintText.setText(currentVerse.getVerseHint() + "\n" + currentVerse.getVerseTranslation());
        // Index 0 shows every phrase and sets phraseIndex and verseCount to the phrase count.
        verseText.setText(getVerseText(0));
        int oldPoints = personList.getPersonPoints();
        pointsText.setText("" + oldPoints);
        updateStatusButtons();
    }

    /**
     * The button reads Hide while the verse is shown up to phraseIndex and Show while it is cut to
     * one phrase, with longer strings on tablets.
     */
    private void setHideText(boolean isShown) {
        if (isTablet) {
            if (isShown) {
                hideText.setText(R.string.string_hide_tablet);
            } else {
                hideText.setText(R.string.string_show_tablet);
            }
        } else {
            if (isShown) {
                hideText.setText(R.string.string_hide);
            } else {
                hideText.setText(R.string.string_show);
            }
        }

    }

    /**
     * Reveals one more phrase per tap. If the verse was hidden, counting restarts, so the first
     * tap shows two phrases. With three phrases the taps show 2, 3, 2, 3 and so on; a verse of one
     * phrase stays whole.
     */
    private void showNextPhrase() {
        if (!isShown) {
            phraseIndex = 1;
        }
        isShown = true;
        setHideText(isShown);
        phraseIndex++;
        // The fallback never exceeds verseCount, so a one-phrase verse stays at 1 and the phrases
        // then cycle from 2.
        if (phraseIndex > verseCount) {
            phraseIndex = Math.min(2, verseCount);
        }
        verseText.setText(getVerseText(phraseIndex));
    }

    /**
     * Fills the review view from currentVerse: the hint with its label, the first phraseIndex
     * phrases, the points, the meaning and choice texts, and the status buttons. Unlike loadVerse
     * it neither reloads storage nor changes the heading.
     */
    private void showVerse() {
        hintText.setText(getString(R.string.string_hint) + " " + currentVerse.getVerseHint());
        verseText.setText(getVerseText(phraseIndex));
        int oldPoints = personList.getPersonPoints();
        pointsText.setText("" + oldPoints);
        newMeaningText.setText(currentVerse.getVerseMeaning());
        newChoiceText.setText(currentVerse.getVerseChoice());
        updateStatusButtons();
    }

    /**
     * Sets the three status buttons from currentVerse. With no memorize status only Memorized
     * shows. Otherwise said-to-friend always shows, enabled until done, and review shows enabled
     * when its date is before today, shows done when marked today, and is hidden otherwise. The
     * final call colors the confidence buttons by the verse's statusOfVerse, replacing any color
     * chosen from the statuses above.
     */
    private void updateStatusButtons() {
        setConfidenceColors(0);
        if (currentVerse.getMemorize() == null) {
            memorizeText.setText(R.string.string_memorized);
            memorizeText.setBackgroundResource(R.drawable.white_yellow_box);
            saidToFriendText.setVisibility(View.GONE);
            reviewText.setVisibility(View.GONE);
        } else {
            if (currentVerse.getMemorize().getStatus()) {
                memorizeText.setText(R.string.string_memorized_status);
                memorizeText.setBackgroundResource(R.drawable.list_item_yellow_box);
                AppUtils.setTextViewsEnabled(false, memorizeText);
            } else {
                memorizeText.setText(R.string.string_memorized);
                memorizeText.setBackgroundResource(R.drawable.white_yellow_box);
            }
            if (currentVerse.getSaidTofriend().getStatus()) {
                saidToFriendText.setVisibility(View.VISIBLE);
                saidToFriendText.setText(R.string.string_said_to_friend_status);
                saidToFriendText.setBackgroundResource(R.drawable.list_item_yellow_box);
                AppUtils.setTextViewsEnabled(false, saidToFriendText);
                setConfidenceColors(currentVerse.getSaidTofriend().getConfidence());
            } else {
                saidToFriendText.setVisibility(View.VISIBLE);
                saidToFriendText.setText(R.string.string_said_to_friend);
                saidToFriendText.setBackgroundResource(R.drawable.white_yellow_box);
                AppUtils.setTextViewsEnabled(true, saidToFriendText);
            }
            // A review dated before today is offered again whatever its status, so a verse can be
            // reviewed once per day.
            if (AppUtils.isDateBeforeToday(currentVerse.getReview().getDate())) {
                reviewText.setText(R.string.string_reveiw);
                reviewText.setBackgroundResource(R.drawable.white_yellow_box);
                reviewText.setVisibility(View.VISIBLE);
                AppUtils.setTextViewsEnabled(true, reviewText);
            } else {
                if (currentVerse.getReview().getStatus()) {
                    reviewText.setText(R.string.string_reviewed_status);
                    reviewText.setBackgroundResource(R.drawable.list_item_yellow_box);
                    reviewText.setVisibility(View.VISIBLE);
                    AppUtils.setTextViewsEnabled(false, reviewText);
                    setConfidenceColors(currentVerse.getReview().getConfidence());
                } else {
                    reviewText.setVisibility(View.GONE);
                }
            }
        }
        Logger.debug("statusofverse ", "--- " + currentVerse.getStatusOfVerse());
        setConfidenceColors(currentVerse.getStatusOfVerse());
    }

    /**
     * Hide cuts the verse to its first phrase without touching phraseIndex, and Show brings back
     * phraseIndex phrases. The amount revealed before hiding therefore returns.
     */
    private void toggleVerseText() {
        if (isShown) {
            isShown = false;
            verseText.setText(getVerseText(1));
            setHideText(isShown);
        } else {
            isShown = true;
            verseText.setText(getVerseText(phraseIndex));
            setHideText(isShown);
        }
    }

    /**
     * Asks the user to rate the app. Yes opens this package's page in the Play Store app and falls
     * back to the web store page when no app handles the market scheme; No only closes the dialog.
     */
    private void promptReview() {
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setMessage(R.string.string_share_your_review_on_play_store);
        dialogBuilder.setPositiveButton(R.string.yes, new ClickListener() {
            @Override
            public void onClick() {
                String packageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        dialogBuilder.setNegativeButton(R.string.no, new ClickListener() {
            @Override
            public void onClick() {
            }
        });
        dialogBuilder.show();
    }

    /**
     * Plays a short effect on its own player, muted unless the sound setting equals the "yes"
     * string. The player is released when the effect ends.
     */
    private void playSound(int resId) {
        MediaPlayer effectPlayer = MediaPlayer.create(this, resId);
        effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Frees only this effect's player; the shared player is untouched.
                mp.release();
            }
        });
        if (PaperStorage.getSound().equals(getString(R.string.yes))) {
            effectPlayer.setVolume(1, 1);
        } else {
            effectPlayer.setVolume(0, 0);
        }
        effectPlayer.start();
    }

    /**
     * Starts a fresh recorder when both permissions are held. Without them it only asks, and
     * Record keeps showing Stop with the other buttons off, so the next tap runs the stop branch
     * with no recorder.
     */
    private void startRecording() {
        boolean hasPermissions = hasPermissions();
        if (hasPermissions) {

            try {
                prepareRecorder();
                recorder.prepare();
                recorder.start();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                // Nothing records: back to Record, with Playback still off.
                recorder.release();
                recorder = null;
                notRecording = true;
                recordText.setText(R.string.string_record);
                AppUtils.setTextViewsEnabled(true, takeText, initText, mailText, singText, hearText);
                if (reviewVerses.size() > minVerses)
                    AppUtils.setTextViewsEnabled(true, refsText, revText);
            }
        } else {
            requestPermissions();
        }

    }

    /**
     * stop throws when nothing usable was captured, for example on a take stopped right after
     * starting; the recorder is released either way and the field cleared so a later stop does
     * nothing.
     */
    private void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Stores a confidence level on currentVerse and on the verse with the same sequence number in
     * every group, then writes personLists back. The break ends only the inner loop, so a verse
     * listed in several groups is updated in each.
     */
    private void saveStatus(int position) {
        currentVerse.setStatusOfVerse(position);
        for (int group = 0; group < personList.getVerseGroupList().size(); group++) {
            List<Datum> verseList = personList.getVerseGroupList().get(group).getFilteredList();
            for (int child = 0; child < verseList.size(); child++) {
                if (verseList.get(child).getVerseSeqNbr().equals(currentVerse.getVerseSeqNbr())) {
                    verseList.get(child).setStatusOfVerse(position);
                    break;
                }
            }
        }
        personLists.set(personPosition, personList);
        PaperStorage.savePersonList(personLists);
    }

    /**
     * Adds points, asks for a store review near 100, 300 or 500, records the action through
     * setStatus, flashes the points view, saves and redraws. For example, 95 + 10 = 105 lies in
     * (95, 105] and 95 is no milestone, so the prompt shows; from exactly 100 no prompt shows,
     * even at 105.
     */
    private void addPoints(int points, int position) {
        int oldPoints = personList.getPersonPoints();
        int newPoints = oldPoints + points;
        personList.setPersonPoints(newPoints);

        if (oldPoints == 100 || oldPoints == 300 || oldPoints == 500) {
            Logger.debug("oldPoints", "--" + oldPoints);
        } else {
            if ((newPoints > 95 && newPoints <= 105) || (newPoints > 295 && newPoints <= 305) || (newPoints > 495 && newPoints <= 505)) {
                promptReview();
            }
        }

        // In review mode the verse can come from any group, so it is found by sequence number;
        // otherwise the intent positions address it.
        if (reviewMode) {
            for (int group = 0; group < personList.getVerseGroupList().size(); group++) {
                List<Datum> verseList = personList.getVerseGroupList().get(group).getFilteredList();
                for (int child = 0; child < verseList.size(); child++) {
                    if (verseList.get(child).getVerseSeqNbr().equals(currentVerse.getVerseSeqNbr())) {
                        setStatus(position, group, child);
                        break;
                    }
                }
            }
        } else {
            setStatus(position, parentPosition, childPosition);
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.animate_scaling);
        animation.setRepeatMode(Animation.REVERSE);
        // The scaling runs four times in all, reversing on each repeat, over a red background that
        // the end listener clears.
        animation.setRepeatCount(3);
        pointsText.setBackgroundColor(Color.RED);
        pointsText.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pointsText.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Saved before the redraw, because loadVerse reloads from storage and would otherwise lose
        // the new points and statuses.
        personLists.set(personPosition, personList);
        PaperStorage.savePersonList(personLists);
        if (reviewMode) {
            showVerse();
        } else {
            loadVerse();
        }
    }

    /**
     * Returns false at the first of storage write or microphone that is not granted, and true only
     * when both are.
     */
    public boolean hasPermissions() {
        int res = 0;
        String[] permits = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        };
        for (String perms : permits) {
            res = ContextCompat.checkSelfPermission(getApplicationContext(), perms);
            if (!(res == PackageManager.PERMISSION_GRANTED)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets up a new recorder: microphone source, 3GPP container, AAC audio, written to
     * getRecordingPath. Source, format and encoder must be set in this order, and startRecording
     * then calls prepare and start.
     */
    public void prepareRecorder() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(getRecordingPath());
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen, and then any audio still playing is reset.
        super.onBackPressed();
        if (player.isPlaying()) {
            player.reset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops what still plays, whichever way the screen was left.
        player.release();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Actions 1, 2 and 3 passed to addPoints select the setStatus branch for memorized, said
        // to friend and reviewed.
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.relAnotherVerse:
                startReview();
                break;
            case R.id.tvActivities:
                // When the detail text equals the activities string the rows switch in place;
                // otherwise NoahArkActivity opens for the same person.
                if (activitiesDetailText.getText().equals(getString(R.string.string_activities))) {
                    activitiesLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomLayout2.setVisibility(View.VISIBLE);
                } else {
                    Intent intent = new Intent(this, NoahArkActivity.class);
                    intent.putExtra("INTENT_PERSON_POSITION", personPosition);
                    startActivity(intent);
                }
                break;
            case R.id.tvShaky:
                // Each confidence button highlights and stores its level at once, and the level
                // also goes into the next status written by setStatus.
                confidence = 0;
                setConfidenceColors(confidence);
                saveStatus(confidence);
                break;
            case R.id.tvFair:
                confidence = 1;
                setConfidenceColors(confidence);
                saveStatus(confidence);
                break;
            case R.id.tvSolid:
                confidence = 2;
                setConfidenceColors(confidence);
                saveStatus(confidence);
                break;
            case R.id.tvPlayback:
                // Everything that could start other audio or leave the screen is turned off; the
                // completion listener or playRecording's error path turns it back on.
                AppUtils.setTextViewsEnabled(false, takeText, initText, refsText, revText, mailText, recordText, playbackText, singText, hearText);
                playRecording();
                break;
            case R.id.tvSaidToFriend:
                playSound(R.raw.parent_sound);
                addPoints(5, 2);
                break;
            case R.id.tvReview:
                playSound(R.raw.reviewed_sound);
                addPoints(5, 3);
                break;
            case R.id.tvMemorize:
                // Memorizing is worth 10 points against 5 for the other actions; the rotation
                // plays on the button while addPoints redraws.
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.animate_rotate);
                memorizeText.startAnimation(animation);
                playSound(R.raw.memorized_sound);
                addPoints(10, 1);
                break;
            case R.id.tvHide:
                toggleVerseText();
                break;
            case R.id.tvPhrase:
                showNextPhrase();
                break;
            case R.id.tvRecord:
                // The first tap turns off the other buttons before starting. The second turns them
                // back on, Playback included, and then stops, with refs and review returning only
                // above minVerses.
                if (notRecording) {
                    notRecording = false;
                    recordText.setText(R.string.string_stop);
                    AppUtils.setTextViewsEnabled(false, playbackText, takeText, initText, refsText, revText, mailText, singText, hearText);
                    startRecording();
                } else {
                    notRecording = true;
                    recordText.setText(R.string.string_record);
                    AppUtils.setTextViewsEnabled(true, playbackText, takeText, initText, mailText, singText, hearText);
                    if (reviewVerses.size() > minVerses)
                        AppUtils.setTextViewsEnabled(true, refsText, revText);
                    stopRecording();
                }
                break;
            case R.id.tvSing:
                playSong();
                break;
            case R.id.tvHear:
                playHearAudio();
                break;
            case R.id.tvMailAFriend:
                startActivity(ShareUtils.createShareIntent("", getString(R.string.string_mail_subject), buildShareText()));
                break;
            case R.id.tvMoreThought:
                // Shows the meditation section and fills it again from currentVerse.
                moreThoughtText.setText(getResources().getString(R.string.string_for_meditation));
                moreThoughtText.setTextColor(ContextCompat.getColor(this, R.color.pure_black));
                meditationLayout.setVisibility(View.VISIBLE);
                newMeaningText.setText(currentVerse.getVerseMeaning());
                newChoiceText.setText(currentVerse.getVerseChoice());
                break;
            case R.id.tvTake:
                // Take, initials and refs each open ReferenceActivity with the verse, a mode
                // string and the person position; only the mode string differs.
                Intent takeIntent = new Intent(this, ReferenceActivity.class);
                takeIntent.putExtra("INTENT_DATUM", currentVerse);
                takeIntent.putExtra("INTENT_FROM", "INTENT_FROM_VALUE_TAKE");
                takeIntent.putExtra("INTENT_PERSON_POSITION", personPosition);
                startActivity(takeIntent);
                break;
            case R.id.tvInit:
                Intent initialsIntent = new Intent(this, ReferenceActivity.class);
                initialsIntent.putExtra("INTENT_DATUM", currentVerse);
                initialsIntent.putExtra("INTENT_FROM", "INTENT_FROM_VALUE_INIT");
                initialsIntent.putExtra("INTENT_PERSON_POSITION", personPosition);
                startActivity(initialsIntent);
                break;
            case R.id.tvRefs:
                Intent refsIntent = new Intent(this, ReferenceActivity.class);
                refsIntent.putExtra("INTENT_DATUM", currentVerse);
                refsIntent.putExtra("INTENT_FROM", "INTENT_FROM_VALUE_REF");
                refsIntent.putExtra("INTENT_PERSON_POSITION", personPosition);
                startActivity(refsIntent);
                break;
            case R.id.tvRev:
                showReviewLayout();
                break;

        }
    }

    /**
     * initViews must create the views and the player before loadVerse fills them, and loadVerse
     * must set currentVerse before the song lookup reads it. Playback starts disabled until a
     * recording is stopped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory);
        isTablet = AppUtils.isTablet(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing extras read as 0, so without them the first verse of the first group of the
            // first person is shown.
            personPosition = bundle.getInt("INTENT_PERSON_POSITION");
            parentPosition = bundle.getInt("INTENT_PARENT_POSITION");
            childPosition = bundle.getInt("INTENT_CHILD_POSITION");
        }
        initViews();
        AppUtils.setTextViewsEnabled(false, playbackText);
        loadVerse();
        // reviewMode is still false here, so loadVerses only fills the pool that gates the buttons
        // below.
        loadVerses();
        if (reviewVerses.size() > minVerses)
            AppUtils.setTextViewsEnabled(true, refsText, revText);
        else
            AppUtils.setTextViewsEnabled(false, refsText, revText);
        // Sing is hidden when no song resource exists for this translation and track, since
        // getIdentifier gives 0 for a missing name.
        int resID = getResources().getIdentifier(currentVerse.getVerseTranslation().toLowerCase() + "_song_" + currentVerse.getVerseMusicTrack(), "raw", getPackageName());
        if (resID == 0) {
            singText.setVisibility(View.GONE);
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only a playing recording disables Record, so Playback comes back with it.
                if (!recordText.isEnabled())
                    AppUtils.setTextViewsEnabled(true, playbackText);
                AppUtils.setTextViewsEnabled(true, takeText, initText, recordText, mailText, singText, hearText);
                if (reviewVerses.size() > minVerses)
                    AppUtils.setTextViewsEnabled(true, refsText, revText);
                // Reset leaves the player idle so Hear, Sing or Playback can set a new source.
                player.reset();
            }
        });
    }


    /**
     * Shows a toast saying whether both permissions were granted, reading the results in the
     * request's order, storage then microphone. Nothing starts recording here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean storagePermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    boolean recordPermission = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;
                    if (storagePermission && recordPermission) {
                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }


}
