/*
 * Shows the info menu and sends each tap to its target: finishing, opening a course workbook PDF,
 * starting the kids app, nav apps, privacy or FAQ screens, or starting a feedback email. Opening
 * the workbook needs read access to external storage. Without it, a tap asks for the permission
 * under request code 23, and onRequestPermissionsResult only reports the outcome in a toast, so
 * the user must tap again to open the file. The isSpanish string resource picks the workbook file
 * and decides which menu items and logo are shown.
 */
package com.belrolin.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.battlegearapps.pet_mem.R;
import com.belrolin.util.PdfUtils;
import com.belrolin.util.ShareUtils;

public class InfoActivity extends BaseActivity implements View.OnClickListener {

    //Menu Items
    private TextView backButton, courseBookButton, feedbackButton, kidsAppButton, navAppButton, privacyButton, faqButton;

    /* ***** Methods Started ***** */

    /**
     * Init views
     */
    private void initViews() {
        TextView heading = findViewById(R.id.tvHeading);
        backButton = findViewById(R.id.tvBack);
        courseBookButton = findViewById(R.id.tvCourseBook);
        feedbackButton = findViewById(R.id.tvFeedback);
        privacyButton = findViewById(R.id.tvPrivacy);
        faqButton = findViewById(R.id.tvFaq);
        kidsAppButton = findViewById(R.id.tvKidsApp);
        navAppButton = findViewById(R.id.tvNavApp);

        heading.setText(R.string.info);

        setClickListeners();
    }

    /**
     * Check Permission to read pdf
     */
    private boolean hasStoragePermission() {
        // Returns true only when READ_EXTERNAL_STORAGE is currently granted; any other result
        // returns false.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set Click listener to views
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        courseBookButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        faqButton.setOnClickListener(this);
        kidsAppButton.setOnClickListener(this);
        navAppButton.setOnClickListener(this);
    }

    /**
     * Request permission to read pdf
     */
    private void requestStoragePermission() {
        // If the user denied the permission before, this branch only logs; the request below is
        // made either way.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //The user has denied the permission previously
            Log.d("InfoActivity", "requestStoragePermission: ");
        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
    }

    /**
     * To collect feedback body for email
     *
     * @return String object of message body
     */
    private String buildFeedbackBody() {
        // The three body parts are joined with nothing between them, so any spacing or line breaks
        // must already be in the string resources.
        return getString(R.string.string_body_feedback1) + getString(R.string.string_body_feedback2) + getString(R.string.string_body_feedback3);
    }

    /* ***** Methods End***** */

    /* ***** Activity LifeCycle Started ***** */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        initViews();
        // isSpanish is read as text and counts as Spanish only when it is exactly true. Other
        // builds hide the rvrLogo view, and Spanish builds hide the nav apps and kids app items.
        if (!getString(R.string.isSpanish).equals("true")) {
            findViewById(R.id.rvrLogo).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvNavApp).setVisibility(View.GONE);
            findViewById(R.id.tvKidsApp).setVisibility(View.GONE);
        }
    }

    /* ***** Activity LifeCycle Ended ***** */

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvCourseBook:
                // Without the permission this tap only asks for it and opens nothing.
                if (hasStoragePermission()) {

                    if (getString(R.string.isSpanish).equals("true")) {
                        PdfUtils.openPdf(this, "Spanish_TMS_Course_Workbook.pdf");
                    } else {
                        PdfUtils.openPdf(this, "tms_course_workbook.pdf");
                    }
                } else {
                    requestStoragePermission();
                }
                break;
            case R.id.tvKidsApp:
                startActivity(new Intent(this,KidsAppActivity.class));
                break;
            case R.id.tvNavApp:
                startActivity(new Intent(this, NavAppsActivity.class));
                break;
            case R.id.tvFeedback:
                // Recipient, subject and body all come from string resources, and ShareUtils
                // builds the intent that is started.
                Intent intent = ShareUtils.createEmailIntent(getString(R.string.string_to_feedback), getString(R.string.string_subject_feedback), buildFeedbackBody());
                startActivity(intent);
                break;
            case R.id.tvPrivacy:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.tvFaq:
                startActivity(new Intent(this, FaqActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 23 matches the code passed in requestStoragePermission; any other code is ignored.
            case 23:

                // An empty results array counts as denied, the same as an explicit refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
