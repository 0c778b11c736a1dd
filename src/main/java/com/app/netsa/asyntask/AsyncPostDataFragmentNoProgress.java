package com.app.netsa.asyntask;

import android.content.Context;

import com.app.netsa.interfaces.ListenerPostData;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Posts without a progress indicator for a fragment: the fragment, not its activity, is the
 * listener.
 */
public class AsyncPostDataFragmentNoProgress extends AsyncPostData {

    public AsyncPostDataFragmentNoProgress(Context context, ListenerPostData listener, int callNo,
                                           List<NameValuePair> params, String url) {
        super(listener, callNo, params, url);
    }
}
