package com.my.banana.core.pay;

/** The answer of a coin payment. */
public interface CodecOptions {
    void onCancel();

    void onPurchaseConfirmed();
}
