package com.fensazo.watermarks.whole.easyphotos.utils.bitmap;

import java.io.File;
import java.io.IOException;

/**
 * Outcome of saving a bitmap to a folder: the written file, or why it could not be written.
 */
public interface SaveBitmapCallBack {
    void onSuccess(File file);

    void onCreateDirFailed();

    void onIOFailed(IOException e);
}
