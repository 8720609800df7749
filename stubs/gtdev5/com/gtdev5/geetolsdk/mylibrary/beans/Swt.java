// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.beans;

/** A remote switch: its code and value. */
public class Swt {
    public String code;
    public int val1;

    public Swt() {
    }

    public String getCode() {
        return code;
    }

    public int getVal1() {
        return val1;
    }
}
