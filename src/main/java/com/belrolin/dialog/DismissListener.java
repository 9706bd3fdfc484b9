/*
 * No-argument callback that DialogBuilder invokes whenever its dialog is dismissed.
 */
package com.belrolin.dialog;

public interface DismissListener {
    void onDismiss();
}
