// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.List;

/** The app config answer: switches, VIP plans, contact line, the user's VIP record and the share URL. */
public class UpdateBean {
    public boolean issucc;
    public String msg;
    public List<Swt> swt;
    public List<Gds> gds;
    public Contract contract;
    public Vip vip;
    public String share_url;

    public UpdateBean() {
    }

    public boolean getIssucc() {
        return issucc;
    }

    public List<Swt> getSwt() {
        return swt;
    }

    public List<Gds> getGds() {
        return gds;
    }

    public Contract getContract() {
        return contract;
    }

    public Vip getVip() {
        return vip;
    }

    public String getShare_url() {
        return share_url;
    }
}
