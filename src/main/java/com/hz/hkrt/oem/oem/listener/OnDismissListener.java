/*
 * Callback interface with one argument-free method, onDismiss.
 */
package com.hz.hkrt.oem.oem.listener;

public interface OnDismissListener {
    void onDismiss();
}
