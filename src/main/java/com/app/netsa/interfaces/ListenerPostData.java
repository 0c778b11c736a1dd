/*
 * Success and failure callbacks for a post request, each carrying a call number and the response
 * text.
 */
package com.app.netsa.interfaces;

public interface ListenerPostData {
    public void onPostRequestSucess(int callNo, String response);
    public void onPostRequestFailed(int callNo, String response);
}
