/*
 * Carries one LoginInfo, fixed at construction, inside its own type so that it can be passed
 * around as a single object.
 */
package com.fensazo.watermarks.bean;

import com.gtdev5.geetolsdk.mylibrary.beans.LoginInfo;

public class EventLogin {


    public LoginInfo loginInfo;

    public EventLogin(LoginInfo loginInfo){
        this.loginInfo = loginInfo;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }
}
