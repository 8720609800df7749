// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.ArrayList;
import java.util.List;

/** A feedback ticket with its images and replies. Status 99 means closed. */
public class ServiceDetailBean {
    public int id;
    public String title;
    public String addtime;
    public int status;
    public String type;
    public String describe;
    public List<String> img = new ArrayList<>();
    public List<ReplyBean> reply = new ArrayList<>();

    public ServiceDetailBean() {
    }

    public String getAddtime() {
        return addtime;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getDescribe() {
        return describe;
    }

    public List<String> getImg() {
        return img;
    }

    public List<ReplyBean> getReply() {
        return reply;
    }
}
