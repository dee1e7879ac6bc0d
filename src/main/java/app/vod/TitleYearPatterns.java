/*
 * Holds one shared precompiled regex; its group 1 captures the title text before the bracketed
 * year.
 */
package app.vod;

import java.util.regex.Pattern;

public final class TitleYearPatterns {

    // Matches a title ending in a 4-digit year in half- or full-width parentheses, like (2024).
    public static final Pattern YEAR_SUFFIX_PATTERN = Pattern.compile("(.+)[\\(\uFF08]\\d{4}[\\)\uFF09]$");
}
