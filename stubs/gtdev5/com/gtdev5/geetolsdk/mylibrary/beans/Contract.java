// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.beans;

/** The customer-service contact line: its label and the contact itself. */
public class Contract {
    public String txt;
    public String num;

    public Contract() {
    }

    public String getTxt() {
        return txt;
    }

    public String getNum() {
        return num;
    }
}
