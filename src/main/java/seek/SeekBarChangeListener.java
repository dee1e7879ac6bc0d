/*
 * The seek bar listener type DetailsPage's SeekListener implements.
 */
package seek;

import android.widget.SeekBar;

public interface SeekBarChangeListener extends SeekBar.OnSeekBarChangeListener {
}
