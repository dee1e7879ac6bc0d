/*
 * Public string constants with no behaviour. ALL_KIND has the same text that KindTagParser assigns
 * as the group of every parsed kind, so rows can be compared against this constant.
 */
package com.prinolix.utils;

public class GroupSet {
    public static final String ACTOR = "actor";
    public static final String ALL_KIND = "ALL_KIND";
    public static final String COUNTRY = "area";
    public static final String DIRECTOR = "director";
    public static final String HIT = "hit";
    public static final String LETTER = "letter";
    public static final String NAME = "name";
    public static final String NAME_LEN = "name_len";
    public static final String NEWEST_AT = "newest_at";
    public static final String SEARCH_NAME = "search_name";
    public static final String SEARCH_NAME_DIRECTOR_ACTOR = "search_name_director_actor";
    public static final String UPDATED_AT = "updated_at";
    public static final String YEAR = "year";
}
