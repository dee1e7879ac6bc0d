/*
 * Stand-in for ijkplayer's misc.IjkMediaFormat (not served on Maven Central): the format of one
 * stream track, here the attributes read from the stream's playlist (e.g. LANGUAGE, NAME).
 */
package tv.danmaku.ijk.media.player.misc;

import java.util.Map;

public final class IjkMediaFormat implements IMediaFormat {
    public final Map<String, String> attributes;

    public IjkMediaFormat(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    @Override
    public String getString(String name) {
        return attributes.get(name);
    }
}
