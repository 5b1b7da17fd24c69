/*
 * Stand-in for the request helper library's client manager, written from its callers
 * (com.dalsaria.update.Update). Hands on to okhttp3: posts the parameters as a form, parses the
 * answer on okhttp's thread and calls back on the activity's main thread.
 */
package com.dalsaria.www.okhttp.manager;

import android.app.Activity;

import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalsaria.www.okhttp.parser.BaseParser;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientManager {
    private static final OkHttpClient client = new OkHttpClient();

    /** requestId is kept as the request's tag. */
    public static <T> void RequestAsyn(int requestId, String url, Map<String, String> params,
                                       final ResultCallback<T> callback, final BaseParser<T> parser,
                                       final Activity activity) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(url).tag(requestId).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " from " + call.request().url());
                    }
                    final String text = response.body().string();
                    final T result = parser.parse(text);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(text);
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}
