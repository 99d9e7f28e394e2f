/*
 * More names for the same lazily made ActivityBinding; these four functions differ only in name.
 */
package viewbinding

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding

/** The activity's binding of [layoutId] ([ActivityBinding]), made when first read. */
fun <T : ViewDataBinding> viewBinding(@LayoutRes layoutId: Int) = ActivityBinding<T>(layoutId)

fun <T : ViewDataBinding> contentView(@LayoutRes layoutId: Int) = ActivityBinding<T>(layoutId)

fun <T : ViewDataBinding> bind(@LayoutRes layoutId: Int) = ActivityBinding<T>(layoutId)

fun <T : ViewDataBinding> viewBindingLazyVM(@LayoutRes layoutId: Int) = ActivityBinding<T>(layoutId)
