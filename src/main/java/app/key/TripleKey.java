/*
 * Value key over two IntPair fields and a PatternGroup, built for hash lookups: equals and
 * hashCode both go through the null-tolerant helpers at the bottom, so any of the three fields may
 * be null.
 */
package app.key;

import vision.qr.IntPair;
import vision.qr.PatternGroup;

public final class TripleKey {
    public final IntPair left;
    public final PatternGroup level;
    public final IntPair right;

    public TripleKey(IntPair left, IntPair right, PatternGroup level) {
        this.left = left;
        this.right = right;
        this.level = level;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof TripleKey)) {
            return false;
        }
        TripleKey tripleKey = (TripleKey) o;
        return safeEquals(this.left, tripleKey.left) && safeEquals(this.right, tripleKey.right) && safeEquals(this.level, tripleKey.level);
    }

    @Override
    public final int hashCode() {
        // XOR of the three hashes, with null counting as 0; swapping left and right gives the same
        // hash, and equals still tells such keys apart.
        return safeHash(this.left) ^ safeHash(this.right) ^ safeHash(this.level);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder()
                .append("[ ").append(this.left).append(" , ")
                .append(this.right).append(" : ");
        PatternGroup patternGroup = this.level;
        // Only the group's version is printed, e.g. [ a , b : 3 ], or null when there is no group.
        return builder
                .append(patternGroup == null
                        ? "null" : (Object) Integer.valueOf(patternGroup.version))
                .append(" ]").toString();
    }

    public static boolean safeEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int safeHash(Object a) {
        if (a == null) {
            return 0;
        }
        return a.hashCode();
    }
}
