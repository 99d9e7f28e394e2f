package br.com.velrerix.presentation.kids.screens.home.components

import androidx.compose.runtime.Composable

/** The kids home when the list failed to load: the message and a retry button. */
@Composable
fun KidsHomeListError(message: String, labelButton: String, onButtonClick: () -> Unit) =
    ScreenMessage(text = message, buttonText = labelButton, action = onButtonClick)
