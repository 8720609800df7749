package com.fensazo.watermarks.models;

import java.io.Serializable;

/**
 * A paged server answer: success flag, message and the page's items.
 */
public class BasePageDataBean<T> implements Serializable {
    public boolean issucc;
    public String code;
    public String msg;
    public T items;

    public boolean isIssucc() {
        return issucc;
    }

    public String getMsg() {
        return msg;
    }

    public T getItems() {
        return items;
    }
}
