/*
 * Wraps the Material TopAppBar in a title bar whose optional leading arrow button calls the given
 * back callback, with caller-supplied trailing actions placed in the bar's row.
 */
package br.com.velrerix.presentation.base.compose.widgets.topbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

@Composable
fun TopBar(
    title: String,
    onBackPressed: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    hasNavigationIcon: Boolean = true,
) {
    TopAppBar(
        title = { Text(title) },
        navigationIcon = if (hasNavigationIcon) {
            {
                IconButton(onClick = onBackPressed) {
                    // With a null content description, accessibility services get no label for
                    // this back button.
                    Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = null,
                    )
                }
            }
        } else {
            null
        },
        actions = actions,
    )
}
