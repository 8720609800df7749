// Stand-in for ExoPlayer 2.10/2.11 Download (com.google.android.exoplayer2.offline; the served 2.14/2.19 differ from the API the app/ helpers
// are written against): one download that a DownloadManager reports on.
package com.google.android.exoplayer2.offline;

public final class Download {
}
