package com.app.netsa.asyntask;

import com.app.netsa.interfaces.ListenerPostData;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Posts without any progress indicator, for background loads, paging and refreshes.
 */
public class AsyncPostDataResponseNoProgress extends AsyncPostData {

    public AsyncPostDataResponseNoProgress(ListenerPostData listener, int callNo,
                                           List<NameValuePair> params, String url) {
        super(listener, callNo, params, url);
    }
}
