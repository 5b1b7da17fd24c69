/*
 * Stand-in for the request helper library's result callback, written from its callers
 * (com.dalsaria.update.Update). Called on the main thread of the activity given with the request.
 */
package com.dalsaria.www.okhttp.callback;

import okhttp3.Call;

public interface ResultCallback<T> {

    /** The parsed answer. */
    void onSuccess(T result);

    /** The request failed, the server said no, or the answer could not be parsed. */
    void onError(Call call, Exception e);

    /** The answer's text, before onSuccess. */
    void onResponse(String response);
}
