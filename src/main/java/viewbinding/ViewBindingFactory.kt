package viewbinding

import android.app.Activity
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * An Activity's binding, made on first read by setting [layout] as the content view through data
 * binding; read it in onCreate. The one delegate behind every name below and in ViewBindingDelegates.kt.
 */
class ActivityBinding<T : ViewDataBinding>(@LayoutRes private val layout: Int) : ReadOnlyProperty<Activity, T> {
    private var binding: T? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): T =
        binding ?: DataBindingUtil.setContentView<T>(thisRef, layout).also { binding = it }
}

object ViewBindingFactory {
    fun <T : ViewDataBinding> viewBinding(@LayoutRes layout: Int) = ActivityBinding<T>(layout)

    fun <T : ViewDataBinding> create(@LayoutRes layout: Int) = ActivityBinding<T>(layout)

    fun <T : ViewDataBinding> contentView(@LayoutRes layout: Int) = ActivityBinding<T>(layout)
}

fun <T : ViewDataBinding> bindingProperty(@LayoutRes layout: Int) = ActivityBinding<T>(layout)
