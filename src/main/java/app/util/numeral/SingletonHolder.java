/*
 * Holds one static reference of its own type, initially null.
 */
package app.util.numeral;

public final class SingletonHolder {
    public static SingletonHolder instance = null;
}
