package presentation.helpers

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.annotation.ArrayRes
import androidx.appcompat.app.AlertDialog
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.user.login.LoginActivity

/**
 * Builds the app's alert dialogs; the caller shows them. Confirm dialogs put the cancel action on
 * the negative button and the ok action on the positive one.
 */
object DialogFactory {
    fun createConfirmDialog(
        context: Context,
        title: String,
        message: String,
        onClickButtonCancel: DialogInterface.OnClickListener,
        labelButtonCancel: String,
        onClickButtonOk: DialogInterface.OnClickListener,
        labelButtonOk: String,
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(labelButtonCancel, onClickButtonCancel)
        .setPositiveButton(labelButtonOk, onClickButtonOk)
        .create()

    fun createConfirm(
        context: Context,
        title: String,
        message: String,
        onClickButtonCancel: DialogInterface.OnClickListener,
        labelButtonCancel: String,
        onClickButtonOk: DialogInterface.OnClickListener,
        labelButtonOk: String,
    ) = createConfirmDialog(context, title, message, onClickButtonCancel, labelButtonCancel, onClickButtonOk, labelButtonOk)

    fun createDialog(
        context: Context,
        title: String,
        message: String,
        onClickButtonCancel: DialogInterface.OnClickListener,
        labelButtonCancel: String,
        onClickButtonOk: DialogInterface.OnClickListener,
        labelButtonOk: String,
    ) = createConfirmDialog(context, title, message, onClickButtonCancel, labelButtonCancel, onClickButtonOk, labelButtonOk)

    fun createAlert(
        context: Context,
        title: String,
        message: String,
        onClickButton: DialogInterface.OnClickListener,
        labelButton: String,
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(labelButton, onClickButton)
        .create()

    fun create(
        context: Context,
        title: String,
        message: String,
        onClickButton: DialogInterface.OnClickListener,
        labelButton: String,
    ) = createAlert(context, title, message, onClickButton, labelButton)

    /** Shows the message at once with an ok button that closes it. */
    fun show(activity: Activity, messageRes: Int) {
        AlertDialog.Builder(activity)
            .setMessage(messageRes)
            .setPositiveButton(R.string.label_ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Says the screen needs a signed-in user and offers the login, which answers [requestCode] to
     * [activity] once the user signs in.
     */
    fun createLoginRequiredDialog(activity: Activity, requestCode: Int): AlertDialog = AlertDialog.Builder(activity)
        .setTitle(R.string.login_required_title)
        .setMessage(R.string.login_required_message)
        .setNegativeButton(R.string.login_required_cancel) { dialog, _ -> dialog.dismiss() }
        .setPositiveButton(R.string.login_button_enter) { _, _ ->
            activity.startActivityForResult(Intent(activity, LoginActivity::class.java), requestCode)
        }
        .create()

    /** A list of the array's items; a tap reports the item's index to onClickItem. */
    fun createListDialog(
        context: Context,
        title: String,
        onClickButton: DialogInterface.OnClickListener,
        labelButton: String,
        @ArrayRes items: Int,
        onClickItem: DialogInterface.OnClickListener,
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setItems(items, onClickItem)
        .setNegativeButton(labelButton, onClickButton)
        .create()
}
