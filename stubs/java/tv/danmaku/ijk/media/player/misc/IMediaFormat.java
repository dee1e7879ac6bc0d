/*
 * Stand-in for ijkplayer's misc.IMediaFormat (not served on Maven Central): the type ITrackInfo.getFormat returns.
 */
package tv.danmaku.ijk.media.player.misc;

public interface IMediaFormat {
    String getString(String name);
}
