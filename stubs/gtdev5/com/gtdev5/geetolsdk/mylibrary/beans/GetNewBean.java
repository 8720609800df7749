// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.beans;

/** A newer app version: its name, change log and download URL. */
public class GetNewBean {
    public String vername;
    public String log;
    public String downurl;

    public GetNewBean() {
    }

    public String getVername() {
        return vername;
    }

    public String getLog() {
        return log;
    }

    public String getDownurl() {
        return downurl;
    }
}
