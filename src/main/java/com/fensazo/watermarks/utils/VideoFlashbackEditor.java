/*
 * Overrides the LanSong VideoEditor run so that output goes to a fixed file, temp_water_video.mp4,
 * at the external storage root. It tries codec setups in order: hardware or software encoding as
 * the flags choose, with hardware falling back to software, then software decoding with software
 * encoding, then one last software pass. It returns the temp path after a successful pass,
 * otherwise it deletes the file and returns null. Every call writes to the same file, and cmdList
 * is edited in place.
 */
package com.fensazo.watermarks.utils;

import android.os.Environment;
import android.util.Log;

import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VideoFlashbackEditor extends VideoEditor {
    public static final String mDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String mTempName = "/temp_water_video.mp4";
    @Override
    public String executeAutoSwitch(List<String> cmdList) {
        int tempBitRate = encodeBitRate;
        // Clamps a negative bit rate to 0 before it is passed to every executeWithEncoder call.
        if(tempBitRate<=0){
            tempBitRate=0;
        }
        String tempPath;
        File f=new File(mDir+mTempName);
        // Pre-creates the output file; a failure is only printed and the run goes on.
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
            // Removes the argument just before "lansoh264_dec" and the token itself; both removes
            // use deleteIndex-1 because the first removal shifts the token into that slot. Only
            // the first occurrence is handled, and a token at index 0 is left in place.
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

        // On failure the hardware decoder arguments are stripped (this finds nothing if they were
        // already removed), and the editor is switched to software codecs before the software
        // decode and encode pass.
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

        // This last software pass runs, and then the temp file is deleted and null is returned
        // whatever that pass returns.
        if (retval != 0) {
            Log.e("LanSoJni", "编码失败, 开始搜集信息...use software decoder and encoder");
            retval = executeWithEncoder(cmdList, tempBitRate, tempPath, false);
            LanSongFileUtil.deleteFile(tempPath);
            tempPath = null;
        }
        return tempPath;
    }
}
