/*
 * Pair of strings stored as a LitePal table through DataSupport, and Serializable so it can travel
 * in an Intent or Bundle.
 */
package com.fensazo.watermarks.models;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class Contract extends DataSupport implements Serializable {
    public String num;
    public String txt;

    public String getNum() {
        return num;
    }

    public String getTxt() {
        return txt;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
