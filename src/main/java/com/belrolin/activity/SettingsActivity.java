/*
 * Shows and changes the sound and reminder settings, which PaperStorage keeps as yes/no strings,
 * plus a reminder interval in days chosen on a seek bar from 0 to 7. onCreate binds the views,
 * whose label first shows the default of one day, and loadSettings then overwrites the toggles and
 * the bar from storage. A toggle tap flips a boolean, the shown text and the stored string
 * together. The interval is saved on every progress change, and the alarm is rescheduled through
 * AppUtils.scheduleDailyAlarm when a drag ends or the reminder toggle changes.
 */
package com.belrolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.battlegearapps.pet_mem.R;
import com.belrolin.storage.PaperStorage;
import com.belrolin.util.AppUtils;

/**
 * This is our Settings activity, here are all the features related to the activity.
 *
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    //-----------------
    // View variables
    //-----------------
    private TextView headingText;
    private TextView backButton;
    private TextView changeSoundButton;
    private TextView soundValueText;
    private TextView reminderText;
    private TextView reminderValueText;
    private TextView changeReminderButton;
    private SeekBar reminderSeekBar;
    private LinearLayout sendReminderLayout;

    //-----------------
    // Other variables
    //-----------------
    private int maxDays = 7;
    /**
     * Fallback interval when the bar reaches 0, and the value shown before loadSettings runs.
     */
    private int savedDays = 1;
    /**
     * Interval last chosen on the bar; it is saved and scheduled again when reminders are switched
     * back on.
     */
    private int selectedDays = 1;
    private boolean reminderOn = true;
    private boolean soundOn = true;


    /**
     * This method is used to associate all the relevant views with the respective view variables.
     */
    private void bindViews() {
        headingText = findViewById(R.id.tvHeading);
        backButton = findViewById(R.id.tvBack);
        changeSoundButton = findViewById(R.id.tvChangeSound);
        soundValueText = findViewById(R.id.tvSoundValue);
        changeReminderButton = findViewById(R.id.tvChangeReminder);
        reminderText = findViewById(R.id.tvReminder);
        reminderValueText = findViewById(R.id.tvReminderValue);
        reminderSeekBar = findViewById(R.id.seekBar);
        sendReminderLayout = findViewById(R.id.llSendReminder);

        headingText.setText(R.string.settings);
        reminderSeekBar.setProgress(savedDays);
        reminderSeekBar.setMax(maxDays);
        // The singular unit is used only for exactly one day: 1 gives "… 1 day", 3 gives "… 3
        // days".
        if(savedDays == 1)
            reminderText.setText(getString(R.string.send_a_reminder_in_1_day) + " " + savedDays + " " + getString(R.string.string_day));
        else
            reminderText.setText(getString(R.string.send_a_reminder_in_1_day) + " " + savedDays + " " + getString(R.string.string_days));
        setClickListeners();
    }

    /**
     * associate all the click listeners to respective items.
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        reminderSeekBar.setOnSeekBarChangeListener(this);
        changeSoundButton.setOnClickListener(this);
        changeReminderButton.setOnClickListener(this);
    }

    /**
     * This method is used to update the settings values from the PaperStorage.
     */
    private void loadSettings(){
        selectedDays = PaperStorage.getReminderInterval();
        // Any stored value other than the yes string counts as off.
        if(PaperStorage.getReminder().equals(getString(R.string.yes))){
            reminderOn = true;
            reminderValueText.setText(R.string.yes);
            sendReminderLayout.setVisibility(View.VISIBLE);
        }else {
            reminderOn = false;
            reminderValueText.setText(R.string.no);
            sendReminderLayout.setVisibility(View.GONE);
        }
        // Runs after bindViews, so the seek bar listener is already attached. A setProgress that
        // changes the value goes through onProgressChanged, which rewrites the label and saves the
        // interval again.
        reminderSeekBar.setProgress(selectedDays);
        if(PaperStorage.getSound().equals(getString(R.string.yes))){
            soundOn = true;
            soundValueText.setText(R.string.yes);
        }else {
            soundOn = false;
            soundValueText.setText(R.string.no);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvSettings:
                startActivity(new Intent(SettingsActivity.this, SettingsActivity.class));
                break;
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvChangeSound:
                // Each toggle keeps the flag, the shown text and the stored string in step; a
                // sound change does not touch the alarm.
                if(soundOn){
                    soundOn = false;
                    soundValueText.setText(R.string.no);
                    PaperStorage.saveSound(getString(R.string.no));
                }else{
                    soundOn = true;
                    soundValueText.setText(R.string.yes);
                    PaperStorage.saveSound(getString(R.string.yes));
                }
                break;
            case R.id.tvChangeReminder:
                if(reminderOn){
                    reminderOn = false;
                    sendReminderLayout.setVisibility(View.GONE);
                    reminderValueText.setText(R.string.no);
                    PaperStorage.saveReminder(getString(R.string.no));
                    // Turning reminders off stores interval 0 and schedules with 0. Turning them
                    // on stores and schedules the interval the bar shows again.
                    PaperStorage.saveReminderInterval(0);
                    AppUtils.scheduleDailyAlarm(0,SettingsActivity.this);
                }else{
                    reminderOn = true;
                    sendReminderLayout.setVisibility(View.VISIBLE);
                    reminderValueText.setText(R.string.yes);
                    PaperStorage.saveReminder(getString(R.string.yes));
                    PaperStorage.saveReminderInterval(selectedDays);
                    AppUtils.scheduleDailyAlarm(selectedDays,SettingsActivity.this);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        bindViews();
        loadSettings();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar can reach 0, but the interval stays at least 1: progress 0 falls back to
        // savedDays, so the label reads one day.
        if(progress<1)
            selectedDays = savedDays;
        else
            selectedDays = progress;
        if(selectedDays == 1)
            reminderText.setText(getString(R.string.send_a_reminder_in_1_day) + " " + selectedDays + " " + getString(R.string.string_day));
        else
            reminderText.setText(getString(R.string.send_a_reminder_in_1_day) + " " + selectedDays + " " + getString(R.string.string_days));
        // Saved on every change, but the alarm is rescheduled only in onStopTrackingTouch; a drag
        // from 2 to 5 may store 3, 4 and 5 and schedules once with 5.
        PaperStorage.saveReminderInterval(selectedDays);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Schedules with selectedDays as onProgressChanged last set it.
        AppUtils.scheduleDailyAlarm(selectedDays, SettingsActivity.this);
    }
}
