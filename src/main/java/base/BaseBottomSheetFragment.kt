package base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The base of the app's bottom sheets (donations, payment, download limit, image picker, exclusive content). */
open class BaseBottomSheetFragment : BottomSheetDialogFragment() {
    /** Shows the sheet's content once it has loaded. */
    open fun showLoadedState() {}
}
