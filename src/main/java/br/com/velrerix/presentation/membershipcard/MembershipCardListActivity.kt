package br.com.velrerix.presentation.membershipcard

import android.content.Context
import android.content.Intent
import br.com.velrerix.presentation.base.activity.MenuTitleActivity

/** Placeholder: the menu's membership cards, shown by its title (see MenuTitleActivity). */
class MembershipCardListActivity : MenuTitleActivity() {
    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, MembershipCardListActivity::class.java))
    }
}
