package br.com.velrerix.presentation.kids.screens.home.components

import androidx.compose.runtime.Composable

/** A message in place of a kids list (empty or failed), with one button. */
@Composable
fun KidsHomeListMessageView(message: String, buttonText: String, onClick: () -> Unit) =
    ScreenMessage(text = message, buttonText = buttonText, action = onClick)
