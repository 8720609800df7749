package com.fensazo.watermarks.activity.feed;

import java.util.List;

/**
 * Callback types of the picture upload.
 */
public class AliOssUtils {

    /**
     * Called on the main thread once every picture of a batch was tried.
     */
    public interface IBatchUploadListener {
        void onBatchUploadOver(List<PicInfo> succs, List<PicInfo> fails);
    }
}
