/*
 * A candidate finder-pattern centre kept by FinderPatternFinder: a ResultPoint with the module size
 * estimated there and the number of hits merged into it (1 for a new candidate).
 */
package app.scan;

import com.google.zxing.ResultPoint;

public final class FinderPattern extends ResultPoint {
    public final float estimatedModuleSize;
    public final int count;

    public FinderPattern(float x, float y, float estimatedModuleSize) {
        this(x, y, estimatedModuleSize, 1);
    }

    public FinderPattern(float x, float y, float estimatedModuleSize, int count) {
        super(x, y);
        this.estimatedModuleSize = estimatedModuleSize;
        this.count = count;
    }
}
