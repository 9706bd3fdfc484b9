/*
 * Each subclass passes two string resource ids to the constructor. onCreate inflates the shared
 * layout and puts those strings in the heading and body views. A tap on the back view finishes the
 * screen.
 */
package com.belrolin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.battlegearapps.pet_mem.R;

/**
 * A screen of the header (back and heading) and one body text: Kids app, Privacy and FAQ.
 */
abstract class TextPageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are string resource ids, not text, and each subclass fixes them when it constructs the
     * screen.
     */
    private final int headingText, bodyText;

    TextPageActivity(int headingText, int bodyText) {
        this.headingText = headingText;
        this.bodyText = bodyText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        ((TextView) findViewById(R.id.tvHeading)).setText(headingText);
        ((TextView) findViewById(R.id.tvBody)).setText(bodyText);
        findViewById(R.id.tvBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets the tap first; this class acts only on the back view.
        super.onClick(v);
        if (v.getId() == R.id.tvBack) {
            finish();
        }
    }
}
