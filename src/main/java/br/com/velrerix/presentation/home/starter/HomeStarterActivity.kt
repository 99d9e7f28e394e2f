/*
 * Abstract base for the home screen: a navigation drawer with a user header, a tabbed pager that
 * starts with a main page and gains institutional pages, and a toolbar with logo and notification
 * count. onCreate wires the views first and only then starts observing the view models, so every
 * observer finds its views ready. The drawer menu state switches the drawer between a loading row,
 * an error row with retry, and the loaded entries, whose item ids index back into the loaded Menu
 * when one is tapped. Whenever the home state enters Processing, the institutional menu is loaded
 * and new tabs are appended. Both the first intent and later ones are checked for deep links and
 * the feeling dialog.
 */
package br.com.velrerix.presentation.home.starter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.GravityCompat
import br.com.velrerix.VelreRixApp
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.data.network.model.institutionalpage.InstitutionalPageGroupMenu
import br.com.velrerix.databinding.HomeActivityBinding
import br.com.velrerix.domain.model.home.menu.Menu
import br.com.velrerix.domain.model.home.menu.MenuActionType
import share.ShareContent
import br.com.velrerix.domain.model.share.ShareSection
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.base.extensions.visible
import br.com.velrerix.presentation.creditcard.AddCreditCardActivity
import br.com.velrerix.presentation.creditcard.ListCreditCardActivity
import br.com.velrerix.presentation.feeling.pages.FeelingDialogManager
import br.com.velrerix.presentation.institutionalpage.InstitutionalPageFragment
import br.com.velrerix.presentation.institutionalpage.InstitutionalPagePagerAdapter
import br.com.velrerix.presentation.institutionalpage.InstitutionalPageSubMenuFragment
import br.com.velrerix.presentation.institutionalpage.InstitutionalPageViewModel
import br.com.velrerix.presentation.membershipcard.MembershipCardListActivity
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.notification.NotificationListActivity
import br.com.velrerix.presentation.dallatix.pages.dallatix_home.DallatixHomeActivity
import br.com.velrerix.presentation.smallgroup.SmallGroupsActivity
import br.com.velrerix.presentation.user.login.LoginActivity
import br.com.velrerix.presentation.user.profile.PersonalDataActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.ktx.AppUpdateResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import creditcard.CreditCardLocalDataSource
import deeplink.DeepLinkHandler
import presentation.helpers.DialogFactory
import presentation.helpers.DrawableTintHelper
import presentation.helpers.SnackbarHelper
import presentation.helpers.SnackbarUtils
import app.menu.action.MenuActionRegistry
import org.koin.androidx.viewmodel.ext.android.viewModel
import share.ShareHandler
import app.ui.model.UiState
import viewbinding.ViewBindingFactory

/**
 * Activity responsible to show the Home activity screen.
 */
abstract class HomeStarterActivity :
    BaseActivity(),
    NavigationView.OnNavigationItemSelectedListener {
    /**
     * Delegated binding for home_activity; every view access in this class goes through it.
     */
    val binding: HomeActivityBinding by ViewBindingFactory.create(R.layout.home_activity)
    /**
     * Open so subclasses can supply another registry; onNavigationItemSelected hands the selected
     * Menu entry to it.
     */
    open val menuActionHandler = MenuActionRegistry()

    /**
     * Drawer header views, left null until bindHeaderViews finds them in the header; their
     * non-null state also marks the header as already bound.
     */
    private var userPhoto: ImageView? = null
    private var userName: TextView? = null
    private var userEmail: TextView? = null
    private var userChurch: TextView? = null

    /**
     * Open so subclasses can swap in their own view model; it provides the current user, drawer
     * menu, unread count, home state, share and update results.
     */
    open val homeViewModel: HomeStarterViewModel by viewModel()
    private val institutionalPageViewModel: InstitutionalPageViewModel by viewModel()
    /**
     * Lazy so it is created on first use in setupViewPager, when the fragment manager is
     * available.
     */
    val pagerAdapter by lazy { InstitutionalPagePagerAdapter(supportFragmentManager) }

    /**
     * Order matters: the drawer and header exist before observeViewModel can fill the menu, and
     * the pager has its main page before institutional pages are appended.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar()
        setupClickListeners()
        setupViewPager()
        setupDrawer()
        loadUserLogo()
        setCrashlyticsUser()
        observeViewModel()
        observeShareResponse()
        // Handled here and in onNewIntent, so both a cold start and an intent delivered to a
        // running instance open deep links and the feeling dialog.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results act; cancelled or failed ones are ignored for every request
        // code.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                10000 -> {
                    // Restarts this screen with its current intent and finishes the old instance;
                    // passing zero animations makes the swap happen without a visible transition.
                    startActivity(intent)
                    finish()
                    overridePendingTransition(
                        0,
                        0,
                    )
                }

                // 10004 is the request code given to the login dialog in onPersonalDataClick, so a
                // successful result retries opening personal data.
                10004 -> this@HomeStarterActivity.onPersonalDataClick()
                10005 -> this@HomeStarterActivity.openCreditCard()
                10006 -> SmallGroupsActivity.start(this)
                10007 -> MembershipCardListActivity.start(this)
            }
        }
    }

    override fun onBackPressed() {
        val drawer = binding.homeNavigationDrawer
        val viewPager = binding.homeViewContent.homeContentPagerContent

        // Back first closes an open drawer, then returns the pager to the main tab at index 0, and
        // only then leaves the screen.
        when {
            drawer.isDrawerOpen(GravityCompat.START) -> drawer.closeDrawer(GravityCompat.START)
            viewPager.currentItem > 0 -> viewPager.currentItem = 0
            else -> super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen so the header reflects profile changes made in other
        // screens.
        refreshUser()
        checkChurchActive()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // -2 is the id of the error row added by showErrorMenu; tapping it retries the load and
        // leaves the drawer open so the loading row can appear.
        if (item.itemId == -2) {
            homeViewModel.reloadMenu()
            return true
        }

        binding.homeNavigationDrawer.closeDrawer(GravityCompat.START)

        val menuState = homeViewModel.drawerMenu.value
        if (menuState is UiState.Processed) {
            // populateMenu uses each entry's list index as its item id, so the id maps straight
            // back to the entry; nothing happens while the menu is not in the Processed state.
            val menu = menuState.data.items[item.itemId]
            menuActionHandler.handle(menu, this)
        }

        return true
    }

    /**
     * Open hook; the default only redraws the drawer header.
     */
    open fun refreshUser() {
        updateHeader()
    }

    private fun checkChurchActive() {
        val user = homeViewModel.currentUser
        // Null when there is no user, no group or no flag, and only an explicit false logs out; a
        // null value keeps the session.
        val isActive = user?.tertiaryGroup?.isAppActive

        if (isActive == false) {
            VelreRixApp.SessionHelper.logout()
            SnackbarUtils.showMessage(this, R.string.login_msg_church_inactive_logout)
            LoginActivity.start(this)
            finish()
        }
    }

    private fun observeViewModel() {
        homeViewModel.apply {
            // Registers the view model itself as a lifecycle observer of this activity.
            lifecycle.addObserver(this)

            // Each menu state replaces the drawer's group 0 contents: loading row, loaded entries
            // or error row.
            drawerMenu.observe(this@HomeStarterActivity) { state ->
                when {
                    state is UiState.Processing -> this@HomeStarterActivity.showLoadingMenu()
                    state is UiState.Processed -> this@HomeStarterActivity.populateMenu(state.data)
                    state is UiState.Error -> this@HomeStarterActivity.showErrorMenu()
                }
            }

            unreadCount.observe(this@HomeStarterActivity) { totalUnread ->
                binding.homeViewContent.homeNotifications.text = totalUnread.toString()
                this@HomeStarterActivity.onUnreadChanged(totalUnread > 0)
            }

            homeState.observe(this@HomeStarterActivity) { state ->
                if (state is UiState.Processing) {
                    // Every time the home state enters Processing the institutional menu is
                    // requested again; populateInstitutionalPages skips titles already shown, so
                    // repeats add no duplicate tabs.
                    institutionalPageViewModel.loadInstitutionalPageMenu()
                }
            }
        }

        institutionalPageViewModel.run {
            institutionalPageMenu.observe(this@HomeStarterActivity) { state ->
                if (state is UiState.Processed) {
                    this@HomeStarterActivity.populateInstitutionalPages(state.data)
                }
            }
        }

        // An available update starts the flexible flow; once it is downloaded, the user is asked
        // whether to complete it, and any other result is ignored.
        homeViewModel.getAppUpdateResults().observe(this) { updateResult ->
            when (updateResult) {
                is AppUpdateResult.Available -> updateResult.startFlexibleUpdate(this, 1045)
                is AppUpdateResult.Downloaded -> showUpdateFinishedDialog(updateResult)
                else -> Unit
            }
        }
    }

    private fun setupClickListeners() {
        binding.homeViewContent.homeTabLogo.setOnClickListener(::onHomeTabClick)
        binding.homeViewContent.homeNotifications.setOnClickListener(::onNotificationsClick)
        // The logo has both a click (go to the main tab) and a long click (version dialog).
        binding.homeViewContent.homeTabLogo.setOnLongClickListener(::onVersionLongClick)
    }

    private fun observeShareResponse() {
        // On success the payload is treated as ShareContent, and its section picks between the
        // donation share and the generic share; any status other than success or error does
        // nothing.
        homeViewModel.shareResponse.observe(this) { response ->
            if (response.status == Status.SUCCESS) {
                val share = ShareHandler(this, response.data as ShareContent)

                if ((response.data as ShareContent).section == ShareSection.DONATION.value) {
                    share.openDonationShare()
                } else {
                    share.openShare()
                }
            } else if (response.status == Status.ERROR) {
                SnackbarHelper.showResWithCallback(this, binding.root, R.string.share_error)
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.homeViewContent.homeToolbar)
        // Clears the title so the toolbar shows the layout's logo and tabs instead of the activity
        // label.
        title = null
    }

    private fun setupDrawer() {
        val drawer = binding.homeNavigationDrawer
        val toggle = ActionBarDrawerToggle(
            this,
            drawer,
            binding.homeViewContent.homeToolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close,
        )

        // The toggle must listen to the drawer to animate, and syncState sets its icon to the
        // current open or closed state.
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        // Routes drawer taps to onNavigationItemSelected in this class.
        binding.homeNavigationDrawerOptions.setNavigationItemSelectedListener(this)
        updateHeader()
    }

    private fun setupViewPager() {
        binding.homeViewContent.let { content ->
            pagerAdapter.addPage(createMainPage())
            content.homeContentPagerContent.adapter = pagerAdapter
            // Keeps two pages on each side of the current one alive, so nearby tabs keep their
            // fragments when swiped.
            content.homeContentPagerContent.offscreenPageLimit = 2
            // Tabs take their titles from the adapter, so pages appended later show up as tabs
            // after notifyDataSetChanged.
            content.homeContentTabs.setupWithViewPager(content.homeContentPagerContent)
        }
    }

    /**
     * Open hook; a missing or blank logo leaves whatever image the layout already shows.
     */
    open fun loadUserLogo() {
        val user = homeViewModel.currentUser

        if (user?.tertiaryGroup?.logo?.isNotBlank() == true) {
            Glide.with(this)
                .load(user!!.tertiaryGroup!!.logo)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(binding.homeViewContent.homeTabLogo)
        }
    }

    /**
     * Open so subclasses can choose a different first tab; whatever it returns takes index 0.
     */
    open fun createMainPage(): InstitutionalPagePagerAdapter.Page =
        InstitutionalPagePagerAdapter.Page(
            "Principal",
            HomeMainFragment.newInstance(),
        )

    /**
     * Pages are appended after the existing ones in list order. A group with a submenu gets the
     * submenu fragment, and any other group gets a single page fragment. A group already shown
     * as a tab (the menu loaded again with the home) is not added a second time.
     */
    private fun populateInstitutionalPages(pages: List<InstitutionalPageGroupMenu>) {
        // Titles are compared as strings: with tabs "Principal" and "Eventos" shown and a menu of
        // "Eventos" and "Sobre", only "Sobre" is appended.
        val shownTitles = (0 until pagerAdapter.count).map { pagerAdapter.getPageTitle(it).toString() }
        for (page in pages) {
            if (page.title in shownTitles) continue
            if (page.hasSubMenu()) {
                pagerAdapter.addPage(
                    InstitutionalPagePagerAdapter.Page(
                        page.title,
                        InstitutionalPageSubMenuFragment.newInstance(page),
                    ),
                )
            } else {
                pagerAdapter.addPage(
                    InstitutionalPagePagerAdapter.Page(
                        page.title,
                        InstitutionalPageFragment.newInstance(page),
                    ),
                )
            }
        }
        // Without this the pager and its tabs keep showing the old page count.
        pagerAdapter.notifyDataSetChanged()
    }

    private fun updateHeader() {
        // Assumes the navigation view's first header is the one holding the user views.
        val header = binding.homeNavigationDrawerOptions.getHeaderView(0)
        // Finds the views only on the first call, so later refreshes reuse them and add no new
        // listeners.
        bindHeaderViews(header)

        val user = homeViewModel.currentUser
        user?.let {
            userName?.text = it.fullName
            userEmail?.text = it.email
            userChurch?.text = it.tertiaryGroup?.name

            // Circle-cropped photo with a tinted placeholder shown while loading or when the photo
            // is missing.
            Glide.with(this)
                .load(it.photo)
                .placeholder(
                    DrawableTintHelper.getTintedDrawable(
                        applicationContext,
                        R.drawable.img_placeholder_profile,
                        R.color.on_primary_variant,
                    ),
                )
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(userPhoto!!)
        } ?: run {
            // With no user the header is cleared to empty text and the plain profile placeholder.
            userName?.text = null
            userEmail?.text = null
            userChurch?.text = null
            userPhoto?.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.img_placeholder_profile))
        }
    }

    private fun bindHeaderViews(header: View?) {
        // Checking two cached fields is enough because all four are assigned together.
        if (header != null && userName == null && userPhoto == null) {
            userName = header.findViewById(R.id.user_name)
            userPhoto = header.findViewById(R.id.user_photo)
            userEmail = header.findViewById(R.id.user_email)
            userChurch = header.findViewById(R.id.user_church)

            // The whole header acts as one button that closes the drawer and opens personal data.
            val clickListener = View.OnClickListener { onProfileClick(it) }
            userPhoto?.setOnClickListener(clickListener)
            userName?.setOnClickListener(clickListener)
            userEmail?.setOnClickListener(clickListener)
            userChurch?.setOnClickListener(clickListener)
        }
    }

    private fun onProfileClick(it: View) {
        binding.homeNavigationDrawer.closeDrawers()
        this@HomeStarterActivity.onPersonalDataClick()
    }

    private fun onHomeTabClick(view: View) {
        // Index 0 is always the main page added in setupViewPager.
        binding.homeViewContent.homeContentPagerContent.setCurrentItem(0)
    }

    private fun onNotificationsClick(view: View) {
        NotificationListActivity.start(this)
    }

    private fun onVersionLongClick(view: View): Boolean {
        DialogFactory.createAlert(
            this,
            "Versão App",
            "Nome: 29.0.0\n\nCódigo: 1290000",
            { dialog, _ -> dialog.dismiss() },
            getString(R.string.ok),
        ).show()

        // Returning false leaves the long press unconsumed, so the framework may still deliver the
        // normal click on release, which moves to the main tab.
        return false
    }

    private fun setCrashlyticsUser() {
        val person = homeViewModel.currentUser

        // Only a user with an email is reported; the email becomes the crash reporting user id.
        if (person != null && person.email != null) {
            FirebaseCrashlytics.getInstance()
                .apply {
                    person.email?.let { setUserId(it) }
                }
        }
    }

    /**
     * Called with whether there are unread notifications; subclasses may override it.
     */
    open fun onUnreadChanged(unreadChats: Boolean) {
    }

    /**
     * Open hook; sends users who already have a stored card to the list and everyone else, a null
     * user id included, to the add screen.
     */
    open fun openCreditCard() {
        val user = homeViewModel.currentUser
        val hasCreditCard = CreditCardLocalDataSource.hasCreditCard(user?.id)

        if (hasCreditCard) {
            ListCreditCardActivity.start(this)
        } else {
            AddCreditCardActivity.start(this)
        }
    }

    /**
     * Open hook; a guest gets a login prompt with request code 10004, which onActivityResult
     * answers by calling this method again after a successful result.
     */
    open fun onPersonalDataClick() {
        val user = homeViewModel.currentUser

        if (user == null) {
            DialogFactory.createLoginRequiredDialog(this, 10004).show()
        } else {
            startActivity(Intent(this, PersonalDataActivity::class.java))
        }
    }

    /**
     * Method that check and show feeling dialog.
     */
    fun showFeelingNotification(
        intent: Intent?,
        updateFeeling: () -> Unit = {},
    ) {
        // Passed to the feeling dialog as the action that opens the dallatix module.
        fun openDallatixModule() {
            // Starts the dallatix home screen on top of this one.
            startActivity(Intent(this, DallatixHomeActivity::class.java))
        }

        // A missing intent or a missing extra both count as false, so the dialog opens only when
        // the notification flag is explicitly true.
        val showFeelingDialog =
            intent?.getBooleanExtra("br.com.velrerix.presentation.feeling.bundle_feeling_notification", false) ?: false

        if (showFeelingDialog) {
            FeelingDialogManager(
                supportFragmentManager,
                updateFeeling,
                ::openDallatixModule,
            ).show()
        }
    }

    private fun handleIntent(intent: Intent?) {
        // Runs on every intent from onCreate and onNewIntent; the deep link handler receives the
        // retry listener that asks the view model to share the donation again.
        openDeepLink(intent)
        showFeelingNotification(intent)
    }

    private fun openDeepLink(intent: Intent?) {
        DeepLinkHandler(this, intent?.data, retryClickListener).handle()
    }

    private fun populateMenu(menu: Menu) {
        val navigationView = binding.homeNavigationDrawerOptions
        val navigationMenu = navigationView.menu

        // Group 0 holds the loading or error row and the regular entries, so clearing it removes
        // whichever one is currently shown.
        navigationMenu.removeGroup(0)

        val nonGroupedActions = arrayListOf(
            MenuActionType.PRIVACY_POLICY,
            MenuActionType.DELETE_ACCOUNT,
            MenuActionType.LOGOUT,
        )

        // Example: items Home, Privacy policy, Logout become ids 0, 1 and 2 in the same order;
        // Home goes to group 0 with its icon, while the other two go to group 1 without icons.
        menu.items.forEachIndexed() { index, item ->
            // Privacy policy, account deletion and logout go to group 1 and get no icon.
            navigationMenu.add(
                if (item.action in nonGroupedActions) 1 else 0,
                index,
                index,
                item.title,
            )
            if (item.action !in nonGroupedActions) {
                // getItem takes a position in the menu, while the add above uses the list index as
                // both id and order.
                navigationMenu.getItem(index).setIcon(item.image)
            }
        }
    }

    private fun showLoadingMenu() {
        val navigationView = binding.homeNavigationDrawerOptions
        val navigationMenu = navigationView.menu
        val groupId = 0
        val order = 0

        navigationMenu.removeGroup(groupId)
        // The placeholder has id -1 and order 0, so getItem(0) below returns it.
        navigationMenu.add(groupId, -1, order, null)

        val item = navigationMenu.getItem(0)
        val view = LayoutInflater.from(this).inflate(R.layout.view_load, null, false)
        view.findViewById<View>(R.id.view_container_load)!!.visible()
        view.findViewById<TextView>(R.id.txt_load)!!.setText(R.string.navigation_drawer_loading)

        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        item.expandActionView()
        // Disabled so the loading row cannot be tapped; the error row is left enabled so it can be
        // tapped to retry.
        item.isEnabled = false
        // The inflated view replaces the item's plain title, with its container shown and the
        // loading text set.
        item.setActionView(view)
    }

    private fun showErrorMenu() {
        val navigationView = binding.homeNavigationDrawerOptions
        val navigationMenu = navigationView.menu
        val groupId = 0
        val order = 0

        navigationMenu.removeGroup(groupId)
        // Id -2 is the value onNavigationItemSelected checks to reload the menu.
        navigationMenu.add(groupId, -2, order, null)

        val item = navigationMenu.getItem(0)
        val view = LayoutInflater.from(this).inflate(R.layout.view_error, null, false)
        view.findViewById<View>(R.id.view_container_error)!!.visible()
        view.findViewById<TextView>(R.id.txt_error)!!.setText(R.string.navigation_drawer_error)

        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        item.expandActionView()
        // The error view fills the row, showing its container and the drawer error text.
        item.setActionView(view)
    }

    private fun showUpdateFinishedDialog(updateResult: AppUpdateResult.Downloaded) {
        // Cancel only closes the dialog; OK closes it and passes the downloaded result to the view
        // model to finish installing.
        DialogFactory.createConfirm(
            context = this,
            title = getString(R.string.home_dialog_update_finished_title),
            message = getString(R.string.home_dialog_update_finished_message),
            onClickButtonCancel = { dialog, _ -> dialog.dismiss() },
            labelButtonCancel = getString(R.string.home_dialog_update_finished_button_cancel),
            onClickButtonOk = { dialog, which ->
                dialog.dismiss()
                homeViewModel.onCompleteUpdatePressed(updateResult)
            },
            labelButtonOk = getString(R.string.home_dialog_update_finished_button_ok),
        ).show()
    }

    /**
     * Initialized at construction, before onCreate, so openDeepLink can pass it to the handler on
     * the first intent.
     */
    private val retryClickListener =
        View.OnClickListener { homeViewModel.shareDonation() }

    companion object
}
