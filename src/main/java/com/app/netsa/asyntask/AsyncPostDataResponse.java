package com.app.netsa.asyntask;

import android.content.Context;

import com.app.netsa.interfaces.ListenerPostData;
import com.app.netsa.onlinePayment.LoadingProgressDialog;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Posts for a screen that is its own ListenerPostData, showing a progress dialog until the answer
 * arrives; the dialog is gone before the screen is called back.
 */
public class AsyncPostDataResponse extends AsyncPostData {

    public AsyncPostDataResponse(Context context, int callNo, List<NameValuePair> params, String url) {
        super((ListenerPostData) context, callNo, params, url);
        LoadingProgressDialog.openDialog(context);
    }

    @Override
    protected void onFinished() {
        LoadingProgressDialog.hide();
    }
}
