/*
 * Opens an HttpURLConnection on a new thread, writes the parameters as a UTF-8 form body, reads
 * the answer and hands it back through a main-looper Handler. Subclasses can add behaviour only
 * through onFinished.
 */
package com.app.netsa.asyntask;

import android.os.Handler;
import android.os.Looper;

import com.app.netsa.interfaces.ListenerPostData;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A form-encoded POST that starts as soon as it is constructed. The request runs on its own
 * thread; the answer body goes to the listener on the main thread, to onPostRequestSucess for an
 * HTTP 200 and to onPostRequestFailed otherwise, tagged with the caller's call number.
 */
public class AsyncPostData {

    protected AsyncPostData(final ListenerPostData listener, final int callNo,
                            final List<NameValuePair> params, final String url) {
        // Created on the calling thread but bound to the main looper, so the callback runs on the
        // UI thread wherever the constructor is called.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                boolean success = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // At most 15 seconds to connect and 30 seconds between reads before an
                    // IOException is thrown.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // A null parameter list posts an empty body.
                    List<NameValuePair> fields = params == null ? new ArrayList<NameValuePair>() : params;
                    OutputStream out = connection.getOutputStream();
                    out.write(URLEncodedUtils.format(fields, "UTF-8").getBytes("UTF-8"));
                    out.close();
                    // Only 200 counts as success; a 201 or a 404 both take the failure path.
                    success = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                    InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
                    // getErrorStream can be null when the server sent no body, which yields an
                    // empty string.
                    body = in == null ? "" : read(in);
                    connection.disconnect();
                } catch (IOException e) {
                    // The exception's text becomes the body passed to the listener.
                    body = e.toString();
                }
                final boolean answered = success;
                final String response = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFinished();
                        if (answered) {
                            listener.onPostRequestSucess(callNo, response);
                        } else {
                            listener.onPostRequestFailed(callNo, response);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the main thread just before the listener is called.
     */
    protected void onFinished() {
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // Copies 4096 bytes at a time until read returns -1 at end of stream, then decodes the
        // whole as UTF-8, so multi-byte characters split across chunks stay intact.
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
