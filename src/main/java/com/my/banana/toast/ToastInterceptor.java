/*
 * Hooks into the toast library: intercept returning true stops that toast from showing.
 */
package com.my.banana.toast;

import com.hjq.toast.IToastInterceptor;
import com.my.utils.strings.StringUtil;

/** Drops toasts with no text. */
public class ToastInterceptor implements IToastInterceptor {
    @Override
    public boolean intercept(CharSequence text) {
        return StringUtil.isEmpty(text);
    }
}
