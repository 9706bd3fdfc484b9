package com.belrolin.util;

import android.widget.EditText;

/**
 * Edit text utils class
 */
@SuppressWarnings("WeakerAccess")
public final class EditTextUtils {

    /**
     * is edit text value empty or blank
     *
     * @param view view to check
     * @return is blank or not
     */
    public static boolean isBlank(EditText view) {
        // trim drops leading and trailing whitespace, so text of only spaces counts as blank.
        return view.getText().toString().trim().isEmpty();
    }




}
