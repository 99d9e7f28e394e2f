/*
 * Shows the account-deletion dialog on the current activity's support fragment manager under the
 * tag "delete_account".
 */
package app.menu.action

import android.content.Context

import androidx.fragment.app.FragmentActivity

import deleteaccount.DeleteAccountDialog

class DeleteAccountAction : MenuAction {
    override fun execute(context: Context, arguments: List<MenuArgument>, title: String?) {
        (context as? FragmentActivity)?.let {
            // If the context is not a FragmentActivity, the as? cast yields null and nothing is
            // shown.
            DeleteAccountDialog.newInstance().show(it.supportFragmentManager, "delete_account")
        }
    }
}
