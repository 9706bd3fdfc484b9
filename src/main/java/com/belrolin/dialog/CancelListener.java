/*
 * No-argument callback that DialogBuilder invokes when its dialog is cancelled.
 */
package com.belrolin.dialog;

public interface CancelListener {
    public void onCancel();
}
