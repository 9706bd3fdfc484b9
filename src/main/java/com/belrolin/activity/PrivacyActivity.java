/*
 * Only picks the Privacy heading and body strings; TextPageActivity builds and runs the screen.
 */
package com.belrolin.activity;

import com.battlegearapps.pet_mem.R;

/**
 * The Privacy screen, opened from Info.
 */
public class PrivacyActivity extends TextPageActivity {

    public PrivacyActivity() {
        super(R.string.privacy, R.string.privacy_text);
    }
}
