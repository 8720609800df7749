/*
 * Message object that pairs an event key string with one payload: a plain value, a province and
 * city with a value, a path and name, a sticker, a dynamic, or a scroll flag. Each constructor
 * sets only the event and its own payload fields, so every other field stays null or false. A
 * receiver must read only the fields that match the key. The keys are plain strings matched by
 * value, so two keys must never share a string.
 */
package com.fensazo.watermarks.models;

import com.fensazo.watermarks.whole.editpic.marker.models.Sticker;

public class EventStrings {
    public static final String ADD_DYNAMIC = "add_dynamic";

    public static final String ADD_STICKER = "add_sticker";

    public static final String EVENT_DELETE_DYNAMICS = "delete_dynamics";

    public static final String GET_PHONE_CODE = "get_phone_code";

    public static final String FINISH_SELECT_VIDEO = "finish_select_video";

    public static final String EXCHANGE_TEAM_INFO = "exchange_team_info";

    public static final String FINISH_TEAM_MANAGE = "finish_team_manage";

    public static final String UPDATE_USER_INFO = "update_user_info";

    public static final String UPDATE_MEMBER_LIST = "update_member_list";

    public static final String FINISH_WX_PAY = "finish_wx_pay";

    /**
     * Receivers match this key by its string value, which is refresh_music.
     */
    public static final String EVENT_REFRESH_PATH = "refresh_music";

    public static final String UPDATE_CODE = "update_code";

    public static final String SCROLL_ENABLE = "scroll_enable";

    public String event;
    public String value;
    public Dynamic dynamic;
    public String province;
    public String city;
    public String path;
    public boolean canScroll;
    public Sticker sticker;
    public String name;

    public String getCity() {
        return city;
    }

    public Dynamic getDynamic() {
        return dynamic;
    }

    public String getEvent() {
        return event;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public String getValue() {
        return value;
    }

    public String getPath() {
        return path;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public EventStrings(String event, boolean canScroll) {
        this.event = event;
        this.canScroll = canScroll;
    }

    /**
     * Passing a bare null as the second argument to the two-argument constructors does not compile
     * without a cast, because the Sticker, Dynamic and String overloads all accept null.
     */
    public EventStrings(String event, Sticker sticker) {
        this.event = event;
        this.sticker = sticker;
    }

    public EventStrings(String event, Dynamic dynamic) {
        this.event = event;
        this.dynamic = dynamic;
    }

    public EventStrings(String event, String value) {
        this.event = event;
        this.value = value;
    }

    /**
     * Here value travels with province and city, while path and name stay null.
     */
    public EventStrings(String event, String province, String city, String value) {
        this.event = event;
        this.province = province;
        this.city = city;
        this.value = value;
    }

    /**
     * This constructor sets path, not value, so a receiver of a three-string event must read
     * getPath and getName.
     */
    public EventStrings(String event, String path, String name) {
        this.event = event;
        this.path = path;
        this.name = name;
    }


}
