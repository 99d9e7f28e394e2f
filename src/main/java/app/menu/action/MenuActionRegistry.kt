/*
 * Maps each menu action type to the handler that carries it out, and dispatches a tapped menu item
 * to that handler. The map is built once per registry instance, so one handler object is shared by
 * every item of the same type. handle reads the item's action type, looks up the handler, and
 * forwards the context, the item's arguments and its title. A type with no entry fails with an
 * exception instead of doing nothing.
 */
package app.menu.action

import android.content.Context

import br.com.velrerix.domain.model.home.menu.MenuActionType
import br.com.velrerix.presentation.bible.BibleActivity
import br.com.velrerix.presentation.cell.management.dashboard.DashboardCellActivity
import br.com.velrerix.presentation.contact.ContactActivity
import br.com.velrerix.presentation.creditcard.ListCreditCardActivity
import br.com.velrerix.presentation.donation.options.DonationsActivity
import br.com.velrerix.presentation.download.pages.home.DownloadHomeActivity
import br.com.velrerix.presentation.event.pages.calendar.EventCalendarActivity
import br.com.velrerix.presentation.event.pages.home.EventHomeActivity
import br.com.velrerix.presentation.institutionalpage.InstitutionalPagesActivity
import br.com.velrerix.presentation.journey.JourneyActivity
import br.com.velrerix.presentation.kids.KidsHomeActivity
import br.com.velrerix.presentation.live.home.LiveHomeActivity
import br.com.velrerix.presentation.membershipcard.MembershipCardListActivity
import br.com.velrerix.presentation.news.list.NewsListActivity
import br.com.velrerix.presentation.notes.NotesActivity
import br.com.velrerix.presentation.notification.NotificationListActivity
import br.com.velrerix.presentation.prayer.PrayerRequestActivity
import br.com.velrerix.presentation.dallatix.pages.dallatix_home.DallatixHomeActivity
import br.com.velrerix.presentation.reading.ReadingPlanListActivity
import br.com.velrerix.presentation.smallgroup.SmallGroupsActivity
import br.com.velrerix.presentation.user.login.LoginActivity
import br.com.velrerix.presentation.user.profile.PersonalDataActivity

open class MenuActionRegistry {
    /**
     * Keys are MenuActionType values, so a new menu type needs an entry here or handle throws for
     * it. Passing true as the second ActivityAction argument makes that screen show the login
     * dialog to signed-out users; credit cards, groups, journey and membership cards do this.
     */
    private val menuActions = hashMapOf(
        MenuActionType.AGENDA to ActivityAction(EventCalendarActivity::class.java),
        MenuActionType.BIBLE to ActivityAction(BibleActivity::class.java),
        MenuActionType.BONUS_URL to BonusUrlAction(),
        MenuActionType.BROWSER to BrowserAction(),
        MenuActionType.CELLS to ActivityAction(DashboardCellActivity::class.java),
        MenuActionType.CONTACT to ActivityAction(ContactActivity::class.java),
        MenuActionType.CREDIT_CARDS to ActivityAction(ListCreditCardActivity::class.java, true),
        MenuActionType.DELETE_ACCOUNT to DeleteAccountAction(),
        MenuActionType.DONATIONS to ActivityAction(DonationsActivity::class.java),
        MenuActionType.DOWNLOADS to ActivityAction(DownloadHomeActivity::class.java),
        MenuActionType.EVENTS to ActivityAction(EventHomeActivity::class.java),
        MenuActionType.GROUPS to ActivityAction(SmallGroupsActivity::class.java, true),
        MenuActionType.INSTITUTIONAL_PAGES to ActivityAction(InstitutionalPagesActivity::class.java),
        MenuActionType.JOURNEY to ActivityAction(JourneyActivity::class.java, true),
        MenuActionType.MY_KIDS to MyKidsAction(),
        MenuActionType.KIDS to ActivityAction(KidsHomeActivity::class.java),
        MenuActionType.LIVES to ActivityAction(LiveHomeActivity::class.java),
        MenuActionType.LOGIN to ActivityAction(LoginActivity::class.java),
        MenuActionType.LOGOUT to LogoutAction(),
        MenuActionType.MEMBERSHIP_CARDS to ActivityAction(MembershipCardListActivity::class.java, true),
        MenuActionType.NEWS to ActivityAction(NewsListActivity::class.java),
        MenuActionType.NOTES to ActivityAction(NotesActivity::class.java),
        MenuActionType.NOTIFICATION to ActivityAction(NotificationListActivity::class.java),
        MenuActionType.PRAYER_REQUEST to ActivityAction(PrayerRequestActivity::class.java),
        MenuActionType.PREACHES to ActivityAction(DallatixHomeActivity::class.java),
        MenuActionType.PRIVACY_POLICY to PrivacyPolicyAction(),
        MenuActionType.PROFILE to ActivityAction(PersonalDataActivity::class.java),
        MenuActionType.READINGS to ActivityAction(ReadingPlanListActivity::class.java),
        MenuActionType.SHARE to ShareAction(),
        MenuActionType.SUBSCRIPTIONS to WebsiteUrlAction()
    )

    /**
     * The method is open, so a subclass may override dispatch. For example, an item with action
     * LOGOUT resolves to the shared LogoutAction and calls its execute.
     */
    open fun handle(menuItem: MenuItem, context: Context) {
        val action = menuActions[menuItem.action]
            ?: throw IllegalArgumentException("MenuAction [${menuItem.action}] not implemented yet.")
        // A null args list becomes an empty list, so handlers never receive null arguments. The
        // title is never null here, because MenuItem declares it non-null, even though the
        // interface allows null.
        action.execute(context, menuItem.args ?: emptyList(), menuItem.title)
    }
}
