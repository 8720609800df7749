// Stand-in for GSYVideoPlayer's VideoAllCallBack (com.shuyu.gsyvideoplayer.listener): the player's
// callback type. The project only ever clears it (setVideoAllCallBack(null)), so it declares no calls.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
