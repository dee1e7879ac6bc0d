/*
 * One group of a Chinese numeral, with its four-digit slot index and a flag, set on the first group
 * and on groups ended by 万, whose leading digit takes no implied unit.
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
