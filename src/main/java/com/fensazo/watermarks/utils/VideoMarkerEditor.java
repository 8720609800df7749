/*
 * Runs the same codec fallback sequence as VideoFlashbackEditor, but writes to temp_video.mp4 at
 * the external storage root. It returns that path after a successful encoding pass, otherwise it
 * deletes the file and returns null. Each call reuses the same output file and edits the passed
 * cmdList in place, so a caller that needs the original arguments must pass a copy.
 */
package com.fensazo.watermarks.utils;

import android.os.Environment;
import android.util.Log;

import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VideoMarkerEditor extends VideoEditor {
    public static final String mDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String mTempName = "/temp_video.mp4";
    @Override
    public String executeAutoSwitch(List<String> cmdList) {
        int tempBitRate = encodeBitRate;
        // A negative encodeBitRate is clamped to 0 before it reaches executeWithEncoder.
        if(tempBitRate<=0){
            tempBitRate=0;
        }
        String tempPath;
        File f=new File(mDir+mTempName);
        // The file is created ahead of encoding; an IOException is only printed, and encoding
        // still targets this path.
        if(!f.exists()){
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        tempPath = mDir+mTempName;
        int deleteIndex=0;
        // 软解码时去掉硬件解码器参数及其前一项
        if (isForceSoftWareDecoder || checkSoftDecoder()) {
            // Drops the element before "lansoh264_dec" together with the token: after the first
            // remove at deleteIndex-1 the token slides into that same index. Only the first match
            // is removed, and nothing is removed if the token is first in the list.
            for (deleteIndex = 0; deleteIndex < cmdList.size(); deleteIndex++) {
                String tempStr = cmdList.get(deleteIndex);
                if ("lansoh264_dec".equals(tempStr)) {
                    if (deleteIndex > 0) {
                        cmdList.remove(deleteIndex - 1);
                        cmdList.remove(deleteIndex-1);
                    }
                    break;
                }
            }
        }

        int retval=-1;
        if(isForceHWEncoder){
            LogUtils.i("开始处理:"+"硬解码+ 硬编码...."  );
            retval = executeWithEncoder(cmdList,tempBitRate,tempPath, true);
        }else if(isForceSoftWareEncoder || checkSoftEncoder()){
            LogUtils.i("开始处理:"+"硬解码+ 软编码...."  );
            retval = executeWithEncoder(cmdList,tempBitRate,tempPath, false);
        }else {
            LogUtils.i("开始处理:"+"硬解码+ 硬编码...."  );
            retval = executeWithEncoder(cmdList,tempBitRate,tempPath, true);
            if (retval != 0) {
                LogUtils.i("开始处理:"+"硬解码+ 软编码...."  );
                retval = executeWithEncoder(cmdList,tempBitRate,tempPath, false);
            }
        }

        // After a failure, any remaining hardware decoder arguments are removed and the editor is
        // switched to software codecs before the software decode and encode attempt.
        if(retval!=0){
            for (deleteIndex = 0; deleteIndex < cmdList.size(); deleteIndex++) {
                String tempStr = cmdList.get(deleteIndex);
                if ("lansoh264_dec".equals(tempStr)) {
                    if (deleteIndex > 0) {
                        cmdList.remove(deleteIndex - 1);
                        cmdList.remove(deleteIndex - 1);
                    }
                    break;
                }
            }
            forceSoftWareCodecs();

            LogUtils.i("开始处理:"+"软解码+ 软编码...."  );
            retval = executeWithEncoder(cmdList,tempBitRate,tempPath, false);
        }

        // The final software pass is run, then the temp file is deleted and null is returned
        // regardless of that pass's result.
        if (retval != 0) {
            Log.e("LanSoJni", "编码失败, 开始搜集信息...use software decoder and encoder");
            retval = executeWithEncoder(cmdList, tempBitRate, tempPath, false);
            LanSongFileUtil.deleteFile(tempPath);
            tempPath = null;
        }
        return tempPath;
    }
}
