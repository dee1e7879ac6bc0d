/*
 * Stand-in for the outside library com.linklib (HostUtil): the hosts the sign-in library hands
 * over. They come from a setting: the system properties linklib.data.host and linklib.vod.host
 * (the VOD host falls back to the data host), e.g. "http://<this machine>:<port>", which the VOD
 * server stand-in (vodserver.VodServer.start) sets when it starts.
 */
package com.linklib.utils;

public class HostUtil {
    public static final String DATA_HOST = "linklib.data.host";
    public static final String VOD_HOST = "linklib.vod.host";
    private static final HostUtil ins = new HostUtil();

    public static HostUtil Ins() {
        return ins;
    }

    public String getCurDataHost() {
        return System.getProperty(DATA_HOST, "");
    }

    public String getCurVodHost() {
        return System.getProperty(VOD_HOST, getCurDataHost());
    }
}
