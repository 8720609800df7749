// Stand-in for ExoPlayer 2.10/2.11 DownloadManager and its Listener (com.google.android.exoplayer2.offline; the served 2.14/2.19 differ from
// the API the app/ helpers are written against).
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.scheduler.Requirements;

public final class DownloadManager {

    public interface Listener {

        void onInitialized(DownloadManager downloadManager);

        void onDownloadChanged(DownloadManager downloadManager, Download download);

        void onDownloadRemoved(DownloadManager downloadManager, Download download);

        void onIdle(DownloadManager downloadManager);

        void onRequirementsStateChanged(DownloadManager downloadManager, Requirements requirements,
                int notMetRequirements);
    }
}
