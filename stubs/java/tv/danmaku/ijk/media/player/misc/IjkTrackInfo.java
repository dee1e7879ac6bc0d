/*
 * Stand-in for ijkplayer's misc.IjkTrackInfo (not served on Maven Central): one track of the stream.
 */
package tv.danmaku.ijk.media.player.misc;

public final class IjkTrackInfo implements ITrackInfo {
    private final int trackType;
    private final IjkMediaFormat format;

    public IjkTrackInfo(int trackType, IjkMediaFormat format) {
        this.trackType = trackType;
        this.format = format;
    }

    @Override
    public IMediaFormat getFormat() {
        return format;
    }

    @Override
    public int getTrackType() {
        return trackType;
    }
}
