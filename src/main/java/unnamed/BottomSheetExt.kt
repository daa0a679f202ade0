package unnamed

import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Opens the sheet at its full height. */
fun BottomSheetBehavior<*>.expandBottomSheet() {
    state = BottomSheetBehavior.STATE_EXPANDED
}
