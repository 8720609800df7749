// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.beans;

/**
 * The user's VIP record: the end time and whether it is out (expired or never bought).
 * A record never fetched from the backend counts as out.
 */
public class Vip {
    public String time = "";
    public boolean isout = true;

    public Vip() {
    }

    public String getTime() {
        return time;
    }

    public boolean isIsout() {
        return isout;
    }
}
