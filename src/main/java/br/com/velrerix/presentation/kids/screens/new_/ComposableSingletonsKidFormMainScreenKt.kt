/*
 * Holds two reusable composable lambdas that each draw a 48 dp icon, one for error and one for
 * success, tinted with the matching color resource.
 */
package br.com.velrerix.presentation.kids.screens.new_

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import br.com.velrerix.comevangmissaocristo.R

/**
 * Both lambdas are created once and kept in this object, so every caller shares the same
 * instances. Their null contentDescription marks the icons as decorative.
 */
internal object ComposableSingletonsKidFormMainScreenKt {
  // Error icon used by the kid form main screen
  val errorIcon: @Composable () -> Unit = {
    Icon(
      painter = painterResource(id = R.drawable.ic_error),
      contentDescription = null,
      modifier = Modifier.size(48.dp),
      tint = colorResource(id = R.color.error)
    )
  }

  // Success icon used by the kid form main screen
  val successIcon: @Composable () -> Unit = {
    Icon(
      painter = painterResource(id = R.drawable.ic_success),
      contentDescription = null,
      modifier = Modifier.size(48.dp),
      tint = colorResource(id = R.color.success)
    )
  }
}
