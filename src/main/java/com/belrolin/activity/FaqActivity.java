/*
 * Only picks the FAQ heading and body strings; TextPageActivity builds and runs the screen.
 */
package com.belrolin.activity;

import com.battlegearapps.pet_mem.R;

/**
 * The FAQ screen, opened from Info.
 */
public class FaqActivity extends TextPageActivity {

    public FaqActivity() {
        super(R.string.faq, R.string.faq_text);
    }
}
