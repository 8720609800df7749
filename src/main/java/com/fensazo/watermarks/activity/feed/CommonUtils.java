package com.fensazo.watermarks.activity.feed;

import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

/**
 * Helpers of the feed screens.
 */
public class CommonUtils {

    /**
     * The URL of an uploaded object: the storage end point, the bucket, then the object name.
     */
    public static String getImgUrl(String bucket, String objectName) {
        AliOssBean param = Utils.getAliOssParam();
        String endPoint = param == null ? "" : param.getEndPoint();
        return endPoint + "/" + bucket + "/" + objectName;
    }
}
