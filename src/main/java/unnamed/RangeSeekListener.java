/*
 * Callbacks from a RangeSeekBar: value changes with both thumbs' values, and touch start or stop
 * for each thumb.
 */
package unnamed;

import com.jaygoo.widget.RangeSeekBar;

public interface RangeSeekListener {
  void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

  void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

  void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
