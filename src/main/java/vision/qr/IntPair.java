package vision.qr;

/**
 * Immutable pair of ints with value equality on both fields; hashCode XORs them, so (a,b) and
 * (b,a) share a hash and any (a,a) hashes to 0.
 */
public class IntPair
{
	public final int first;
	
	public final int second;	
	
	public IntPair(int first, int second)
	{
		super();
		
		this.first = first;
		this.second = second;
	}
	
	@Override
	public final boolean equals(final Object other)
	{
		if(!(other instanceof IntPair))
		{
			return false;
		}
		
		IntPair that = (IntPair) other;
		
		return first==that.first&&second==that.second;
	}
	
	@Override
	public final int hashCode()
	{
		return first^second;
	}
	
	@Override
	public final java.lang.String toString()
	{
		// Prints as first(second), for example 3(7).
		return first+"("+second+")";
	}
}
