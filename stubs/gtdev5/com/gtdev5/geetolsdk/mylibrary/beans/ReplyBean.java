// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** One message of a feedback ticket. Item type 2 is a staff reply, 1 the user's own. */
public class ReplyBean implements MultiItemEntity {
    public int type;
    public String staff;
    public String describe;
    public String addtime;
    public List<String> img;

    public ReplyBean() {
    }

    @Override
    public int getItemType() {
        return type;
    }

    public String getStaff() {
        return staff;
    }

    public String getDescribe() {
        return describe;
    }

    public List<String> getImg() {
        return img;
    }
}
