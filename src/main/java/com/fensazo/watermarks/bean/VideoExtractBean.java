/*
 * Mutable record of one extracted video entry: id, title and text, cover and video URLs, pixel
 * size and the posting user. It extends Jsonable and uses Jackson annotations, so its getters
 * supply the JSON properties when Jackson maps it. The isEmpty check is excluded from those
 * properties.
 */
package com.fensazo.watermarks.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fensazo.watermarks.constant.Jsonable;

public class VideoExtractBean extends Jsonable {

    public String id = null;
    public String title = null;
    public String content = null;
    public String coverUrl = null;
    public String url = null;
    /**
     * Width and height stay 0 until a setter or a direct field write changes them.
     */
    public int width = 0;
    public int height = 0;
    public DouyinUser user = null;

    public String getContent() {
        return this.content;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public int getHeight() {
        return this.height;
    }

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public DouyinUser getUser() {
        return this.user;
    }

    public int getWidth() {
        return this.width;
    }

    @JsonIgnore
    public boolean isEmpty() {
        // Only the id decides emptiness: a bean whose id is null or has zero length reports empty
        // even when its url and title are set.
        return this.id == null || this.id.isEmpty();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(DouyinUser user) {
        this.user = user;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
