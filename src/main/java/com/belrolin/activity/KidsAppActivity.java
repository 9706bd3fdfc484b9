/*
 * Only picks the Kids app heading and body strings; TextPageActivity builds and runs the screen.
 */
package com.belrolin.activity;

import com.battlegearapps.pet_mem.R;

/**
 * The Kids app screen, opened from Info.
 */
public class KidsAppActivity extends TextPageActivity {

    public KidsAppActivity() {
        super(R.string.kids_app, R.string.kids_app_text);
    }
}
