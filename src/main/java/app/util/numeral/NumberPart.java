/*
 * One group of a Chinese numeral, with its four-digit slot index and a first-group flag.
 */
package app.util.numeral;

public final class NumberPart {
	public boolean first = false;
	public String text;
	public int index;
	
	public NumberPart(int idx, String str) {
		text = str;
		index = idx;
	}
}
