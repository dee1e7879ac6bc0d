/*
 * DetectorResult subclass that carries a matrix and points along with caching, thread and retry
 * settings.
 */
package request;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;

public final class FetchRequest extends DetectorResult {
    public final boolean cacheable;
    public final int threads;
    public final int retryCount;

    public FetchRequest(BitMatrix bitMatrix, ResultPoint[] resultPoints, boolean cacheable, int threads, int retryCount) {
        super(bitMatrix, resultPoints);
        this.cacheable = cacheable;
        this.threads = threads;
        this.retryCount = retryCount;
    }
}
