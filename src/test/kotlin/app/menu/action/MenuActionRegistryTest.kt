/*
 * Checks that MenuActionRegistry opens the right target for each menu type. Screen types must
 * start their activity with the item's title in EXTRA_TITLE. The website types must start an
 * ACTION_VIEW intent. Both tests sign in the seed user and use a started LoginActivity as the
 * host, then read each started intent from the host's shadow in turn.
 */
package app.menu.action

import br.com.velrerix.domain.model.home.menu.MenuActionType
import br.com.velrerix.domain.model.home.menu.MenuActionType.*
import br.com.velrerix.presentation.bible.BibleActivity
import br.com.velrerix.presentation.cell.management.dashboard.DashboardCellActivity
import br.com.velrerix.presentation.contact.ContactActivity
import br.com.velrerix.presentation.creditcard.ListCreditCardActivity
import br.com.velrerix.presentation.dallatix.pages.dallatix_home.DallatixHomeActivity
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
import br.com.velrerix.presentation.reading.ReadingPlanListActivity
import br.com.velrerix.presentation.smallgroup.SmallGroupsActivity
import br.com.velrerix.presentation.user.login.LoginActivity
import br.com.velrerix.presentation.user.profile.PersonalDataActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class MenuActionRegistryTest {
    /**
     * The expected activity for each screen type. MY_KIDS and KIDS both open KidsHomeActivity.
     * Types not in this map are not checked by the first test.
     */
    private val screens = mapOf(
        AGENDA to EventCalendarActivity::class.java, BIBLE to BibleActivity::class.java,
        CELLS to DashboardCellActivity::class.java, CONTACT to ContactActivity::class.java,
        CREDIT_CARDS to ListCreditCardActivity::class.java, DONATIONS to DonationsActivity::class.java,
        DOWNLOADS to DownloadHomeActivity::class.java, EVENTS to EventHomeActivity::class.java,
        GROUPS to SmallGroupsActivity::class.java, INSTITUTIONAL_PAGES to InstitutionalPagesActivity::class.java,
        JOURNEY to JourneyActivity::class.java, MY_KIDS to KidsHomeActivity::class.java,
        KIDS to KidsHomeActivity::class.java, LIVES to LiveHomeActivity::class.java,
        LOGIN to LoginActivity::class.java, MEMBERSHIP_CARDS to MembershipCardListActivity::class.java,
        NEWS to NewsListActivity::class.java, NOTES to NotesActivity::class.java,
        NOTIFICATION to NotificationListActivity::class.java, PRAYER_REQUEST to PrayerRequestActivity::class.java,
        PREACHES to DallatixHomeActivity::class.java, PROFILE to PersonalDataActivity::class.java,
        READINGS to ReadingPlanListActivity::class.java,
    )

    @Test
    fun eachScreenItemOfTheMenuOpensTheScreenItNamesWithItsTitle() {
        // Sign-in happens before the host starts, so the registry handles every item for a
        // logged-in user.
        signInSeedUser()
        // LoginActivity serves only as a host whose started intents are recorded.
        val host = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        // nextStartedActivity takes the oldest unread intent. Each handle call must therefore
        // start exactly one activity, or later types are checked against the wrong intent. If it
        // starts none, reading the component fails.
        screens.forEach { (type, screen) ->
            MenuActionRegistry().handle(MenuItem(type, type.name, 0, null, null), host)
            val opened = shadowOf(host).nextStartedActivity
            // The type name is the assertion message, so a failure names the menu type.
            assertEquals(type.name, screen.name, opened.component!!.className)
            // The item was built with the type name as its title, so this checks the title passes
            // through unchanged.
            assertEquals(type.name, opened.getStringExtra("EXTRA_TITLE"))
        }
    }

    @Test
    fun theWebsiteItemsOpenTheChurchsAddressesInTheBrowser() {
        signInSeedUser()
        val host = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        // Only the intent's action is checked here, not the address it opens.
        for (type in listOf(PRIVACY_POLICY, SUBSCRIPTIONS, BONUS_URL)) {
            MenuActionRegistry().handle(MenuItem(type, "", 0, null, null), host)
            assertEquals(type.name, android.content.Intent.ACTION_VIEW, shadowOf(host).nextStartedActivity.action)
        }
    }
}
