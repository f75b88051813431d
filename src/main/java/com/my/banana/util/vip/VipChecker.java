package com.my.banana.util.vip;

import android.content.Context;

import com.my.banana.bl.db.UserManager;

/** Whether the user may use the VIP tools: the user's VIP state. */
public class VipChecker {
    private static final VipChecker INSTANCE = new VipChecker();

    public static VipChecker getChecker(Context context) {
        return INSTANCE;
    }

    public boolean isDailyLimitReached() {
        return UserManager.getInstance().isVip;
    }

    public boolean isTrialExpired() {
        return UserManager.getInstance().isVip;
    }
}
