/*
 * Attaches one shared filter to an EditText, replacing its earlier filters, so that a typed slash
 * is dropped.
 */
package com.belrolin.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

@SuppressWarnings("WeakerAccess")
public final class InputFilters {
    private static InputFilter slashFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning empty drops the insert and null keeps it; a pasted a/b is kept.
            return source != null && "/".contains("" + source) ? "" : null;
        }
    };

    /**
     * apply slash filter
     * @param view view on which filter is applied
     */
    public static void applySlashFilter(EditText view){
        view.setFilters(new InputFilter[]{slashFilter});
    }
}
