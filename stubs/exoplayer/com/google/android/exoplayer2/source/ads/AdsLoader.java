// Stand-in for ExoPlayer 2.10/2.11 AdsLoader and its EventListener (com.google.android.exoplayer2.source.ads; the served 2.14/2.19 differ from
// the API the app/ helpers are written against).
package com.google.android.exoplayer2.source.ads;

import com.google.android.exoplayer2.upstream.DataSpec;

public interface AdsLoader {

    interface EventListener {

        void onAdPlaybackState(AdPlaybackState adPlaybackState);

        void onAdLoadError(AdsMediaSource.AdLoadException error, DataSpec dataSpec);

        void onAdClicked();

        void onAdTapped();
    }
}
