// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.beans;

/** The common answer of the backend: success flag, code and message. */
public class ResultBean {
    public boolean issucc;
    public String code;
    public String msg;

    public ResultBean() {
    }

    public ResultBean(boolean issucc, String code, String msg) {
        this.issucc = issucc;
        this.code = code;
        this.msg = msg;
    }

    public boolean isIssucc() {
        return issucc;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
