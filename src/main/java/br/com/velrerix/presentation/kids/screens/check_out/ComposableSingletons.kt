/*
 * Keeps composable lambdas for the checkout screen as fields of a singleton object, so each lambda
 * is created once and can be passed wherever a content slot is expected. The two icons draw a
 * drawable with no content description, tinted with the matching color resource. headerItem runs
 * inside a lazy list item scope, so it can only be used as a list item, and it shows the checkout
 * title and subtitle beside an icon.
 */
package br.com.velrerix.presentation.kids.screens.check_out

import androidx.compose.foundation.layout.padding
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
     * Sized to 48dp, while warningIcon below sets no size and takes the Icon's default.
     */
    val errorIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_error),
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = colorResource(R.color.error)
        )
    }

    // Header item of the checkout list
    val headerItem: @Composable LazyItemScope.() -> Unit = {
        titleWithIcon(
            icon = R.drawable.ic_checkout,
            iconSize = 24.dp,
            modifier = Modifier.padding(vertical = 8.dp),
            firstTitle = stringResource(R.string.kids_checkout_screen_title),
            firstSubtitle = stringResource(R.string.kids_checkout_screen_subtitle)
        )
    }

    /**
     * This shares its name with the reservation screen's warningIcon, but it lives in another
     * package, so the import decides which one a caller gets.
     */
    val warningIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_warning),
            contentDescription = null,
            tint = colorResource(R.color.warning)
        )
    }
}
