/*
 * Base class of the server-reply parsers (MovieTagParser).
 */
package com.prinolix.parsers;

public abstract class AbsTagParser {
}
