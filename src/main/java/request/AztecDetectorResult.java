/*
 * DetectorResult subclass that carries a matrix and points along with the compact flag and the
 * data block and layer counts of an Aztec symbol.
 */
package request;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;

public final class AztecDetectorResult extends DetectorResult {
    public final boolean compact;
    public final int nbDatablocks;
    public final int nbLayers;

    public AztecDetectorResult(BitMatrix bitMatrix, ResultPoint[] resultPoints, boolean compact, int nbDatablocks, int nbLayers) {
        super(bitMatrix, resultPoints);
        this.compact = compact;
        this.nbDatablocks = nbDatablocks;
        this.nbLayers = nbLayers;
    }
}
