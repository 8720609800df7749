/*
 * Groups splice videos under one directory record that has an id, a name, a cover path, a date and
 * a selection flag. equals compares only the id. The videos list starts empty and is shared by
 * reference: getVideos hands it out, and setVideos adopts the caller's list after removing its
 * nulls in place.
 */
package com.fensazo.watermarks.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoSpliceDir implements Serializable {
    public int id;
    public String name;
    public String coverPath;
    public List<VideoSpliceBean> videos = new ArrayList<>();
    public long dateAdded;
    public boolean selected = false;

    public void addVideo(VideoSpliceBean video) {
        videos.add(video);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof VideoSpliceDir)) {
            return false;
        }

        VideoSpliceDir other = (VideoSpliceDir) obj;
        // Two directories with the same id count as equal, even if their names or videos differ.
        return this.id == other.getId();
    }

    public String getCoverPath() {
        return coverPath;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Builds a new list on each call, holding one path per video in order; changing it does not
     * affect videos.
     */
    public List<String> getVideoPath() {
        List<String> list = new ArrayList<>(videos.size());
        for (VideoSpliceBean videoBean : videos) {
            list.add(videoBean.getPath());
        }
        return list;
    }

    public List<VideoSpliceBean> getVideos() {
        return videos;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setVideos(List<VideoSpliceBean> videos) {
        // A null argument is ignored, and the current list is kept.
        if (videos == null)
            return;
        // The loop runs once per original element. Example: [a, null, b] keeps a (num becomes 1),
        // removes the null at index 1 to give [a, b], then keeps b, ending with [a, b].
        int l = videos.size();
        int num = 0;
        // removes null entries in place; num is the index of the next unchecked element
        for (int i = 0; i < l; i++) {
            VideoSpliceBean item = videos.get(num);
            if (item == null) {
                videos.remove(num);
            } else {
                num++;
            }
        }
        // Stores the caller's list itself, not a copy, so later changes made through either
        // reference are seen by both.
        this.videos = videos;
    }
}
