package com.belbelor.music.callback;

/**
 * The events of one request as a model reports them: onBefore when it is sent, then onSuccess
 * with the response body or onFailure with the error text, then onComplete.
 */
public interface BaseCallback<T> {

    void onBefore();

    void onSuccess(T data);

    void onFailure(String msg);

    void onComplete();
}
