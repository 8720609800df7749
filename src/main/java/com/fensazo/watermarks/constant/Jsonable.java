package com.fensazo.watermarks.constant;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Base of beans that are shown or logged as JSON.
 */
public abstract class Jsonable implements Serializable {

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
