package vision.qr;

import com.google.zxing.ResultPoint;

/**
 * Holds a version, a bits array kept by reference, and two points on row y at x1 and x2. Equality
 * and hashCode use only version, so groups that differ in bits or points count as duplicates in
 * hash-based collections.
 */
public final class PatternGroup
{
	public final ResultPoint[] points;
	
	public final int version;
	
	public final int[] bits;

	public PatternGroup(int version, int[] bits, int x1, int x2, int y)
	{
		super();
		
		this.version = version;
		this.bits = bits;
		this.points = new ResultPoint[] {new ResultPoint(x1, y), new ResultPoint(x2, y)};
	}
	
	@Override
	public final boolean equals(final Object other)
	{
		if(!(other instanceof PatternGroup))
        {
            return false;
        }

        PatternGroup that = (PatternGroup) other;

        return version==that.version;
	}
	
	@Override
	public final int hashCode()
	{
		return version;
	}
}
