/*
 * Holds the player kept for background play; DetailsPage stops and releases it with its own.
 */
package com.models.vod.views.medias;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class MediaPlayerService {
    public static IMediaPlayer mediaPlayer;
}
