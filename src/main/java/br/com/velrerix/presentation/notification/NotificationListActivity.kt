package br.com.velrerix.presentation.notification

import android.content.Context
import android.content.Intent
import br.com.velrerix.presentation.base.activity.MenuTitleActivity

/** Placeholder: the notification list, shown by its title (see MenuTitleActivity). */
class NotificationListActivity : MenuTitleActivity() {
    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, NotificationListActivity::class.java))
    }
}
