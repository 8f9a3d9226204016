/*
 * Listener pair for a dialog's positive and negative button clicks.
 */
package com.valletia.common.dialog;

public interface IDialogListener {
    void onPositiveClick();

    void onNegativeClick();
}
