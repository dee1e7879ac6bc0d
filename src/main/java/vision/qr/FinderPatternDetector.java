/*
 * Static helpers that test and adjust four-element run counts against expected proportions, plus
 * scratch arrays sized for four states and an eight-entry cross check whose halves size leftCounts
 * and rightCounts.
 */
package vision.qr;

import com.google.zxing.NotFoundException;
import com.google.zxing.oned.OneDReader;

public abstract class FinderPatternDetector extends OneDReader
{
	public final int[] stateCount = new int[4];
	
	public final int[] crossCheckStates = new int[8];
	
	public final float[] centers = new float[4];
	
	public final float[] widths = new float[4];
	
	public final int[] leftCounts = new int[crossCheckStates.length/2];
	
	public final int[] rightCounts = new int[crossCheckStates.length/2];
	
	/**
	 * Decrements the count at the index of the smallest value.
	 */
	public static void decrementMin(final int[] counts, final float[] values)
	{
		float minValue = values[0];
		int minIndex = 0;

		// values must be at least as long as counts; on ties the lowest index wins, because only a
		// strictly smaller value replaces the minimum.
		for(int i = 1; i < counts.length; i++)
		{
			if(values[i]<minValue)
			{
				minValue = values[i];
				minIndex = i;
			}
		}

		counts[minIndex]--;
	}

	/**
	 * Increments the count at the index of the greatest value.
	 */
	public static void incrementMax(final int[] counts, final float[] values)
	{
		float maxValue = values[0];
		int maxIndex = 0;

		// As in decrementMin, ties keep the earliest index because the comparison is strict.
		for(int i = 1; i<counts.length; i++)
		{
			if(values[i]>maxValue)
			{
				maxValue = values[i];
				maxIndex = i;
			}
		}

		counts[maxIndex]++;
	}

	/**
	 * @param stateCount the four counts just read
	 * @return true iff the first two counts make up the expected share of the total
	 *         and no count is ten or more times another
	 */
	public static boolean isFinderRatio(final int[] stateCount)
	{
		final int totalFinderSize = stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3];
		// Example: counts 3,5,1,1 give 8/10 = 0.8, inside the accepted band. An all-zero array
		// divides zero by zero, giving NaN, which fails the range test and returns false.
		final float moduleSize = (float) (stateCount[0] + stateCount[1])/totalFinderSize;
		
		if (!(moduleSize >= 0.7916667f && moduleSize <= 0.89285713f))
		{
			return false;
		}

		int value;
		int maxValue = Integer.MIN_VALUE;
		int minValue = Integer.MAX_VALUE;
		
		for(int i = 0; i < stateCount.length; i++)
		{
			value = stateCount[i];
			if (value > maxValue)
			{
				maxValue = value;
			}

			if (value < minValue)
			{
				minValue = value;
			}
			
		}

		// For 3,5,1,1 the largest is 5 and 5 < 1*10, so the counts pass.
		return maxValue<minValue*10;
	}

	/**
	 * Returns the index of the first pattern that matches the counts closely enough.
	 */
	public static int findClosestPattern(final int[] stateCount, final int[][] patterns) throws NotFoundException
	{
		// Scans in order and returns the first index under the 0.2 cutoff, not the one with the
		// lowest variance; an empty array or no match throws the shared NotFoundException
		// instance.
		for(int i = 0; i < patterns.length; i++)
		{
			if(OneDReader.patternMatchVariance(stateCount, patterns[i], 0.45f)<0.2f)
			{
				return i;
			}
		}

		throw NotFoundException.getNotFoundInstance();
	}
}
