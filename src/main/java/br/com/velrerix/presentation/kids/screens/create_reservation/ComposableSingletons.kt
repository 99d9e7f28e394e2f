/*
 * Keeps three status icons for the reservation-creation screen as composable lambdas, each created
 * once in a singleton object. Each icon draws its drawable at 48dp with no content description,
 * tinted with the color resource that matches its status.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import br.com.velrerix.comevangmissaocristo.R

object ComposableSingletons {
    /**
     * Unlike the checkout screen's warningIcon, this one sets an explicit 48dp size, so it matches
     * the size of the success and error icons.
     */
    val warningIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_warning),
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = colorResource(R.color.warning)
        )
    }

    val successIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_success),
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = colorResource(R.color.success)
        )
    }

    val errorIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_error),
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = colorResource(R.color.error)
        )
    }
}
