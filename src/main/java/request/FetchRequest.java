/*
 * ScanResult subclass that carries a matrix and points along with caching, thread and retry
 * settings; the superclass always gets 4 as its third argument.
 */
package request;

import s2.n_2;

import w2.b_2;
import z0.ScanResult;

public final class FetchRequest extends ScanResult {
    public final boolean cacheable;
    public final int threads;
    public final int retryCount;

    public FetchRequest(b_2 bitMatrix, n_2[] resultPoints, boolean cacheable, int threads, int retryCount) {
        super(bitMatrix, resultPoints, 4);
        this.cacheable = cacheable;
        this.threads = threads;
        this.retryCount = retryCount;
    }
}
