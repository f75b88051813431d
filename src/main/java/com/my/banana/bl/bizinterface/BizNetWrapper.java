package com.my.banana.bl.bizinterface;

import android.content.Context;

import com.my.banana.R;

/**
 * Where the backend is: the base URL of the server_url string resource.
 */
public enum BizNetWrapper {
    INSTANCE;

    private String baseUrl;

    public void init(Context context) {
        baseUrl = context.getString(R.string.server_url);
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
