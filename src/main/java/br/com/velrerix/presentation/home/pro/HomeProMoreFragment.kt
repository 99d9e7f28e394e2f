/*
 * Builds a menu screen: a vertical list of entries that start activities or run special actions,
 * with a feeling card above it that is driven by a shared view model. onViewCreated binds the
 * views, starts collecting the view model's feeling state, sets up the toolbar and menu adapter,
 * and only then may ask the view model to load data. Each resume, and each onSelected call, fires
 * a live-events request whose answer toggles a badge on the MenuAdapter. That request is kept in
 * liveEventsCall so onDestroyView can cancel it. Feeling states swap the visible view between the
 * progress bar and the feeling button.
 */
package br.com.velrerix.presentation.home.pro

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiFactory
import base.BaseFragment
import br.com.velrerix.activities.HomeActivity
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.data.network.model.share.ShareContentRequest
import br.com.velrerix.data.network.model.share.ShareContentResponse
import br.com.velrerix.data.network.service.VelreRixApi
import br.com.velrerix.data.network.util.CallUtils
import br.com.velrerix.models.BasicUserPerson
import br.com.velrerix.models.CheckLiveEvent
import br.com.velrerix.models.MenuItem
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.base.extensions.visible
import br.com.velrerix.presentation.base.activity.SimpleWebViewActivity
import br.com.velrerix.presentation.bible.BibleActivity
import br.com.velrerix.presentation.contact.ContactActivity
import br.com.velrerix.presentation.download.pages.home.DownloadHomeActivity
import br.com.velrerix.presentation.event.pages.calendar.EventCalendarActivity
import br.com.velrerix.presentation.feeling.entities.FeelingTypePresentation
import br.com.velrerix.presentation.institutionalpage.InstitutionalPagesActivity
import br.com.velrerix.presentation.live.home.LiveHomeActivity
import br.com.velrerix.presentation.prayer.PrayerRequestActivity
import br.com.velrerix.presentation.reading.ReadingPlanListActivity
import callback.RequestCallback
import app.ui.decoration.EdgeSpaceDecoration
import app.ui.decoration.ItemOffsetDecoration
import app.ui.decoration.ItemSpaceDecoration
import app.feeling.FeelingSummary
import presentation.helpers.BrowserLauncher
import presentation.helpers.SnackbarHelper
import presentation.helpers.SnackbarUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.log.Logger
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import retrofit2.Call
import retrofit2.Response
import session.SessionManager
import share.ShareContent
import share.ShareContentHelper
import app.ui.model.UiState

open class HomeProMoreFragment : BaseFragment(), HomeProActivity.HomeNavigation {
    /**
     * sharedViewModel scopes the view model to the host activity, so its state outlives this
     * fragment's view and is shared with other fragments of the same activity.
     */
    private val viewModel: HomeProMoreViewModel by sharedViewModel()

    /**
     * Each loadLiveEvents call overwrites this field, so only the latest request is cancelled in
     * onDestroyView.
     */
    private var liveEventsCall: Call<CheckLiveEvent>? = null

    private lateinit var mFeelingProgressBar: ProgressBar
    override lateinit var toolbar: Toolbar
    /**
     * Left nullable, unlike the other views; the share callbacks dereference it with !! as the
     * snackbar anchor.
     */
    var recyclerView: RecyclerView? = null
        private set
    private lateinit var mFeelingButton: LinearLayout
    private lateinit var mFeelingText: AppCompatTextView
    private lateinit var mFeelingIcon: AppCompatImageView
    private lateinit var mFeelingContainer: CardView
    /**
     * loadLiveEvents casts this to MenuAdapter, so a subclass overriding setupMenu must store a
     * MenuAdapter here or leave it null.
     */
    var adapter: RecyclerView.Adapter<*>? = null
        private set

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflateView(inflater, container, savedInstanceState, R.layout.home_pro_more_fragment)

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the pending live-events request so its callback is not left running against a
        // destroyed view.
        CallUtils.cancel(liveEventsCall)
    }

    override fun onResume() {
        super.onResume()
        // Re-checks live events on every resume, so the badge updates after returning from another
        // activity.
        loadLiveEvents()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: every later step uses the lateinit views set by bindViews. The collector
        // from bindData must exist before updateFeelingVisibility triggers a load whose states it
        // renders.
        bindViews()
        bindData()
        setupListeners()
        setupViews()
        updateFeelingVisibility()
    }

    private fun bindViews() {
        // Each !! throws if the layout lacks that id; only recyclerView tolerates a missing view.
        toolbar = mRootView.findViewById<Toolbar>(R.id.toolbar)!!
        recyclerView = mRootView.findViewById<RecyclerView>(R.id.home_more_rcv_items)
        mFeelingButton = mRootView.findViewById<LinearLayout>(R.id.home_more_feeling_btn)!!
        mFeelingProgressBar = mRootView.findViewById<ProgressBar>(R.id.feeling_progress_indicator)!!
        mFeelingText = mRootView.findViewById<AppCompatTextView>(R.id.home_more_feeling_text)!!
        mFeelingIcon = mRootView.findViewById<AppCompatImageView>(R.id.home_more_feeling_icon)!!
        mFeelingContainer = mRootView.findViewById<CardView>(R.id.home_more_feeling_container)!!
    }

    private fun bindData() {
        // The viewLifecycleOwner scope ends collection when the view is destroyed. collectLatest
        // drops handling of an older state as soon as a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.feeling.collectLatest { showFeelingState(it) }
        }
    }

    private fun setupListeners() {
        mFeelingButton.setOnClickListener { onFeelingClick(it) }
    }

    private fun setupToolbar() {
        (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
        // The title comes from the toolbarTitle override below.
        requireActivity().title = toolbarTitle
    }

    private fun setupViews() {
        setupToolbar()
        setupMenu()
    }

    open fun setupMenu() {
        // A tap on a row is routed to openMenuItem with that row's MenuItem.
        adapter = MenuAdapter(createMenuItems()) { openMenuItem(it) }

        recyclerView?.apply {
            setHasFixedSize(false)
            // Stops the list from passing its scrolling to a nested-scrolling parent.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

            val space = resources.getDimension(R.dimen.padding_or_margin_small).toInt()

            // Three decorations stack: tiny gaps between items, plus small spacing at the edges
            // and on each item's offsets.
            addItemDecoration(ItemSpaceDecoration(resources.getDimension(R.dimen.padding_or_margin_tiny).toInt(), false))
            addItemDecoration(EdgeSpaceDecoration(space, true))
            addItemDecoration(ItemOffsetDecoration(space, 0))

            // The this@ qualifier is needed because a bare adapter inside apply resolves to
            // RecyclerView.adapter.
            adapter = this@HomeProMoreFragment.adapter
        }
    }

    private fun onFeelingClick(view: View) {
        // The extra flag travels in the intent handed to HomeActivity. The lambda lets the
        // activity refresh the view model after the feeling flow, which reloads the card. The cast
        // requires the host to be a HomeActivity, or it throws ClassCastException.
        val intent =
            Intent(context, HomeActivity::class.java).apply {
                putExtra("br.com.velrerix.presentation.feeling.bundle_feeling_notification", true)
            }

        (requireActivity() as HomeActivity).showFeelingNotification(
            intent,
            { viewModel.refresh() },
        )
    }

    private fun showFeelingState(state: UiState<FeelingSummary>) {
        // Idle leaves the card exactly as it is.
        when (state) {
            is UiState.Idle -> Unit
            is UiState.Processing -> showFeelingProgress()
            is UiState.Processed -> {
                val feeling = state.data
                // canAnswer is compared with true, so null counts as false. canAnswer=true makes
                // the button clickable and shows the prompt with the happy icon. canAnswer=null or
                // false keeps the button visible but not clickable and shows the text and icon
                // chosen by fromType.
                setFeelingEnabled(feeling.canAnswer == true)
                if (feeling.canAnswer == true) {
                    mFeelingText.text = getText(R.string.feeling_main_dialog_title)
                    mFeelingIcon.setImageResource(R.drawable.feeling_happy_icon)
                } else {
                    // A null feeling type is still passed to fromType, which picks the text and
                    // icon to show.
                    FeelingTypePresentation
                        .fromType(feeling.feelingType?.type)
                        .let {
                            mFeelingText.text = getText(it.textResourceId)
                            mFeelingIcon.setImageResource(it.image)
                        }
                }
            }
            is UiState.Error -> {
                // The button is shown again, but its clickability stays whatever the last
                // Processed state set.
                mFeelingText.text = getText(R.string.feeling_main_dialog_unknown_error)
                mFeelingIcon.setImageResource(FeelingTypePresentation.SAD.image)
                mFeelingProgressBar.gone()
                mFeelingButton.visible()
            }
        }
    }

    /**
     * The progress bar takes the button's place until a Processed or Error state swaps them back.
     */
    private fun showFeelingProgress() {
        mFeelingProgressBar.visible()
        mFeelingButton.gone()
    }

    /**
     * Besides toggling clickability, this always hides the progress bar and shows the button.
     */
    private fun setFeelingEnabled(enabled: Boolean) {
        mFeelingButton.isClickable = enabled
        mFeelingButton.isFocusable = enabled

        mFeelingProgressBar.gone()
        mFeelingButton.visible()
    }

    private fun openMenuItem(menuItem: MenuItem) {
        // Dispatch is by id only. Id 6 is caught here, so the share item's SimpleWebViewActivity
        // class is never started. Ids without a case here go to the else branch.
        when (menuItem.id) {
            6 -> shareContent()
            15 -> {
                // A null or empty URL shows a snackbar; otherwise a fixed path segment is appended
                // to the church's website URL.
                val websiteUrl = SessionManager.getInstance().church.websiteUrl
                if (websiteUrl.isNullOrEmpty()) {
                    SnackbarUtils.showText(requireActivity(), getString(R.string.error_no_subscription_url_found))
                } else {
                    BrowserLauncher.open(requireActivity(), "$websiteUrl/assinaturas", "")
                }
            }
            19 -> {
                // Opens the kids app, or its store page when it is not installed
                try {
                    // getLaunchIntentForPackage returns null when the package is not installed,
                    // which leads to the store page instead. The catch covers startActivity
                    // throwing when nothing can handle either intent.
                    val intent = requireActivity().packageManager.getLaunchIntentForPackage("br.com.gileade.kidsfamilia")
                    if (intent != null) {
                        startActivity(intent)
                    } else {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=br.com.gileade.kidsfamilia")))
                    }
                } catch (e: Exception) {
                    SnackbarUtils.showResLong(requireActivity(), R.string.my_kids_app_not_found)
                }
            }
            20 -> {
                val user: BasicUserPerson? = SessionManager.getInstance().user
                // A null user, subgroup or bonusUrl all end in the same unavailable-item snackbar.
                val bonusUrl = user?.subgroup?.bonusUrl
                if (bonusUrl != null) {
                    BrowserLauncher.open(requireActivity(), bonusUrl, "")
                } else {
                    SnackbarUtils.showRes(requireActivity(), R.string.home_pro_unavailable_item)
                }
            }
            else -> {
                // An item without an activity class does nothing when tapped.
                menuItem.classActivity?.let { activityClass ->
                    val intent = Intent(requireContext(), activityClass)

                    // Params are copied first, so an EXTRA_TITLE already in params wins. For
                    // example, params holding EXTRA_TITLE "X" keep "X". With null params, the menu
                    // title is always put.
                    menuItem.params?.let {
                        intent.putExtras(it)

                        if (!intent.hasExtra("EXTRA_TITLE")) {
                            intent.putExtra("EXTRA_TITLE", menuItem.title)
                        }
                    } ?: intent.putExtra("EXTRA_TITLE", menuItem.title)

                    startActivity(intent)
                }
            }
        }
    }

    private fun updateFeelingVisibility() {
        // verificar se tem notificação de sentimento
        if (requireContext().resources.getBoolean(R.bool.has_feeling_notification)) {
            viewModel.loadLatestFeeling()
        } else {
            mFeelingContainer.gone()
        }
    }

    /**
     * List order is display order. Two entries share id 8, but both reach the else branch of
     * openMenuItem, which starts each item's own class.
     */
    private fun createMenuItems(): List<MenuItem> =
        mutableListOf<MenuItem>().also { list ->
            list.add(MenuItem(1, R.drawable.ic_menu_bible, getString(R.string.option_bible), BibleActivity::class.java))
            list.add(MenuItem(8, R.drawable.ic_menu_reading_plan, getString(R.string.option_reading_plan), ReadingPlanListActivity::class.java))
            list.add(MenuItem(4, R.drawable.ic_menu_pages, getString(R.string.option_page), InstitutionalPagesActivity::class.java))
            list.add(MenuItem(2, R.drawable.ic_menu_diary, getString(R.string.option_diary), EventCalendarActivity::class.java))
            list.add(MenuItem(3, R.drawable.ic_menu_live, getString(R.string.option_live), LiveHomeActivity::class.java, 0, true))
            list.add(MenuItem(8, R.drawable.ic_menu_prayer, getString(R.string.option_prayer), PrayerRequestActivity::class.java))
            list.add(MenuItem(5, R.drawable.ic_menu_downloads, getString(R.string.option_download), DownloadHomeActivity::class.java))
            list.add(MenuItem(6, R.drawable.ic_menu_share, getString(R.string.option_share), SimpleWebViewActivity::class.java))
            list.add(MenuItem(7, R.drawable.ic_menu_talk_to_us, getString(R.string.option_talk_to_us), ContactActivity::class.java))
        }

    /**
     * Returning false leaves the back press unconsumed by this fragment.
     */
    override fun handleBackPressed(): Boolean = false

    private fun shareContent() {
        // Each tap builds a new client and request; this call is not stored, so onDestroyView does
        // not cancel it.
        val contentRequest = ShareContentRequest("app", 1, null)
        ApiFactory.create(VelreRixApi::class.java)
            .postShare(contentRequest)
            .enqueue(
                RequestCallback(
                    object : RequestCallback.Listener<ShareContentResponse> {
                        override fun onResponse(
                            call: Call<ShareContentResponse>,
                            response: Response<ShareContentResponse>,
                        ) {
                            // A missing body gets the same error snackbar as a transport failure.
                            val body = response.body()
                            if (body == null) {
                                SnackbarHelper.showRes(requireActivity(), recyclerView!!, R.string.share_error)
                                return
                            }
                            // The response fields are mapped into ShareContent, which
                            // ShareContentHelper then shares from the activity.
                            val content = ShareContent(body.contentId, body.shareUrl, body.section, null, body.contentName)
                            ShareContentHelper(requireActivity(), content, null).apply {
                                share()
                            }
                        }

                        override fun onFailure(call: Call<ShareContentResponse>, t: Throwable) {
                            SnackbarHelper.showRes(requireActivity(), recyclerView!!, R.string.share_error)
                        }
                    },
                    this,
                ),
            )
    }

    open fun loadLiveEvents() {
        try {
            // apply returns the call itself, so the field is set even when the null check below
            // skips enqueueing.
            liveEventsCall =
                ApiFactory.create(VelreRixApi::class.java).checkLiveEvents()
                    .apply {
                        if (this != null) {
                            enqueue(
                                RequestCallback(
                                    object : RequestCallback.Listener<CheckLiveEvent> {
                                        override fun onResponse(call: Call<CheckLiveEvent>, response: Response<CheckLiveEvent>) {
                                            // The badge changes only when an adapter exists and
                                            // the response succeeded with a body. Failures leave
                                            // the badge as it was.
                                            if (adapter != null && response.isSuccessful && response.body() != null) {
                                                (adapter as MenuAdapter).setLiveBadgeVisible(response.body()!!.hasLive)
                                            }
                                        }

                                        override fun onFailure(call: Call<CheckLiveEvent>, t: Throwable) = Unit
                                    },
                                    this@HomeProMoreFragment,
                                ),
                            )
                        }
                    }
        } catch (e: Exception) {
            // Exceptions while creating or enqueueing the request are logged at verbose level and
            // swallowed, so the screen keeps working without a badge update.
            Logger.forest.verbose("Error when retrieve live events today.")
        }
    }

    override val toolbarTitle: String
        get() = getString(R.string.option_more)

    /**
     * Called through HomeProActivity.HomeNavigation, it repeats the live-events check done in
     * onResume.
     */
    override fun onSelected() {
        loadLiveEvents()
    }
}
