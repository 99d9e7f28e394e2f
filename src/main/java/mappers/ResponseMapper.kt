package mappers

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** Finds the Activity behind a (possibly wrapped) Compose or view context. */
object ResponseMapper {
    fun getActivity(context: Context): Activity {
        var current: Context = context
        while (current !is Activity) {
            current = (current as? ContextWrapper)?.baseContext ?: error("$context is not inside an Activity")
        }
        return current
    }
}
