// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.beans;

/** One VIP plan on sale. */
public class Gds {
    public int gid;
    public String name;
    public String price;

    public Gds() {
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
