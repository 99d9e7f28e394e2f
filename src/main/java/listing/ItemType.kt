package listing

import androidx.fragment.app.FragmentManager

/** The screen a content list lives in, as its rows need it. */
interface ItemType {
    fun getActivityFragmentManager(): FragmentManager
}
