/*
 * Holds two composable lambdas with the same code: each draws an Icon from i_2.a(a_2.a.a()) with
 * no content description, tinted with the theme colors' i() value.
 */
package br.com.velrerix.presentation.journey.screens.detail

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import r.a_2
import s.i_2

internal object ComposableSingletons {
    object JourneyDetailStageItemKt {
        val `lambda-1`: @Composable () -> Unit = {
            Icon(i_2.a(a_2.a.a()), null, tint = MaterialTheme.colors.i())
        }

        val `lambda-2`: @Composable () -> Unit = {
            Icon(i_2.a(a_2.a.a()), null, tint = MaterialTheme.colors.i())
        }
    }
}
