/*
 * Serializable user profile with birth, headimg, nick, qq, tel, usign and wechat as strings and
 * sex as an int. It has only the default constructor and plain accessors. It has no toString
 * override, so logging an instance prints the class name and hash, not the fields.
 */
package com.fensazo.watermarks.models;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String birth;
    /**
     * The only int field. It starts at 0 when unset, so a stored 0 cannot be told apart from a
     * missing value.
     */
    public int sex;
    public String headimg;
    public String nick;
    public String qq;
    public String tel;
    public String usign;
    public String wechat;

    public String getBirth() {
        return birth;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getNick() {
        return nick;
    }

    public String getQq() {
        return qq;
    }

    public int getSex() {
        return sex;
    }

    public String getTel() {
        return tel;
    }

    public String getUsign() {
        return usign;
    }

    public String getWechat() {
        return wechat;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUsign(String usign) {
        this.usign = usign;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
