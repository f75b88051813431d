/*
 * Answers the zero-based index of the option the user picked.
 */
package com.my.banana.core.listener;

public interface PayTipCallback {
    void onOptionSelected(int position);
}
