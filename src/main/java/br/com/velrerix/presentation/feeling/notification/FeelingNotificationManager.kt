/*
 * Builds and posts the feeling notification on its own channel. notifyFeeling first makes sure the
 * channel exists. It then wraps an intent to HomeActivity, marked with
 * BUNDLE_FEELING_NOTIFICATION, in a PendingIntent whose request code is NOTIFICATION_ID. The
 * notification is posted under that same ID, so a new post replaces one still on screen.
 */
package br.com.velrerix.presentation.feeling.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import br.com.velrerix.activities.HomeActivity
import br.com.velrerix.comevangmissaocristo.R

/**
 * The daily "how are you feeling" notification: a tap opens the home on the feeling dialog.
 */
class FeelingNotificationManager(private val context: Context) {

    /**
     * Creating a channel whose ID already exists adds no second channel, so this can run on each
     * schedule and each post.
     */
    fun createChannel() {
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.feeling_notification_channel))
                .build(),
        )
    }

    fun notifyFeeling() {
        // On Android 8 and later, a notification on a channel that does not exist is not shown, so
        // the channel must exist before posting.
        createChannel()
        // NEW_TASK lets a non-activity context, such as a worker's, start the activity. CLEAR_TOP
        // brings an existing HomeActivity to the top of its task.
        val intent = Intent(context, HomeActivity::class.java)
            .putExtra(BUNDLE_FEELING_NOTIFICATION, true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // UPDATE_CURRENT replaces the extras of a pending intent already made with this request
        // code. Android 12 and later require one of IMMUTABLE or MUTABLE to be set.
        val contentIntent = PendingIntent.getActivity(
            context, NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.feeling_happy_icon)
            .setContentTitle(context.getString(R.string.feeling_main_dialog_title))
            .setContentText(context.getString(R.string.feeling_notification_text))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        try {
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
        } catch (e: SecurityException) {
            // Notifications not allowed (Android 13+ without the permission): nothing to post.
        }
    }

    companion object {
        const val CHANNEL_ID = "br.com.velrerix.feeling"
        const val NOTIFICATION_ID = 4201
        const val BUNDLE_FEELING_NOTIFICATION = "br.com.velrerix.presentation.feeling.bundle_feeling_notification"
    }
}
