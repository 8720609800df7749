// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer.GSYVideoManager): keeps
// the players that are playing so a screen can release them all when it closes.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {

    private static final List<StandardGSYVideoPlayer> sPlayers = new ArrayList<>();

    public static synchronized void add(StandardGSYVideoPlayer player) {
        if (!sPlayers.contains(player)) {
            sPlayers.add(player);
        }
    }

    public static synchronized void remove(StandardGSYVideoPlayer player) {
        sPlayers.remove(player);
    }

    /**
     * Stops and frees the media player of every player view that started playing.
     */
    public static void releaseAllVideos() {
        List<StandardGSYVideoPlayer> players;
        synchronized (GSYVideoManager.class) {
            players = new ArrayList<>(sPlayers);
        }
        for (StandardGSYVideoPlayer player : players) {
            player.release();
        }
    }
}
