/*
 * Contract for comparable items that also report an integer weight and level.
 */
package sorting;

public interface Rankable extends Comparable {
    int weight();

    int level();
}
