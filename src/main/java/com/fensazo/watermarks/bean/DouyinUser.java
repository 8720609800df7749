/*
 * Plain mutable holder for a user's id, nickname and avatar URL; every field starts null, so
 * readers must handle null.
 */
package com.fensazo.watermarks.bean;

public class DouyinUser {
    /**
     * The fields are public, so code can also read or write them directly without going through
     * the getters and setters.
     */
    public String id = null;
    public String nickname = null;
    public String avatarUrl = null;

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getId() {
        return this.id;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
