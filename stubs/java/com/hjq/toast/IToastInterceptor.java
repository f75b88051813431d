// Stand-in for the Toaster library's interceptor: true drops the toast.
package com.hjq.toast;

public interface IToastInterceptor {
    boolean intercept(CharSequence text);
}
