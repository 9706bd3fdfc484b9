/*
 * Runs one of three memorisation drills, chosen by the INTENT_FROM extra. In the take-away drill,
 * shuffled words of a verse are blanked out. In the initials drill, each word shows as its first
 * letter plus underscores. In the reference quiz, verse text is shown with five references to pick
 * from. onCreate reads the extras, and bindViews hands off to setupMode, which builds the word
 * model through parseVerse or fills the quiz through loadVerseList. The drills share wordLines,
 * the editable list of words per line, and hideOrder with clickPos, which say which words are
 * hidden. Original words come back from the line arrays that parseVerse saves to PaperStorage, and
 * onClick drives every later change by writing rebuilt text into verseText.
 */
package com.belrolin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.battlegearapps.pet_mem.R;
import com.belrolin.storage.PaperStorage;
import com.belrolin.util.AppUtils;
import com.belrolin.util.Logger;
import com.belrolin.model.JohnAppData.Datum;
import com.belrolin.model.Person.PersonList;
import com.belrolin.model.lineWordData.LineArray;
import com.belrolin.model.lineWordData.WordArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Handles its own clicks: every listener set in setClickListeners points back to onClick, so a new
 * clickable view needs both a registration there and a case in the switch.
 */
public class ReferenceActivity extends BaseActivity implements
        View.OnClickListener {
    //-----------------
    // View variables
    //-----------------
    private TextView backText;
    private TextView verseText;
    private TextView headerText;
    private TextView wordsButton1;
    private TextView wordsButton2;
    private TextView wordsButton3;
    private TextView restoreWordButton;
    private TextView showVerseButton;
    private TextView resultText;
    private TextView verseRefText;
    private TextView optionOne;
    private TextView optionTwo;
    private TextView optionThree;
    private TextView optionFour;
    private TextView optionFive;
    private LinearLayout recordLayout;
    private LinearLayout bottomLayout;
    private RelativeLayout refLayout;
    private RelativeLayout takeLayout;
    private RelativeLayout anotherVerseLayout;

    //-----------------
    // Other variables
    //-----------------
    private String verseBuffer = "";
    /**
     * The verse being drilled; onCreate replaces it with the INTENT_DATUM extra, and only
     * parseVerse reads it.
     */
    private Datum verseDatum = new Datum();
    /**
     * Working copy of the verse that hideWords, hideWord and the restore methods rewrite in place.
     * It holds the very LineArray objects of parsedLines, not copies, so changing a word here
     * changes it there too.
     */
    private List<LineArray> wordLines = new ArrayList<LineArray>();
    /**
     * Lines as parsed, handed to PaperStorage.saveLineArrays; the restore methods read original
     * words back from PaperStorage.getLineArrays() by the same line and word index.
     */
    private List<LineArray> parsedLines = new ArrayList<LineArray>();
    /**
     * Shuffled flat word indexes, from 0 to the word count minus one. The first clickPos entries
     * are the words now hidden in the take-away drill; the rest give the order in which further
     * words get hidden.
     */
    private ArrayList<Integer> hideOrder = new ArrayList<Integer>();

    /**
     * Texts last put on screen: the initials view, the take-away view and the full verse. The
     * show-verse toggle swaps between them without rebuilding them.
     */
    private String restoreInitValuesStr = "";
    private String restoreWordsStr = "";
    private String restoreVerseStr = "";
    /**
     * True while the partial view is showing, so the next show-verse tap switches to the full
     * verse.
     */
    private boolean showWholeVerse = true;
    /**
     * Number of words hidden so far in the take-away drill, which is also the next index into
     * hideOrder to hide.
     */
    private int clickPos = 0;
    /**
     * Reference of the previous correct answer, so pickQuestions can avoid asking the same verse
     * twice in a row.
     */
    private String lastRef = "default";
    /**
     * Selects the drill in setupMode; it stays INIT when the activity starts without extras.
     */
    private String fromIntent = "INTENT_FROM_VALUE_INIT";
    private List<PersonList> personLists = new ArrayList<PersonList>();
    /**
     * Every verse of the chosen person that has a memorize value; this is the pool that quiz
     * questions come from.
     */
    private List<Datum> refVerseList = new ArrayList<Datum>();
    /**
     * The five verses whose references fill the option buttons; randomPos indexes the correct one.
     */
    private List<Datum> optionVerses = new ArrayList<Datum>();
    private int randomPos = 0;
    private String correctRef = "";
    private int personPosition = 0;


    /**
     * This method is used to compelete the parsing of the verse and also to get line arrays of the text.
     *
     * @return :the text of the verse
     */
    private String parseVerse() {
        // Example: "In the beginning/was the Word" splits into two segments. That gives
        // parsedLines [In, the, beginning] and [was, the, Word], verseBuffer "\nIn the
        // beginning\nwas the Word", and six entries in hideOrder. On an exception the stack trace
        // is printed and whatever verseBuffer holds by then is returned.
        String str;
        String[] segments;
        LineArray lineArray;
        List<WordArray> wordlist;
        String strValue = "";
        try {
            str = verseDatum.getVerseText().trim();
            Logger.debug("str", "---" + str);
            // Each '/' in the stored text marks a line break of the verse.
            segments = str.split("\\/");
            // Both lists start fresh here; wordLines is filled only after every segment is parsed,
            // and from the same objects.
            wordLines = new ArrayList<LineArray>();
            parsedLines = new ArrayList<LineArray>();

            for (int i = 0; i < segments.length; i++) {
                // Splits on single whitespace; the empty words that a double space or an empty
                // segment leave are skipped, so the words number as countWords counts them.
                String[] words = segments[i].trim().split("\\s");
                lineArray = new LineArray();
                wordlist = new ArrayList<WordArray>();

                for (int j = 0; j < words.length; j++) {
                    if (words[j].isEmpty()) {
                        continue;
                    }
                    strValue = strValue.concat(words[j] + " ");
                    WordArray wordArray = new WordArray();
                    wordArray.setWord(words[j]);
                    wordlist.add(wordArray);
                }

                lineArray.setLine(wordlist);
                strValue = strValue.trim().concat("\n");
                // verseBuffer keeps each raw segment, leading spaces included, after a newline. It
                // is the full-verse text that the show-verse toggle shows, so restoreVerseStr is
                // kept in step with it.
                verseBuffer = verseBuffer.concat("\n" + segments[i]);
                restoreVerseStr = verseBuffer;
                parsedLines.add(lineArray);
            }
            // Saved here, before any word is hidden; the restore methods later read words back
            // from PaperStorage.getLineArrays() as the originals.
            PaperStorage.saveLineArrays(parsedLines);
            for (int k = 0; k < parsedLines.size(); k++) {
                wordLines.add(parsedLines.get(k));
            }
            // Must run after the loop, because shuffleHideOrder counts the words of the
            // finished verseBuffer.
            shuffleHideOrder();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return verseBuffer;
    }

    /**
     * Fills hideOrder with one index per word of the verse, shuffled.
     */
    private void shuffleHideOrder() {
        // Example: six words give 0 to 5 in random order, such as [4,1,5,0,3,2], and hideWord then
        // hides word 4 first. Entries are appended, and the list is not cleared here.
        for (int i = 0; i < countWords(verseBuffer); i++) {
            hideOrder.add(i);

        }
        Collections.shuffle(hideOrder);
    }

    /**
     * Must run after setContentView, since every lookup searches the activity_reference layout.
     */
    private void bindViews() {
        backText = findViewById(R.id.tvBack);
        verseText = findViewById(R.id.tvVerse);
        headerText = findViewById(R.id.tvHeaderText);
        wordsButton1 = findViewById(R.id.tvWords1);
        wordsButton2 = findViewById(R.id.tvWords2);
        wordsButton3 = findViewById(R.id.tvWords3);
        restoreWordButton = findViewById(R.id.tvRestoreWord);
        showVerseButton = findViewById(R.id.tvShowVerse);
        resultText = findViewById(R.id.tvCorrect);
        verseRefText = findViewById(R.id.tvVerseRef);
        optionOne = findViewById(R.id.tvOne);
        optionTwo = findViewById(R.id.tvTwo);
        optionThree = findViewById(R.id.tvThree);
        optionFour = findViewById(R.id.tvFour);
        optionFive = findViewById(R.id.tvFive);
        recordLayout = findViewById(R.id.llRecord);
        bottomLayout = findViewById(R.id.llBottom2);
        refLayout = findViewById(R.id.relRef);
        takeLayout = findViewById(R.id.relTake);
        anotherVerseLayout = findViewById(R.id.relAnotherVerse);
        // setupMode writes into the views bound above. Listeners are attached only afterwards, so
        // clicks arrive once the drill state exists.
        setupMode();
        setClickListeners();
    }

    private void setClickListeners() {
        backText.setOnClickListener(this);
        wordsButton1.setOnClickListener(this);
        wordsButton2.setOnClickListener(this);
        wordsButton3.setOnClickListener(this);
        restoreWordButton.setOnClickListener(this);
        showVerseButton.setOnClickListener(this);
        optionOne.setOnClickListener(this);
        optionTwo.setOnClickListener(this);
        optionThree.setOnClickListener(this);
        optionFour.setOnClickListener(this);
        optionFive.setOnClickListener(this);
        anotherVerseLayout.setOnClickListener(this);
    }

    private void loadVerseList() {
        // Walks every verse group of the person at personPosition and keeps each filtered verse
        // whose getMemorize() is not null, then builds the first question. Entries are appended to
        // refVerseList, which is not cleared here, and an out-of-range personPosition makes get
        // throw.
        personLists = PaperStorage.getPersonList();

        for (int i = 0; i < personLists.get(personPosition).getVerseGroupList().size(); i++) {
            for (int j = 0; j < personLists.get(personPosition).getVerseGroupList().get(i).getFilteredList().size(); j++) {
                if (personLists.get(personPosition).getVerseGroupList().get(i).getFilteredList().get(j).getMemorize() != null) {
                    refVerseList.add(personLists.get(personPosition).getVerseGroupList().get(i).getFilteredList().get(j));
                }
            }
        }


        Logger.debug("refVerseLists size ", "---" + refVerseList.size());
        // pickQuestions needs at least five collected verses; with fewer, refVerseList.get throws
        // IndexOutOfBoundsException outside its try block.
        pickQuestions();
    }


    /**
     * Brings back the first fully underscored word in reading order, then hands that slot back to
     * the hide order through rotateRevealed.
     */
    private void restoreWords() {
        // Rebuilds the whole take-away text during the scan, so afterwards the screen and
        // restoreWordsStr match wordLines.
        String str = "\n";
        boolean replaced = true;
        for (int i = 0; i < wordLines.size(); i++) {
            for (int j = 0; j < wordLines.get(i).getLine().size(); j++) {
                // A hidden word is underscores of its own length, so the pattern is built per
                // word: "Word" hidden is "____".
                int len = wordLines.get(i).getLine().get(j).getWord().length();
                String string = "";
                for (int m = 0; m < len; m++) {
                    string += '_';
                }
                // Only the first fully hidden word gets its original text back
                if (wordLines.get(i).getLine().get(j).getWord().equalsIgnoreCase(string) && replaced) {
                    // The original word comes from the saved line arrays at the same line i and
                    // word j.
                    wordLines.get(i).getLine().get(j).setWord(PaperStorage.getLineArrays().get(i).getLine().get(j).getWord());
                    replaced = false;
                }
                str = str.concat(wordLines.get(i).getLine().get(j).getWord() + " ");

            }
            str += "\n";

        }
        verseText.setText(str);
        restoreWordsStr = str;
        // rotateRevealed needs at least one hidden entry; with clickPos at 0 nothing was hidden,
        // and hideOrder is left as it is.
        if (clickPos > 0) {
            rotateRevealed();
        }
    }

    /**
     * Builds one quiz round. It shuffles the pool, takes the first five verses as options, picks
     * one at random as the answer, shows part of its text and puts the five references on the
     * buttons. All options are re-enabled first, since onClick and checkAnswer disable them during
     * a round.
     */
    private void pickQuestions() {
        AppUtils.setTextViewsEnabled(true, optionOne, optionTwo, optionThree,optionFour,optionFive);
        Collections.shuffle(refVerseList);

        optionVerses.clear();

        for (int i = 0; i < 5; i++) {
            optionVerses.add(refVerseList.get(i));
        }


        String correctVerse = "";
        try {
            randomPos = new Random().nextInt(optionVerses.size());
            correctRef = optionVerses.get(randomPos).getVerseRef();
            // When the answer repeats the last round's reference, a new round is drawn by
            // recursion.
            if (correctRef.equals(lastRef)) {
                pickQuestions();
            }
            lastRef = correctRef;
            // Only the middle segments are shown, because the loop skips the first piece and the
            // last. Example: "A/B/C" with "\n" appended splits into A, B and C\n, giving "\nB". A
            // verse with one '/' or none shows nothing.
            String verse = optionVerses.get(randomPos).getVerseText() + "\n";
            String[] str = verse.split("\\/");
            for (int i = 0; i < str.length - 1; i++) {
                if (i != 0) {
                    correctVerse = correctVerse.concat("\n" + str[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        verseRefText.setText(correctVerse);
        optionOne.setText(optionVerses.get(0).getVerseRef());
        optionTwo.setText(optionVerses.get(1).getVerseRef());
        optionThree.setText(optionVerses.get(2).getVerseRef());
        optionFour.setText(optionVerses.get(3).getVerseRef());
        optionFive.setText(optionVerses.get(4).getVerseRef());

    }

    /**
     * Quiz layout hidden and drill layout shown by default; only the last branch swaps them.
     */
    private void setupMode() {
        refLayout.setVisibility(View.GONE);
        takeLayout.setVisibility(View.VISIBLE);


        if (fromIntent.equals("INTENT_FROM_VALUE_TAKE")) {
            headerText.setText(R.string.string_word_take_away);
            // Whole verse shown. Restore and show-verse stay disabled until hideWord hides
            // something.
            verseText.setText(parseVerse());
            anotherVerseLayout.setVisibility(View.GONE);
            restoreWordButton.setText(R.string.string_restore_a_word);
            AppUtils.setTextViewsEnabled(false, restoreWordButton, showVerseButton);
        } else if (fromIntent.equals("INTENT_FROM_VALUE_INIT")) {
            // Initials drill: hideWords needs the wordLines that parseVerse builds. The two
            // restoreSingleWord calls then show the first two words longer than one letter in
            // full.
            headerText.setText(R.string.string_word_initials);
            parseVerse();
            hideWords();
            bottomLayout.setVisibility(View.GONE);
            recordLayout.setVisibility(View.GONE);
            anotherVerseLayout.setVisibility(View.GONE);
            restoreWordButton.setText(R.string.string_show_a_word);
            restoreSingleWord();
            restoreSingleWord();
        } else {
            // Any other value runs the reference quiz from the person's stored verses.
            headerText.setText(R.string.string_references_id);
            anotherVerseLayout.setVisibility(View.VISIBLE);
            refLayout.setVisibility(View.VISIBLE);
            takeLayout.setVisibility(View.GONE);
            loadVerseList();
        }
    }

    /**
     * Compares the tapped option's text with correctRef. A right answer locks all five options. A
     * wrong one leaves the others open for another try; onClick has already disabled the tapped
     * one.
     */
    private void checkAnswer(TextView textView) {
        resultText.setVisibility(View.VISIBLE);

        if (textView.getText().toString().equals(correctRef)) {
            AppUtils.setTextViewsEnabled(false, optionOne, optionTwo, optionThree, optionFour, optionFive);
            textView.setTextColor(Color.GREEN);
            resultText.setTextColor(Color.GREEN);
            resultText.setText(R.string.string_correct);
        } else {
            textView.setTextColor(Color.RED);
            resultText.setTextColor(Color.RED);
            resultText.setText(R.string.string_wrong);
        }
    }

    /**
     * Turns every word into its first letter followed by one underscore per remaining letter, so
     * "beginning" becomes "b________" and a one-letter word stays as it is. substring(0, 1) needs
     * a non-empty word, which parseVerse guarantees by skipping empty ones.
     */
    private void hideWords() {
        String str = "\n";
        for (int i = 0; i < wordLines.size(); i++) {

            for (int j = 0; j < wordLines.get(i).getLine().size(); j++) {
                int len = wordLines.get(i).getLine().get(j).getWord().length();
                String input = wordLines.get(i).getLine().get(j).getWord().substring(0, 1);
                String string = "";
                for (int m = 1; m < len; m++) {
                    string += '_';
                }
                wordLines.get(i).getLine().get(j).setWord(input + string);
                str = str.concat(wordLines.get(i).getLine().get(j).getWord() + " ");
            }
            str += "\n";

        }
        // restoreInitValuesStr keeps the same text so the show-verse toggle can return to it.
        verseText.setText(str);
        restoreInitValuesStr = str;
    }

    /**
     * Counts runs of non-whitespace, so the newlines and trailing spaces of the built texts add no
     * words: "\nW___ t__\n" counts 2. Returns 0 for blank text.
     */
    private int countWords(String sentence) {
        String trimmed = sentence.trim();

        if (trimmed.isEmpty()) {
            return 0;
        }

        String[] words = trimmed.split("\\s+");

        return words.length;
    }

    /**
     * Hides the word whose flat position across all lines equals hideOrder.get(orderIndex),
     * replacing it with underscores of the same length.
     */
    private void hideWord(int orderIndex) {

        // Any call makes restore and show-verse usable, even when the limit below stops the hide
        // itself.
        AppUtils.setTextViewsEnabled(true, restoreWordButton, showVerseButton);
        // Hides only while more than five words remain visible. Example: with 8 words, calls at
        // clickPos 0, 1 and 2 hide a word each; at clickPos 3 the three hide buttons are disabled
        // and nothing is hidden.
        if (hideOrder.size() - 5 > clickPos) {
            AppUtils.setTextViewsEnabled(true, wordsButton1, wordsButton2, wordsButton3);
            // restoreWordsStr is rebuilt from scratch during the scan; callers must put it on
            // screen, as onClick does after its calls.
            restoreWordsStr = "";
            int wordToHide = hideOrder.get(orderIndex);
            int wordIndex = 0;
            try {
                restoreWordsStr += "\n";
                for (int i = 0; i < wordLines.size(); i++) {
                    for (int j = 0; j < wordLines.get(i).getLine().size(); j++) {
                            // wordIndex is the running word index across lines, the same numbering
                            // used by hideOrder.
                            if (wordIndex == wordToHide) {
                                int length = wordLines.get(i).getLine().get(j).getWord().length();
                                // Word already hidden: skip the rest of this line
                                if (wordLines.get(i).getLine().get(j).getWord().equals(new String(new char[length]).replace("\0", "_"))) {
                                    clickPos++;
                                    break;
                                }

                                // Underscores of the same length keep the word recognisable to
                                // restoreWords, which looks for exactly this pattern.
                                wordLines.get(i).getLine().get(j).setWord(new String(new char[length]).replace("\0", "_"));
                                restoreWordsStr = restoreWordsStr.concat(wordLines.get(i).getLine().get(j).getWord() + " ");
                            } else {
                                restoreWordsStr = restoreWordsStr.concat(wordLines.get(i).getLine().get(j).getWord() + " ");
                            }
                            wordIndex++;

                    }
                    restoreWordsStr += "\n";

                }
                clickPos++;
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        } else {
            AppUtils.setTextViewsEnabled(false, wordsButton1, wordsButton2, wordsButton3);
        }
    }

    /**
     * Initials-drill counterpart of restoreWords. It reveals the first word in reading order still
     * shown as initial plus underscores, rebuilds restoreInitValuesStr and the screen, and records
     * that word's flat index in replacedPos.
     */
    private void restoreSingleWord() {
        restoreInitValuesStr = "\n";
        boolean replaced = true;
        int wordIndex = 0;
        int replacedPos = 0;
        for (int i = 0; i < wordLines.size(); i++) {
            for (int j = 0; j < wordLines.get(i).getLine().size(); j++) {
                int len = wordLines.get(i).getLine().get(j).getWord().length();
                // hideWords never abbreviates one-letter words, so they are skipped as candidates
                // but still written out below.
                if (len != 1) {
                    String input = wordLines.get(i).getLine().get(j).getWord().substring(0, 1);
                    String string = "";
                    for (int m = 1; m < len; m++) {
                        string += '_';
                    }

                    // Only the first word still shown as initial gets its original text back
                    if (wordLines.get(i).getLine().get(j).getWord().equalsIgnoreCase(input + string) && replaced) {
                        wordLines.get(i).getLine().get(j).setWord(PaperStorage.getLineArrays().get(i).getLine().get(j).getWord());
                        replaced = false;
                        replacedPos = wordIndex;
                    }
                }
                restoreInitValuesStr = restoreInitValuesStr.concat(wordLines.get(i).getLine().get(j).getWord() + " ");
                wordIndex++;
            }
            restoreInitValuesStr += "\n";

        }
        verseText.setText(restoreInitValuesStr);
        // Disables restore and show-verse once the revealed word is the last one. Example: in a
        // six-word verse, revealing word 5 gives 5 + 1 == 6. When nothing is revealed, replacedPos
        // stays 0, so a one-word verse also disables them.
        if (replacedPos + 1 == countWords(restoreInitValuesStr)) {
            AppUtils.setTextViewsEnabled(false, restoreWordButton, showVerseButton);
        }
    }

    /**
     * Undoes one hide: the smallest hidden index is the word restoreWords just showed. For
     * example, hideOrder [4,1,7,0] with clickPos 2 becomes [4,7,0,1] with clickPos 1, and then the
     * tail after index 1 is shuffled.
     */
    private void rotateRevealed() {
        // The hidden prefix is copied out; restoreWords, the only caller, calls this only with
        // clickPos above 0, since Collections.min throws NoSuchElementException on an empty list.
        ArrayList<Integer> hiddenWords = new ArrayList<>();
        for (int i = 0; i < clickPos; i++) {
            hiddenWords.add(hideOrder.get(i));
        }
        int restoredWord = Collections.min(hiddenWords);
        int pos = hiddenWords.indexOf(restoredWord);
        hideOrder.remove(pos);
        // Moving the index to the end takes it out of the hidden prefix, so it can be hidden again
        // later.
        hideOrder.add(restoredWord);

        clickPos--;
        // The subList is a view, so the shuffle reorders hideOrder itself. Only the entries that
        // are not hidden move.
        Collections.shuffle(hideOrder.subList(clickPos, hideOrder.size()));
        // The hide buttons are enabled here without checking the five-visible limit; hideWord
        // checks it again on the next tap.
        if (clickPos > 0) {
            AppUtils.setTextViewsEnabled(true, restoreWordButton, showVerseButton, wordsButton1, wordsButton2, wordsButton3);
        } else {
            AppUtils.setTextViewsEnabled(false, restoreWordButton, showVerseButton);
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            // Each hide button calls hideWord one to three times at the current clickPos. Every
            // call checks the limit again, so a tap near it hides fewer words. The text is set
            // afterwards because hideWord only builds restoreWordsStr.
            case R.id.tvWords1:
                hideWord(clickPos);
                verseText.setText(restoreWordsStr);
                break;
            case R.id.tvWords2:
                hideWord(clickPos);
                hideWord(clickPos);
                verseText.setText(restoreWordsStr);
                break;
            case R.id.tvWords3:
                hideWord(clickPos);
                hideWord(clickPos);
                hideWord(clickPos);
                verseText.setText(restoreWordsStr);
                break;
            // The initials drill reveals the next abbreviated word; the take-away drill restores
            // the first blanked word and rotates hideOrder.
            case R.id.tvRestoreWord:
                if (fromIntent.equals("INTENT_FROM_VALUE_INIT")) {
                    restoreWordButton.setText(R.string.string_show_a_word);
                    restoreSingleWord();
                } else {
                    restoreWordButton.setText(R.string.string_restore_a_word);
                    restoreWords();
                }
                break;
            case R.id.tvShowVerse:
                if (fromIntent.equals("INTENT_FROM_VALUE_INIT")) {
                    // While the full verse shows, restore is disabled; tapping again returns to
                    // restoreInitValuesStr as last built.
                    if (showWholeVerse) {
                        showWholeVerse = false;
                        verseText.setText(restoreVerseStr);
                        showVerseButton.setText(R.string.string_show_initials_only);
                        AppUtils.setTextViewsEnabled(false, restoreWordButton);
                    } else {
                        showWholeVerse = true;
                        Logger.debug("tvShowVerse -- >restoreInitValuesStr", "---" + restoreInitValuesStr);
                        verseText.setText(restoreInitValuesStr);
                        showVerseButton.setText(R.string.string_show_whole_verse);
                        AppUtils.setTextViewsEnabled(true, restoreWordButton);
                    }
                } else {
                    // Take-away toggle: showing the full verse disables the hide buttons as well
                    // as restore, and returning shows restoreWordsStr as last built.
                    if (showWholeVerse) {
                        showWholeVerse = false;
                        verseText.setText(restoreVerseStr);
                        showVerseButton.setText(R.string.string_show_partial_verse);
                        AppUtils.setTextViewsEnabled(false, restoreWordButton, wordsButton1, wordsButton2, wordsButton3);
                    } else {
                        showWholeVerse = true;
                        verseText.setText(restoreWordsStr);
                        showVerseButton.setText(R.string.string_show_whole_verse);
                        AppUtils.setTextViewsEnabled(true, restoreWordButton);
                        // The same more-than-five-visible rule as in hideWord.
                        if (hideOrder.size() - 5 > clickPos) {
                            AppUtils.setTextViewsEnabled(true, wordsButton1, wordsButton2, wordsButton3);
                        } else {
                            AppUtils.setTextViewsEnabled(false, wordsButton1, wordsButton2, wordsButton3);
                        }
                    }
                }
                break;
            case R.id.tvOne:
                // The tapped option is disabled first so it can't be answered twice; checkAnswer
                // then decides whether the rest stay open.
                AppUtils.setTextViewsEnabled(false, optionOne);
                checkAnswer(optionOne);
                break;
            case R.id.tvTwo:
                AppUtils.setTextViewsEnabled(false, optionTwo);
                checkAnswer(optionTwo);
                break;
            case R.id.tvThree:
                AppUtils.setTextViewsEnabled(false, optionThree);
                checkAnswer(optionThree);
                break;
            case R.id.tvFour:
                AppUtils.setTextViewsEnabled(false, optionFour);
                checkAnswer(optionFour);
                break;
            case R.id.tvFive:
                AppUtils.setTextViewsEnabled(false, optionFive);
                checkAnswer(optionFive);
                break;
            // New round: the verdict is hidden, and pickQuestions re-enables the options.
            case R.id.relAnotherVerse:
                resultText.setVisibility(View.GONE);
                pickQuestions();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reference);
        // Without extras the field defaults stay: the initials drill on an empty Datum, with
        // person 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            personPosition = extras.getInt("INTENT_PERSON_POSITION");
            verseDatum = extras.getParcelable("INTENT_DATUM");
            fromIntent = extras.getString("INTENT_FROM");
        }
        // Must follow setContentView and the extras, since setupMode reads fromIntent and
        // verseDatum.
        bindViews();
    }
}
