/*
 * Sends one HTTP request through the given HttpClient and reports the outcome to a RequestListener
 * under the caller's request id; request runs execute either inline or on a new thread.
 */
package com.draririx.android.lib;

import android.util.Log;

import com.draririx.android.listener.RequestListener;

class AsyncWeiboRunner {
    public static final int GET_METHOD = 1;
    public static final int POST_METHOD = 2;
    public static final int DELETE_METHOD = 3;
    private HttpClient client;

    public AsyncWeiboRunner(HttpClient client) {
        this.client = client;
    }

    /**
     * With isAsyn true, every call starts its own thread, so the listener callbacks run on that
     * thread and not on the caller's.
     */
    public void request(final int reqId, final String url, final PostParameter[] params, final int method, final RequestListener listener, boolean isAsyn) {
        if (isAsyn) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    execute(reqId, url, params, method, listener);
                }
            }).start();
        } else
            execute(reqId, url, params, method, listener);
    }

    /**
     * A method code other than the three constants skips every branch, so onComplete still gets
     * the text of the new default Response. Exceptions from the client, asString or onComplete all
     * go to onIOException.
     */
    private void execute(int reqId, String url, PostParameter[] params, int method, RequestListener listener) {
        Response response = new Response();

        try {
            if (method == GET_METHOD) {
                response = client.get(url);
            } else if (method == POST_METHOD) {
                response = client.post(url, params);
            } else if (method == DELETE_METHOD) {
                response = client.delete(url);
            }

            listener.onComplete(reqId, response.asString());
            Log.i("object","meizhuang : "+response.asString());
        } catch (Exception e) {
            listener.onIOException(reqId, e);
        }
    }
}
