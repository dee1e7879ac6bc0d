/*
 * Same three integer constants and values as KIDSet; ALL_KIND is set in a static block.
 */
package com.prinolix.utils;

public class PIDSet {
    public static final int ALL_KIND;
    public static final int LETTER = -1106172890;
    public static final int YEAR = 3704893;

    static {
        ALL_KIND = -1684785262;
    }
}
