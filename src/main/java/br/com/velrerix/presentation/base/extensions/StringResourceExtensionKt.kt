package br.com.velrerix.presentation.base.extensions

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel

/**
 * With no args the raw string is returned, so stray % signs aren't parsed.
 */
fun AndroidViewModel.getString(@StringRes id: Int, vararg formatArgs: Any): String = when {
    formatArgs.isEmpty() -> getApplication<Application>().getString(id)
    else -> getApplication<Application>().getString(id, *formatArgs)
}

/** The same string as [getString], for the view models that call it under this name. */
fun AndroidViewModel.getString2(@StringRes id: Int, vararg formatArgs: Any): String = getString(id, *formatArgs)
