/*
 * Hosts a bottom-navigation home screen with five tabs, each a fragment built once when the
 * activity is constructed and then shown or hidden rather than recreated. A menu selection goes
 * through onNavigationItemSelected to selectNavigationOption and then to showFragment, which adds
 * a tab on first use and hides the previous one. currentFragment, currentNavigation and
 * selectedItemId are shared state that must change together, and selectedItemId is what survives
 * recreation through the saved bundle. On creation the activity also watches for in-app update
 * results, checks a daily pendency reminder, and handles the intent for deep links and the feeling
 * notification.
 */
package br.com.velrerix.presentation.home.pro

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import br.com.velrerix.VelreRixApp
import br.com.velrerix.activities.HomeActivity
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.event.fragments.event_calendar.EventCalendarViewModel
import br.com.velrerix.presentation.event.fragments.event_highlighted.EventHighlightedState
import br.com.velrerix.presentation.event.fragments.event_list.EventListFragmentViewModel
import br.com.velrerix.presentation.event.fragments.event_list.EventListType
import br.com.velrerix.presentation.feeling.pages.FeelingDialogManager
import br.com.velrerix.presentation.home.pro.grid.HomeProGridFragment
import br.com.velrerix.presentation.paymentnew.fragments.PaymentRequest
import br.com.velrerix.presentation.paymentnew.fragments.PaymentViewModel
import br.com.velrerix.presentation.dallatix.pages.dallatix_home.DallatixHomeActivity
import br.com.velrerix.presentation.dallatix.pages.dallatix_home.DallatixHomeFragment
import br.com.velrerix.presentation.profile.ProfileFragment
import br.com.velrerix.presentation.user.login.LoginActivity
import com.google.android.play.core.ktx.AppUpdateResult
import br.com.velrerix.databinding.HomeProActivityBinding
import deeplink.DeepLinkHandler
import presentation.helpers.DialogFactory
import presentation.helpers.SnackbarUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import payment.PaymentParamsFactory
import pendency.PendencyDialogFragment
import session.SessionManager
import viewbinding.ViewBindingFactory
import java.time.LocalDateTime

/**
 * Abstract so that subclasses can override the open create methods and choose which fragment each
 * of tabs two to four holds.
 */
abstract class HomeProActivity : BaseActivity() {
    /**
     * Every fragment placed in a tab must implement this, since showFragment and
     * setupInitialFragment cast the current fragment to it and a fragment that doesn't would throw
     * ClassCastException.
     */
    interface HomeNavigation {
        val toolbar: Toolbar
        val toolbarTitle: String

        // set up toolbar events
        fun onSelected()

        // handles the back button
        fun handleBackPressed(): Boolean
    }

    /**
     * Koin view models are created lazily; onCreate reads these four properties so they are built
     * at startup, with the list fixed to the next events.
     */
    private val eventListViewModel by viewModel<EventListFragmentViewModel> {
        parametersOf(
            EventListType.NEXT_EVENTS,
        )
    }
    private val eventHighlightedViewModel by viewModel<EventHighlightedState>()
    private val eventCalendarViewModel by viewModel<EventCalendarViewModel>()
    private val paymentViewModel by viewModel<PaymentViewModel>(parameters = { parametersOf(null, PaymentRequest(PaymentParamsFactory())) })

    private val binding by ViewBindingFactory.create<HomeProActivityBinding>(R.layout.home_pro_activity)

    private val homeProViewModel: HomeProViewModel by viewModel()

    private var currentNavigation: HomeNavigation? = null
    private var currentFragment: Fragment? = null

    /**
     * Holds the menu item id of the visible tab, not a position index, even though it is saved
     * under SELECTED_POSITION.
     */
    private var selectedItemId: Int = R.id.home_navigation_option_one

    /**
     * Created in field initializers, so overrides of the create methods run during construction
     * and each tab keeps one instance for the activity's lifetime.
     */
    private val gridFragment = createGridFragment()
    private val dallatixFragment = createDallatixFragment()
    private val eventsFragment = createEventsFragment()
    private val optionFourFragment = createOptionFourFragment()
    private val profileFragment = createProfileFragment()

    private val clickListener = View.OnClickListener { onViewClick(it) }

    /**
     * Used only on a fresh start. The tag is the menu id as a string, the same scheme showFragment
     * uses, so later lookups find this grid fragment instead of adding a second one.
     */
    private fun setupInitialFragment() {
        supportFragmentManager.beginTransaction()
            .add(R.id.home_fragment_container, gridFragment, R.id.home_navigation_option_one.toString())
            .commit()

        currentFragment = gridFragment
        currentNavigation = currentFragment as HomeNavigation
    }

    private fun bindData() {
        // Downloaded results ask the user to install, Available results start a flexible update
        // with request code 1045, and every other state is ignored.
        homeProViewModel.getAppUpdateResults().observe(this) {
            when (it) {
                is AppUpdateResult.Downloaded -> {
                    showUpdateDownloadedDialog(it)
                }

                is AppUpdateResult.Available -> {
                    it.startFlexibleUpdate(
                        activity = this,
                        requestCode = 1045,
                    )
                }

                else -> {
                    // not in this stage
                }
            }
        }
    }

    private fun showUpdateDownloadedDialog(updateResult: AppUpdateResult.Downloaded) {
        DialogFactory.createDialog(
            this,
            getString(R.string.home_dialog_update_finished_title),
            getString(R.string.home_dialog_update_finished_message),
            { d, i -> dismissDialog(d, i) },
            getString(R.string.home_dialog_update_finished_button_cancel),
            { d, i -> onUpdateConfirmed(updateResult, d, i) },
            getString(R.string.home_dialog_update_finished_button_ok),
        ).show()
    }

    private fun dismissDialog(
        d: DialogInterface,
        i: Int,
    ) {
        d.dismiss()
    }

    /**
     * The button index is unused; confirming hands the downloaded result back to the view model to
     * finish installing.
     */
    private fun onUpdateConfirmed(
        updateResult: AppUpdateResult.Downloaded,
        d: DialogInterface,
        i: Int,
    ) {
        d.dismiss()
        homeProViewModel.onCompleteUpdatePressed(updateResult)
    }

    private fun openDallatixModule() {
        // Each create call builds a new fragment, used only for its type test. Subclasses may put
        // the dallatix screen on tab two, three or four, and the first tab whose fragment is a
        // DallatixHomeFragment wins. Only its menu id is used after this.
        val (fragment, id) = when {
            createDallatixFragment() is DallatixHomeFragment -> {
                Pair(createDallatixFragment(), R.id.home_navigation_option_two)
            }

            createEventsFragment() is DallatixHomeFragment -> {
                Pair(createEventsFragment(), R.id.home_navigation_option_three)
            }

            createOptionFourFragment() is DallatixHomeFragment -> {
                Pair(createOptionFourFragment(), R.id.home_navigation_option_four)
            }

            else -> {
                Pair(null, null)
            }
        }

        if (fragment != null && id != null) {
            // Selecting the menu item goes through the normal tab switch and reuses the fragment
            // held in the field. DallatixHomeActivity opens only when no tab hosts the dallatix
            // screen.
            binding.bottomNavigation.selectedItemId = id
        } else {
            startActivity(
                Intent(
                    this,
                    DallatixHomeActivity::class.java,
                ),
            )
        }
    }

    /**
     * Each removal is its own commit, and executePendingTransactions runs them all at once so the
     * manager holds no tagged fragments when restoreState adds the field instances again.
     */
    private fun removeAllFragments() {
        val fragmentManager = supportFragmentManager
        val fragments = fragmentManager.fragments

        fragments.forEach {
            fragmentManager.beginTransaction().remove(it).commit()
        }
        fragmentManager.executePendingTransactions()
    }

    protected open fun createGridFragment(): Fragment {
        return HomeProGridFragment.newInstance()
    }

    protected open fun createDallatixFragment(): Fragment {
        return DallatixHomeFragment()
    }

    protected open fun createEventsFragment(): Fragment {
        return HomeProEventsFragment.newInstance()
    }

    open fun createOptionFourFragment(): Fragment {
        return HomeProOptionFourFragment.newInstance()
    }

    private fun createProfileFragment(): Fragment {
        return ProfileFragment.newInstance()
    }

    // Updating fragments state and activity state

    private fun restoreState(savedInstanceState: Bundle) {
        removeAllFragments()

        val selectedPosition = savedInstanceState.getInt(SELECTED_POSITION)

        selectNavigationOption(selectedPosition)

        binding.bottomNavigation.selectedItemId = selectedPosition
    }

    /**
     * An id matching no branch still updates selectedItemId but changes no fragment.
     */
    private fun selectNavigationOption(itemId: Int) {
        selectedItemId = itemId
        when (itemId) {
            R.id.home_navigation_option_one -> {
                showFragment(gridFragment, itemId.toString())
            }

            R.id.home_navigation_option_two -> {
                showFragment(dallatixFragment, itemId.toString())
            }

            R.id.home_navigation_option_three -> {
                showFragment(eventsFragment, itemId.toString())
            }

            R.id.home_navigation_option_four -> {
                showFragment(optionFourFragment, itemId.toString())
            }

            R.id.home_navigation_option_five -> {
                showFragment(profileFragment, itemId.toString())
            }
        }
    }

    // showingFragments

    private fun showFragment(
        newFragment: Fragment,
        tag: String,
    ) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // The tag tells whether this tab was added before. If it wasn't, the fragment is added and
        // the previous one hidden, and the toolbar is left alone.
        val fragment = fragmentManager.findFragmentByTag(tag)

        if (fragment == null) {
            val current = currentFragment

            if (current == null) {
                transaction.add(R.id.home_fragment_container, newFragment, tag).commit()
            } else {
                transaction.add(R.id.home_fragment_container, newFragment, tag).hide(current).commit()
            }

            currentFragment = newFragment
            currentNavigation = currentFragment as HomeNavigation
        } else {
            // Reached only when a tagged fragment exists, which means a tab was shown earlier and
            // currentFragment is set.
            transaction.hide(currentFragment!!).show(newFragment).commit()

            currentFragment = newFragment
            currentNavigation = currentFragment as HomeNavigation

            // sets the toolbar
            setSupportActionBar(currentNavigation!!.toolbar)
            title = currentNavigation!!.toolbarTitle

            currentNavigation?.onSelected()
        }
    }

    // intent

    private fun handleIntent(intent: Intent?) {
        handleDeepLink(intent)

        showFeelingNotification(intent)
    }

    private fun handleDeepLink(intent: Intent?) {
        DeepLinkHandler(
            this,
            intent?.data,
            clickListener,
        ).handle()
    }

    // UI

    private fun setupListeners() {
        lifecycle.addObserver(homeProViewModel)

        // The listener must be set after the first tab is shown, or restoreState's selection
        // change would go through it before the fragments exist.
        binding.bottomNavigation.setOnItemSelectedListener { onNavigationItemSelected(it) }
        // The tab icons keep their own colours: no layout attribute clears the bar's default tint.
        binding.bottomNavigation.itemIconTintList = null
    }

    /**
     * Returning false when the current tab is tapped again makes reselection a no-op instead of
     * running a fragment transaction.
     */
    private fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        return if (selectedItemId == menuItem.itemId) {
            false
        } else {
            selectNavigationOption(menuItem.itemId)
            true
        }
    }

    // pendency dialog

    private fun showPendencyDialogIfNeeded() {
        // Returns early when the user has no refused fields, whether the user or its pendencies
        // are null or the list is empty.
        val preferences = SessionManager.getInstance()
        val user = preferences.getUser()
        if (user?.pendencies?.refused_fields.isNullOrEmpty()) return

        val lastTimeExecution = preferences.getInt(LAST_EXECUTION_TIME_PENDENCY_DIALOG_KEY, -1)
        val currentTimeExecution = LocalDateTime.now()

        // Shows at most once per day, during the 9 o'clock hour. With stored day 44 and now day 45
        // at 9:20 the dialog opens and 45 is stored, so a later launch that day skips it. The
        // default of -1 matches no day of the year.
        if (currentTimeExecution.hour == 9 && lastTimeExecution != currentTimeExecution.dayOfYear) {
            showPendencyDialog()

            preferences.putInt(LAST_EXECUTION_TIME_PENDENCY_DIALOG_KEY, currentTimeExecution.dayOfYear)
        }
    }

    /**
     * The clicked view is ignored; any click routed through the deep link handler triggers a
     * share.
     */
    private fun onViewClick(v: View) {
        homeProViewModel.share()
    }

    // lifecycle activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reading each delegated property creates its view model now rather than on first use.
        eventListViewModel
        eventHighlightedViewModel
        eventCalendarViewModel
        paymentViewModel

        // A saved bundle means the fragment manager already restored fragments, so restoreState
        // rebuilds tabs from the saved menu id instead of adding the grid again.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        } else {
            setupInitialFragment()
        }

        showPendencyDialogIfNeeded()

        setupListeners()

        bindData()

        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()

        // Checked on every resume, so a group that becomes inactive while the app is in the
        // background logs the user out on return.
        logoutIfChurchInactive()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        handleIntent(intent)
    }

    private fun showPendencyDialog() {
        // The pendency dialog is shown only when the new profile feature flag is on, but
        // showPendencyDialogIfNeeded records the day either way.
        if (!resources.getBoolean(R.bool.is_new_profile_enabled)) return

        PendencyDialogFragment.newInstance().show(supportFragmentManager, "pendency")
    }

    public override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are passed on only to ProfileFragment instances and the preaches tab, which hands
        // them to its series lists, as they start the series detail from this activity.
        for (it in supportFragmentManager.fragments) {
            if (it !is ProfileFragment && it !is DallatixHomeFragment) continue
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt(SELECTED_POSITION, selectedItemId)
    }

    // back button
    override fun onBackPressed() {
        // The visible tab gets the first chance to consume back; a null navigation counts as not
        // handled.
        val isHandled = currentNavigation?.handleBackPressed() ?: false

        if (isHandled) return

        super.onBackPressed()
    }

    /**
     * Logs out only when there is a user with a group whose isAppActive is false, then goes to
     * login and finishes this activity.
     */
    private fun logoutIfChurchInactive() {
        val user = homeProViewModel.getCurrentUser()

        user?.let { person ->
            person.tertiaryGroup?.let { tertiaryGroup ->
                if (!tertiaryGroup.isAppActive) {
                    VelreRixApp.SessionHelper.logout()
                    SnackbarUtils.showMessage(
                        this@HomeProActivity,
                        R.string.login_msg_church_inactive_logout,
                    )
                    LoginActivity.start(
                        this@HomeProActivity,
                    )
                    finish()
                }
            }
        }
    }

    /**
     * Only an intent whose feeling notification extra is true opens the dialog. Its last callback
     * opens the dallatix module, on a tab or in its own activity.
     */
    fun showFeelingNotification(
        intent: Intent?,
        updateFeeling: () -> Unit = {},
    ) {
        if (intent?.getBooleanExtra("br.com.velrerix.presentation.feeling.bundle_feeling_notification", false) == true) {
            FeelingDialogManager(
                supportFragmentManager,
                updateFeeling,
                { openDallatixModule() },
            ).show()
        }
    }

    companion object {
        /** Opens home over [activity]. */
        @JvmStatic
        fun navigate(activity: Activity) {
            // Starts HomeActivity, not this class directly.
            activity.startActivity(Intent(activity, HomeActivity::class.java))
        }

        private const val SELECTED_POSITION = "SELECTED_POSITION"
        private const val LAST_EXECUTION_TIME_PENDENCY_DIALOG_KEY = "LAST_EXECUTION_TIME_PENDENCY_DIALOG"

        @JvmStatic
        fun restartHome(activity: Activity) {
            val restartIntent = Intent(activity, HomeActivity::class.java)
            // makeRestartActivityTask builds an intent that clears the current task and relaunches
            // it with home as its root.
            val componentIntent =
                Intent.makeRestartActivityTask(restartIntent.component)
            activity.startActivity(componentIntent)
        }
    }
}
