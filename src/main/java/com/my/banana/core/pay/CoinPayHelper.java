/*
 * Shows a confirm dialog with the price and the user's coin balance. OK deducts the price from
 * UserManager's coins and saves; a short balance instead shows a toast and answers onCancel, as
 * the cancel button also does.
 */
package com.my.banana.core.pay;

import android.app.Activity;
import android.app.AlertDialog;

import com.my.banana.R;
import com.my.banana.bl.db.UserManager;

import common.core.util.ToastHelper;

/**
 * Pays with the user's coins. Coins are bought, so a new user has none and the payment is refused.
 */
public class CoinPayHelper {
    public static final int TYPE_MUSIC = 1;
    private final Activity activity;

    private CoinPayHelper(Activity activity) {
        this.activity = activity;
    }

    public static CoinPayHelper with(Activity activity) {
        return new CoinPayHelper(activity);
    }

    public void showPayDialog(String title, int price, String desc, int type, CodecOptions callback) {
        UserManager user = UserManager.getInstance();
        // When there is no title, the description is used as the title.
        new AlertDialog.Builder(activity).setTitle(title != null ? title : desc)
                .setMessage(desc + "：" + price + "金币（余额" + user.coins + "）")
                .setNegativeButton(R.string.cancel, (d, which) -> callback.onCancel())
                .setPositiveButton(R.string.OK, (d, which) -> {
                    // A balance equal to the price is enough: with 10 coins, a price of 10 leaves
                    // 0, while a price of 11 is refused.
                    if (user.coins < price) {
                        ToastHelper.show(activity, "金币不足");
                        callback.onCancel();
                        return;
                    }
                    user.coins -= price;
                    user.save();
                    callback.onPurchaseConfirmed();
                }).show();
    }
}
