// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.beans;

/** A backend answer that carries data. */
public class DataResultBean<T> {
    public boolean issucc;
    public String code;
    public String msg;
    public T data;

    public DataResultBean() {
    }

    public DataResultBean(boolean issucc, String msg, T data) {
        this.issucc = issucc;
        this.msg = msg;
        this.data = data;
    }

    public boolean getIssucc() {
        return issucc;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
