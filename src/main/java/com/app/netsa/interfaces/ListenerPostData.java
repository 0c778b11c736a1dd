package com.app.netsa.interfaces;

/**
 * Receives the result of a POST request. The response body arrives as an unparsed String.
 */
public interface ListenerPostData {
    public void onPostRequestSucess(int id, String jsonObject);
    public void onPostRequestFailed(int id,String jsonObject);
}
