// Stand-in for the Toaster library's style: where a toast shows.
package com.hjq.toast;

public interface IToastStyle {
    int getGravity();

    int getYOffset();
}
