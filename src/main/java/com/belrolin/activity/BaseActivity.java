package com.belrolin.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.battlegearapps.pet_mem.R;
import com.google.gson.Gson;
import com.belrolin.model.JohnAppData.JohnJsonData;
import com.belrolin.spec.TabletSpec;
import com.belrolin.util.Logger;
import com.belrolin.dialog.ClickListener;
import com.belrolin.dialog.DialogBuilder;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

@SuppressWarnings("Convert2Diamond")
public abstract class BaseActivity extends AppCompatActivity implements TabletSpec, View.OnClickListener {
    /**
     * receiver
     */
    private BroadcastReceiver receiver;

    /**
     * refs of dialog
     */
    private Dialog dialog;

    /**
     * load json data from the json file in assets
     *
     * @return jsondata
     */
    public JohnJsonData loadJsonData() {
        // Returned as is when reading or parsing fails before Gson assigns a result.
        JohnJsonData jsonData = new JohnJsonData();
        try {
            // validates the json before parsing it
            JSONObject obj = new JSONObject(readJsonFromAssets());
            jsonData = new Gson().fromJson(readJsonFromAssets(), JohnJsonData.class);
            // size() runs even though Logger discards the text, so a missing data list throws here
            // and is caught after jsonData is already set.
            Logger.debug("json data", "----" + jsonData.getData().size());


        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }


    /**
     * read json file from assets folder
     *
     * @return json string
     */
    public String readJsonFromAssets() {
        String json = null;
        try {
            InputStream is = getAssets().open(getString(R.string.json_file_name));

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // Assumes the asset is UTF-8 encoded.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // On a read failure loadJsonData gets null, fails to parse it and catches the
            // exception.
            return null;
        }
        return json;
    }

    /**
     * show message dialog
     *
     * @param bundle bundle that contains data for dialog to show
     */
    public void showMessageDialog(Bundle bundle) {
        //dismiss the dialog if it's showing
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        DialogBuilder builder = new DialogBuilder(this);
        //get the message from bundle
        builder.setMessage(bundle.getString("message"));
        builder.setPositiveButton(R.string.text_ok, new ClickListener() {
            /**
             * click listener
             */
            @Override
            public void onClick() {
            }
        });
        //show dialog and take it's reference
        dialog = builder.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump interceptors act on every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * dispatch touch event
     *
     * @param ev touch event
     * @return dispatch the event
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before dispatch to tell whether an EditText held it when the touch began,
        // and read again after, since the touch may move focus.
        View v = getCurrentFocus();

        try {
            boolean ret = super.dispatchTouchEvent(ev);

            if (v != null && v instanceof EditText) {
                v = getCurrentFocus();
                int[] locations = new int[2];
                v.getLocationOnScreen(locations);
                // Converts the raw screen point into the same parent coordinates as getLeft and
                // getTop; e.g. view on screen at x 100, left 20 and raw x 150 give x 70, inside
                // when right exceeds 70.
                float x = ev.getRawX() + v.getLeft() - locations[0];
                float y = ev.getRawY() + v.getTop() - locations[1];
                // Only a finger lift outside the field hides the keyboard.
                if (ev.getAction() == MotionEvent.ACTION_UP &&
                        (x < v.getLeft() || x >= v.getRight() ||
                                y < v.getTop() || y > v.getBottom())) {
                    InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(this.getWindow().getCurrentFocus().getWindowToken(), 0);
                }
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception reports the event as not handled.
        return false;

    }

    /**
     * @param savedInstanceState state to be reinitialised when onCreate is
     *                           called
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once here; registered in onResume and unregistered in onPause, so message
        // dialogs appear only while the activity is in the foreground.
        receiver = new BroadcastReceiver() {
            /**
             * when downstream message is received
             *
             * @param context receiving context
             * @param intent intent object
             */
            @Override
            public void onReceive(Context context, Intent intent) {
                showMessageDialog(intent.getExtras());
            }
        };
    }

    /**
     * when activity is paused
     */
    @Override
    protected void onPause() {
        super.onPause();
        //unregister the receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

    }

    /**
     * when activity is resumed
     */
    @Override
    protected void onResume() {
        // Listens only for the "notification_received" action; the intent's extras become the
        // dialog's bundle.
        super.onResume();
        //register the receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("notification_received"));
    }

    /**
     * Empty so subclasses can call super.onClick with no effect.
     */
    @Override
    public void onClick(View v) {

    }
}
