package com.fensazo.watermarks.utils;

import com.fensazo.watermarks.bean.VideoDetailBean;

import java.util.Comparator;

/**
 * Orders works lists newest first by their file date.
 */
public class FileComparator implements Comparator<VideoDetailBean> {

    @Override
    public int compare(VideoDetailBean o1, VideoDetailBean o2) {
        return Long.compare(o2.getDate(), o1.getDate());
    }
}
