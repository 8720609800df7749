// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.beans;

/** One feedback ticket in the ticket list. Status 99 means closed. */
public class ServiceBean {
    public int id;
    public String title;
    public String describe;
    public String type;
    public String addtime;
    public int status;

    public ServiceBean() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getType() {
        return type;
    }

    public String getAddtime() {
        return addtime;
    }

    public int getStatus() {
        return status;
    }
}
