/*
 * Runs the opening screen: it inflates the layout, wires three menu buttons, shows a randomly
 * chosen verse from the bundled JSON data, and seeds sound and reminder settings before scheduling
 * the reminder alarm. It also acts as a client of an expansion-file downloader, whose progress and
 * state callbacks drive a progress dialog. The theme-song player is created by initViews, reset
 * before another screen opens, and released on each rebuild and in onDestroy.
 */
package com.belrolin.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.battlegearapps.pet_mem.R;
import com.belrolin.model.JohnAppData.Datum;
import com.belrolin.model.JohnAppData.JohnJsonData;
import com.belrolin.storage.PaperStorage;
import com.belrolin.util.AppUtils;
import com.belrolin.util.Logger;
import com.belrolin.dialog.ClickListener;
import com.belrolin.dialog.DialogBuilder;

import com.belrolin.service.FileDownloaderService;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;

import java.util.Random;

/**
 * Splash Activity
 */
@SuppressWarnings("WeakerAccess")
public class SplashActivity extends BaseActivity implements View.OnClickListener, IDownloaderClient {

    private TextView tvGetStarted, tvSettings, tvInfo, tvBack;
    private String verseText = "";
    private JohnJsonData jsonData;
    private TextView verseView;
    private Random random;
    private int verseIndex = 0;
    private MediaPlayer sound;

    private ProgressDialog progressDialog;

    private IStub downloadListener;

    /**
     * updates the progress dialog with the download progress
     *
     * @param state download progress
     */
    @Override
    public void onDownloadProgress(DownloadProgressInfo state) {
        // Both long byte counts are shifted right by 8, which divides them by 256, so they fit the
        // dialog's int fields and keep the same ratio; for example, a total of 52,428,800 gives a
        // max of 204,800.
        progressDialog.setMax((int) (state.mOverallTotal >> 8));
        progressDialog.setProgress((int) (state.mOverallProgress >> 8));
    }

    /**
     * handles a change of the download state
     *
     * @param errorCode state code reported while the download is on
     */
    @Override
    public void onDownloadStateChanged(int errorCode) {
        // Code 5 only closes the progress dialog. For the failure group, an error dialog is shown
        // whose OK button reruns initViews, and the progress dialog closes. Other codes are
        // ignored.
        switch (errorCode) {
            case 5:
                progressDialog.dismiss();
                break;

            // states 15 to 19 mean the download failed
            case STATE_FAILED_UNLICENSED:
            case 16:
            case 17:
            case 18:
            case 19:
                DialogBuilder builder = new DialogBuilder(this);
                builder.setMessage(R.string.error_downloading_failed);
                builder.setPositiveButton(R.string.text_ok, new ClickListener() {
                    @Override
                    public void onClick() {
                        initViews();
                    }
                });
                builder.show();
                progressDialog.dismiss();
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 10101 rebuilds the views only if overlay permission is now granted, whatever the
        // result code; request 16061 rebuilds only on RESULT_OK. Settings.canDrawOverlays needs
        // API 23.
        super.onActivityResult(requestCode, resultCode, data);
        //check if received result code
        if (requestCode == 10101) {
            //if overlay permission is granted show splash
            if (Settings.canDrawOverlays(this))
                initViews();
        } else if (requestCode == 16061 && resultCode == RESULT_OK) {
            initViews();
        }
    }

    /**
     * init views
     */
    private synchronized void initViews() {


        // A rebuild replaces the player, so the earlier one is released first.
        if (sound != null) {
            sound.release();
        }
        sound = MediaPlayer.create(SplashActivity.this, R.raw.themesong);

        // These lookups need the layout already set, as onCreate does first. tvBack is hidden and,
        // unlike the other three views, gets no listener.
        tvBack = findViewById(R.id.tvBack);
        tvInfo = findViewById(R.id.tvInfo);
        tvSettings = findViewById(R.id.tvSettings);

        tvGetStarted = findViewById(R.id.tvGetStarted);
        verseView = findViewById(R.id.tvJohnVerse);
        tvBack.setVisibility(View.GONE);
        bindClickListeners();

    }

    /**
     * init click listener
     */


    private void bindClickListeners() {
        tvSettings.setOnClickListener(this);
        tvInfo.setOnClickListener(this);
        tvGetStarted.setOnClickListener(this);
    }

    /**
     * dispatch click events
     *
     * @param view view that is clicked
     */
    @Override
    public void onClick(View view) {
        // Each button resets the theme song if it is playing, which returns the player to its idle
        // state, then opens its screen; the player object stays in place for a later release.
        int id = view.getId();
        super.onClick(view);
        switch (id) {
            case R.id.tvSettings:
                if (sound.isPlaying()) {
                    sound.reset();
                }

                startActivity(new Intent(this, SettingsActivity.class));
                break;

            case R.id.tvInfo:
                if (sound.isPlaying()) {
                    sound.reset();
                }
                startActivity(new Intent(this, InfoActivity.class));
                break;


            case R.id.tvGetStarted:

                if (sound.isPlaying()) {
                    sound.reset();
                }
                startActivity(new Intent(this, PersonListActivity.class));
                break;
        }
    }

    /**
     * @param savedInstanceState state to be reinitialised when onCreate is
     *                           called
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initViews needs the layout, and buildVerseText reads verseView, jsonData
        // and random, so all three are set before it runs.
        setContentView(R.layout.activity_splash);
        // The downloader reports its progress and state to this screen while it is started.
        downloadListener = DownloaderClientMarshaller.CreateStub(this, FileDownloaderService.class);
        progressDialog = new ProgressDialog(this);
        initViews();
        jsonData = loadJsonData();
        random = new Random();
        verseView.setText(buildVerseText());
        if (PaperStorage.getSound() == null) {
            PaperStorage.saveSound(getString(R.string.yes));
        }
        // With no stored reminder the defaults are yes and one day; otherwise the saved interval
        // is used. Each launch reschedules, and because the PendingIntent is the same, the new
        // alarm replaces the old one.
        if (PaperStorage.getReminder() == null) {
            PaperStorage.saveReminder(getString(R.string.yes));
            PaperStorage.saveReminderInterval(1);
            AppUtils.scheduleDailyAlarm(1, this);
        } else {
            AppUtils.scheduleDailyAlarm(PaperStorage.getReminderInterval(), this);
            Logger.debug("else", "--" + PaperStorage.getReminderInterval());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player made by the latest initViews call.
        sound.release();
    }


    @Override
    protected void onStart() {
        // Connecting before super.onStart and disconnecting before super.onStop pairs each connect
        // with a disconnect.
        if (downloadListener != null) {
            downloadListener.connect(this);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (downloadListener != null) {
            downloadListener.disconnect(this);
        }
        super.onStop();
    }

    /**
     * Picks an index in [0, size), records it in verseIndex, then appends the translation and each
     * slash-separated phrase, each on its own line, to the verseText field; for example,
     * translation T and verse A/B give T\n\nA\nB\n. Since the field keeps its text, a second call
     * appends to the first result. An empty data list makes nextInt throw inside the try; any
     * exception is caught and the text built so far is returned.
     */
    private String buildVerseText() {
        try {
            int randomVerse = random.nextInt(jsonData.getData().size());
            verseIndex = randomVerse;
            String verse = jsonData.getData().get(randomVerse).getVerseText() + "\n";
            String slash = "\\/";
            String[] phrases = verse.split(slash);
            verseText = verseText + jsonData.getData().get(randomVerse).getVerseTranslation() + "\n";
            for (int i = 0; i < phrases.length; i++) {
                verseText = verseText.concat("\n" + phrases[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verseText;
    }
}
