/*
 * Holds composable lambdas for the printer check-in screen: two 48dp status icons, tinted from the
 * error and success colour resources, and a list header. They are object fields, so the same
 * lambda instances are reused wherever they are passed.
 */
package br.com.velrerix.presentation.kids.screens.check_in_with_printer

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.compose.widgets.icon_with_text.titleWithIcon

object ComposableSingletons {

    /**
     * The null content description means accessibility services do not announce this icon.
     */
    val errorIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_error),
            null,
            Modifier.size(48.dp),
            colorResource(R.color.error)
        )
    }

    val successIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_success),
            null,
            Modifier.size(48.dp),
            colorResource(R.color.success)
        )
    }

    // Header item of the check-in list
    val printerTitle: @Composable LazyItemScope.() -> Unit = {
        titleWithIcon(
            R.drawable.ic_printer,
            24.dp,
            firstTitle = stringResource(R.string.kids_check_in_with_printer_title),
            firstSubtitle = stringResource(R.string.kids_check_in_with_printer_subtitle)
        )
    }
}
