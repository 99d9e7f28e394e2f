package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * A fragment whose view is inflated from a layout by [inflateView] and kept as [mRootView] (read as
 * [rootView] too), for the subclass to look its views up in.
 */
open class BaseFragment : Fragment() {
    lateinit var mRootView: View

    val rootView: View get() = mRootView

    fun inflateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        @LayoutRes layoutRes: Int,
    ): View = inflater.inflate(layoutRes, container, false).also { mRootView = it }
}
