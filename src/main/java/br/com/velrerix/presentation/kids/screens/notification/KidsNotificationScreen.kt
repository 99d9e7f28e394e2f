/*
 * Shows a screen of kid notifications inside a theme, with a top bar whose back action pops the
 * navigation stack and a pull-to-refresh list. KidsNotificationScreen observes the view model's
 * notificationList state and passes each new value to KidsNotificationList. KidsNotificationList
 * chooses what to draw from that state: the cards, an empty message, a blank area while loading,
 * or an error with retry. Each card is built by KidsNotificationItem, which hands the answer
 * controls to KidsNotificationButtons according to the notification's authorization. A yes/no tap
 * goes back up as viewModel.answer(notification, accepted), and both pull-to-refresh and retry
 * call viewModel.loadNotifications().
 */
package br.com.velrerix.presentation.kids.screens.notification

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import br.com.velrerix.comevangmissaocristo.R
import paging.PagedList
import br.com.velrerix.domain.model.kids.Authorization
import br.com.velrerix.domain.model.kids.KidsNotification
import br.com.velrerix.domain.model.kids.KidsNotificationType
import br.com.velrerix.presentation.base.compose.Theme
import br.com.velrerix.presentation.base.compose.widgets.custom_button.CustomOutlinedButton
import br.com.velrerix.presentation.base.compose.widgets.swipe_refresh.CustomSwipeRefresh
import br.com.velrerix.presentation.base.compose.widgets.topbar.TopBar
import br.com.velrerix.presentation.kids.screens.home.components.KidsHomeListMessageView
import app.ui.model.UiState

import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

@Composable
@Suppress("ktlint:standard:function-naming", "ModifierParameter")
fun KidsNotificationScreen(
    navHostController: NavHostController,
    viewModel: KidsNotificationViewModel,
) {
    Theme {
        Scaffold(
            topBar = {
                TopBar(
                    title = stringResource(R.string.kids_notification_toolbar_title),
                    onBackPressed = { navHostController.popBackStack() }
                )
            }
        ) {
            // collectAsState subscribes to the view model's flow and recomposes this scope
            // whenever a new UiState is emitted, so the indicator and the list below always read
            // the same current value.
            val notificationListUI =
                viewModel.notificationList.collectAsState()

            Column(modifier = Modifier.padding(it)) {
                // The refresh indicator shows while the state reports processing. Pulling down
                // calls loadNotifications, which is the same call the error branch uses for retry.
                CustomSwipeRefresh(
                    rememberSwipeRefreshState(notificationListUI.value.isProcessing()),
                    { viewModel.loadNotifications() }
                ) {
                    KidsNotificationList(
                        viewModel = viewModel,
                        navHostController = navHostController,
                        notificationList = notificationListUI.value
                    )
                }
            }
        }
    }
}

@Composable
@Suppress("ktlint:standard:function-naming", "FunctionMaxLength")
fun KidsNotificationList(
    notificationList: UiState<PagedList<KidsNotification>> = UiState.Idle(),
    viewModel: KidsNotificationViewModel,
    navHostController: NavHostController
) {
    // The branches are tested in order. A state that passes none of the three checks draws nothing
    // in the list area.
    when {
        notificationList.isProcessed() -> {
            // The cast relies on isProcessed() being true only for a UiState.Processed instance.
            val notifications = (notificationList as UiState.Processed).data.items
            // An empty result shows a message whose button leaves the screen through popBackStack
            // rather than reloading.
            if (notifications.isEmpty()) {
                KidsHomeListMessageView(
                    message = stringResource(R.string.kids_notification_empty_message),
                    buttonText = stringResource(R.string.kids_notification_empty_button_text),
                    onClick = {
                        navHostController.popBackStack()
                    }
                )
            } else {
                LazyColumn {
                    // Without an explicit key, each row is identified by its position, so row n
                    // draws notifications[n]. Every row's answer goes straight to
                    // viewModel.answer.
                    items(notifications.size) {
                        KidsNotificationItem(kidsNotification = notifications[it], onAnswer = viewModel::answer)
                    }
                }
            }
        }

        notificationList.isProcessing() -> {
            // While loading, the list area is an empty full-size box, and the swipe indicator
            // above provides the visible progress.
            Box(
                modifier = Modifier
                    .fillMaxSize()
            )
        }

        notificationList.isError() -> {
            // On error, the button retries by reloading instead of navigating away.
            KidsHomeListMessageView(
                message = stringResource(R.string.error_loading_label),
                buttonText = stringResource(R.string.label_try_again),
                onClick = {
                    viewModel.loadNotifications()
                }
            )
        }
    }
}

@Composable
@Suppress("ktlint:standard:function-naming")
fun KidsNotificationItem(kidsNotification: KidsNotification, onAnswer: (KidsNotification, Boolean) -> Unit = { _, _ -> }) {
    // with brings the notification's header, title, message, type and authorization into scope for
    // the layout below.
    with(kidsNotification) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                Text(text = header)
            }

            Card(
                Modifier
                    .padding(top = 10.dp),
                shape = MaterialTheme.shapes.small
            ) {
                // IntrinsicSize.Min gives the row the text column's measured height. This lets the
                // colour strip's fillMaxHeight stretch to match; without it, that height would not
                // follow the content.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                ) {
                    Box(
                        Modifier
                            .width(10.dp)
                            .fillMaxHeight()
                            .background(
                                colorResource(type.getColorResource())
                            )

                    )

                    Column(
                        modifier = Modifier
                            .padding(16.dp)
                    ) {
                        Text(
                            text = title,
                            color = MaterialTheme.colors.onSurface,
                            fontSize = 22.sp,
                            fontFamily = FontFamily.Default,
                            fontWeight = FontWeight.Bold
                        )

                        // For NONE, a spacer goes here and KidsNotificationButtons adds another 18
                        // dp below the message. That gives 36 dp of extra gap in place of the
                        // buttons.
                        if (authorization == Authorization.NONE) {
                            Spacer(Modifier.height(18.dp))
                        }

                        Text(
                            text = message.orEmpty(),
                            modifier = Modifier.padding(top = 16.dp),
                            color = colorResource(R.color.on_surface_variant),
                            fontSize = 16.sp,
                            fontFamily = FontFamily.Default
                        )

                        // The button's Boolean is paired with this notification before it reaches
                        // the caller's onAnswer.
                        KidsNotificationButtons(buttonType = authorization, onAnswer = { onAnswer(kidsNotification, it) })
                    }
                }
            }
        }
    }
}

@Composable
@Suppress("ktlint:standard:function-naming")
fun KidsNotificationButtons(buttonType: Authorization, onAnswer: (Boolean) -> Unit = {}) {
    // UNAUTHORIZED shows no/yes choices, AUTHORIZED shows a disabled status button, NONE adds only
    // a spacer, and any other value draws nothing.
    when (buttonType) {
        Authorization.UNAUTHORIZED -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Both buttons have weight 1f, so they split the width left after the fixed 52 dp
                // gap. For example, a 360 dp row leaves (360 - 52) / 2 = 154 dp for each button.
                CustomOutlinedButton(
                    modifier = Modifier.weight(1f),
                    color = colorResource(R.color.on_surface_variant),
                    text = stringResource(R.string.kids_notification_option_no),
                    onClick = { onAnswer(false) }
                )
                Spacer(
                    modifier = Modifier
                        .width(52.dp)
                )

                CustomOutlinedButton(
                    modifier = Modifier.weight(1f),
                    color = colorResource(R.color.secondary),
                    text = stringResource(R.string.kids_notification_option_yes),
                    onClick = { onAnswer(true) }
                )
            }
        }

        Authorization.AUTHORIZED -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
            ) {
                // Weights of 5.5 and 4.5 add up to 10, so the spacer takes 55% and the button
                // takes 45%, pushing the button to the right end. On a 300 dp row, that is 165 dp
                // of space and a 135 dp button.
                Spacer(modifier = Modifier.weight(5.5f))
                // The button is disabled and has an empty onClick, so it only serves as a label
                // showing the already-authorized state.
                CustomOutlinedButton(
                    modifier = Modifier.weight(4.5f),
                    color = MaterialTheme.colors.primary,
                    text = stringResource(R.string.kids_notification_option_authorized),
                    onClick = {},
                    enabled = false
                )
            }
        }

        Authorization.NONE -> {
            Spacer(
                Modifier
                    .height(18.dp)
            )
        }

        else -> {
            // Nothing to do
        }
    }
}

@Preview(showBackground = true)
@Composable
@Suppress("ktlint:standard:function-naming")
fun KidsNotificationCardPreview() {
    Theme {
        // The preview uses UNAUTHORIZED so both answer buttons appear, and it keeps the default
        // onAnswer, which does nothing.
        KidsNotificationItem(
            KidsNotification(
                "Teste",
                "Teste",
                authorization = Authorization.UNAUTHORIZED,
                type = KidsNotificationType.NONE
            )
        )
    }
}
