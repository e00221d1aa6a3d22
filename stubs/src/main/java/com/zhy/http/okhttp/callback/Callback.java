/*
 * Stand-in for com.zhy.http.okhttp.callback.Callback (hongyangAndroid's okhttputils), which no
 * package registry that this build reaches serves (it was published on JCenter). What
 * OkHttpUtils.RequestCall.execute(Callback) reports to: the response is read in the background
 * (parseNetworkResponse), the outcome arrives on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Progress of reading the response, from 0 to 1, on the main thread. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
