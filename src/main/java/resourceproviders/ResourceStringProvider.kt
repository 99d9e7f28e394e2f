package resourceproviders

import android.content.res.Resources
import androidx.annotation.StringRes

/** The app's texts for a view model, which holds no context. */
class ResourceStringProvider(private val resources: Resources) {
    fun getString(@StringRes id: Int): String = resources.getString(id)
}
