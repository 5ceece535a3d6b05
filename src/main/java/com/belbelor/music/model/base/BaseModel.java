package com.belbelor.music.model.base;

import com.belbelor.music.callback.BaseCallback;

/**
 * A request under construction: the builder methods fill the fields and execute sends it.
 * Keys and values are kept as separate arrays and paired by index in the subclasses.
 */
public abstract class BaseModel<T> {
    protected String url;
    protected String token;
    protected String[] mParamsKey;
    protected String[] mParamsValue;

    public BaseModel<T> url(String url) {
        this.url = url;
        return this;
    }

    public BaseModel<T> token(String token) {
        this.token = token;
        return this;
    }

    public BaseModel<T> paramKey(String... keys) {
        this.mParamsKey = keys;
        return this;
    }

    public BaseModel<T> paramValue(String... values) {
        this.mParamsValue = values;
        return this;
    }

    public abstract void execute(BaseCallback<T> callback);
}
