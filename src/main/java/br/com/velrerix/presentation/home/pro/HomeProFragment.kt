/*
 * Drives a home screen built on a HomeBinding layout from a HomeProViewModel shared with the host
 * activity through Koin. onCreateView inflates the binding, then onViewCreated sets up the
 * toolbar, content and profile check, header, click handlers and LiveData observers in that order,
 * and last attaches or reuses a child DallatixListFragment. The state observer sends Processing,
 * Processed and Error to helpers that toggle the loading, scroll, empty and error containers.
 * Other observers fill the highlighted item, news, banners, radio slot, unread badge and preaches
 * list. Subclasses supply the news adapter, the news visibility rule and extra content setup.
 */
package br.com.velrerix.presentation.home.pro

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.dallatix.Dallatix
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.base.extensions.loadImageOrClear
import br.com.velrerix.presentation.base.extensions.visible
import br.com.velrerix.presentation.home.HomeUI
import br.com.velrerix.presentation.home.NewsAdapter
import br.com.velrerix.presentation.live.home.LiveHomeActivity
import br.com.velrerix.presentation.news.list.NewsListActivity
import br.com.velrerix.presentation.dallatix.DallatixItem
import br.com.velrerix.presentation.dallatix.DallatixListener
import br.com.velrerix.presentation.dallatix.fragments.dallatix_list.DallatixListFragment
import br.com.velrerix.presentation.dallatix.fragments.dallatix_list.DallatixListParams
import br.com.velrerix.presentation.dallatix.fragments.dallatix_list.DallatixListType
import br.com.velrerix.presentation.dallatix.pages.dallatix_detail.DallatixDetailActivity
import br.com.velrerix.presentation.profile.confirm_profile.ConfirmProfileFragment
import br.com.velrerix.presentation.profile.menu.ProfileMenuActivity
import br.com.velrerix.presentation.smallgroup.widgets.star_component.ExclusiveContentFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import br.com.velrerix.databinding.HomeBinding
import presentation.helpers.DialogFactory
import presentation.helpers.DrawableTintHelper
import imageloading.GlideRequestOptions
import model.Resource
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import paging.PageInfo
import paging.PagedList
import session.SessionManager

/**
 * Abstract so subclasses provide the three members declared at the end; the
 * HomeProActivity.HomeNavigation contract is met through toolbar, toolbarTitle, onSelected and
 * handleBackPressed.
 */
abstract class HomeProFragment : Fragment(), HomeProActivity.HomeNavigation {

    /**
     * Resolved with Koin's sharedViewModel, so it is scoped to the host activity and the same
     * instance outlives this fragment's view being recreated.
     */
    private val viewModel by sharedViewModel<HomeProViewModel>()
    /**
     * Kept so the latest-preaches observer can push data into it; it stays null until
     * setupDallatixList runs at the end of onViewCreated.
     */
    private var dallatixListFragment: DallatixListFragment? = null

    /**
     * Assigned only in onCreateView; every other method reads it, so none of them may run before
     * the view is inflated.
     */
    open lateinit var binding: HomeBinding

    private fun setupDallatixList() {
        val dallatixListParams = DallatixListParams(DallatixListType.HOME_PREACHES)

        // After a configuration change the child manager restores the earlier fragment into this
        // container, and reusing it keeps a second copy from being added on top.
        val existing = childFragmentManager.findFragmentById(R.id.home_pro_dallatix_list) as? DallatixListFragment
        if (existing != null) {
            dallatixListFragment = existing
            return
        }

        dallatixListFragment = DallatixListFragment.newInstance(dallatixListParams)

        // The list fragment is added through childFragmentManager, so it is owned by this fragment.
        childFragmentManager
            .beginTransaction()
            .add(R.id.home_pro_dallatix_list, dallatixListFragment!!)
            .commit()
    }

    /**
     * The toolbar is read from the binding, so this must run after onCreateView; the activity
     * title becomes the empty toolbarTitle.
     */
    private fun setupToolbar() {
        (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
        requireActivity().title = toolbarTitle
    }

    /**
     * Reached through the HomeNavigation contract; it re-reads currentUser so the header shows any
     * user change made while this screen was not selected.
     */
    override fun onSelected() {
        updateUserHeader()
    }

    /**
     * With a user, loads the circle-cropped photo over a tinted placeholder and shows the tertiary
     * group logo when it is non-blank, or the default toolbar logo otherwise; with no user, only
     * the tinted placeholder is set on the profile image and the logo is left as it was.
     */
    open fun updateUserHeader() {
        viewModel.currentUser?.let { user ->
            Glide.with(this)
                .load(user.photo)
                .placeholder(
                    DrawableTintHelper.getTintedDrawable(
                        requireActivity(),
                        R.drawable.img_placeholder_profile,
                        R.color.on_primary_alternative
                    )
                )
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transition(GlideRequestOptions.defaultTransition())
                .into(binding.homeImageProfile)

            if (!user.tertiaryGroup?.logo.isNullOrBlank()) {
                binding.homeContentImageLogo.setImageDrawable(null)
                binding.homeContentImageLogo.loadImageOrClear(user.tertiaryGroup?.logo)
            } else {
                binding.homeContentImageLogo.setImageDrawable(
                    DrawableTintHelper.getDrawable(
                        requireContext(),
                        R.drawable.ic_logo_toolbar
                    )
                )
            }
        } ?: run {
            binding.homeImageProfile.setImageDrawable(
                DrawableTintHelper.getTintedDrawable(
                    requireActivity(),
                    R.drawable.img_placeholder_profile,
                    R.color.on_primary_alternative
                )
            )
        }
    }

    /**
     * setupContentViews runs before the profile check, so a subclass's views are in place before
     * any confirmation sheet is shown.
     */
    private fun setupContent() {
        setupContentViews()
        checkProfileValidation()
    }

    /**
     * Hides the scroll content together with loading and error, leaving only the empty container
     * with its fixed message; tapping it calls refresh.
     */
    private fun showEmptyState() {
        binding.homeViewEmpty.viewContainerEmpty.visible()
        binding.homeViewLoading.viewContainerLoad.gone()
        binding.homeViewError.viewContainerError.gone()
        binding.homeContainerScroll.gone()

        binding.homeViewEmpty.txtMessage.setText(R.string.home_pro_msg_empty)
    }

    /**
     * The message is the text carried by Resource.Error; tapping the error container calls
     * viewModel.refresh().
     */
    private fun showErrorState(message: String) {
        binding.homeViewLoading.viewContainerLoad.gone()
        binding.homeContainerScroll.gone()
        binding.homeViewEmpty.viewContainerEmpty.gone()

        binding.homeViewError.viewContainerError.visible()
        binding.homeViewError.txtMessage.text = message
    }

    /**
     * Reached on Resource.Processing; it makes the loading container visible and hides scroll,
     * empty and error.
     */
    private fun showContent() {
        binding.homeViewLoading.viewContainerLoad.visible()
        binding.homeContainerScroll.gone()
        binding.homeViewEmpty.viewContainerEmpty.gone()
        binding.homeViewError.viewContainerError.gone()
    }

    private fun setLiveButtonVisible(show: Boolean) {
        if (show) binding.homeContainerBtnLive.visible() else binding.homeContainerBtnLive.gone()
    }

    /**
     * Any count above zero shows the badge without a number; zero or a negative count hides it.
     */
    private fun setNotificationBadge(unreadCount: Int) {
        if (unreadCount > 0) {
            binding.homeViewNotificationBadge.visible()
        } else {
            binding.homeViewNotificationBadge.gone()
        }
    }

    /**
     * Runs on every onResume; unlike updateUserHeader it loads even without a current user,
     * passing user?.photo, which is then null.
     */
    private fun loadProfilePhoto() {
        val user = viewModel.currentUser
        Glide.with(this)
            .load(user?.photo)
            .placeholder(
                DrawableTintHelper.getTintedDrawable(
                    requireActivity(),
                    R.drawable.img_placeholder_profile,
                    R.color.on_primary_alternative
                )
            )
            .apply(RequestOptions.circleCropTransform())
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .transition(GlideRequestOptions.defaultTransition())
            .into(binding.homeImageProfile)
    }

    private fun observeViewModel() {
        // Each subscription is tied to viewLifecycleOwner, and LiveData delivers values only once
        // that owner is started, which is after onViewCreated has returned and setupDallatixList
        // has assigned the list fragment.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is Resource.Processed -> renderHome(state.data)
                is Resource.Processing -> showContent()
                is Resource.Error -> showErrorState(state.message)
            }
        }
        viewModel.dallatixLiveData.observe(viewLifecycleOwner) { dallatix ->
            showDallatix(dallatix)
        }

        viewModel.newsLiveData.observe(viewLifecycleOwner) { news ->
            adapter.submitList(news)
        }

        viewModel.bannersLiveData.observe(viewLifecycleOwner) { banners ->
            binding.homeViewBanner.setBanners(banners)
        }

        // A null or empty list hides the radio slot; any other emission makes it visible and
        // replaces its content with a new HomeProRadioFragment through the activity's fragment
        // manager, so each such emission recreates that fragment with an empty Bundle.
        viewModel.radiosLiveData.observe(viewLifecycleOwner) { radios ->
            when {
                radios.isNullOrEmpty() -> {
                    binding.homeRadioFragmentView.gone()
                }

                else -> {
                    binding.homeRadioFragmentView.visible()

                    requireActivity()
                        .supportFragmentManager
                        .beginTransaction()
                        .replace(
                            R.id.home_radio_fragment_view,
                            HomeProRadioFragment::class.java,
                            Bundle()
                        )
                        .commit()
                }
            }
        }

        viewModel.unreadCount.observe(viewLifecycleOwner) { totalUnread ->
            setNotificationBadge(totalUnread)
        }

        // The ?. call drops an emission if dallatixListFragment is still null.
        viewModel.latestPreachesLiveData.observe(viewLifecycleOwner) {
            // The home list gets all preaches as one page, without paging info
            dallatixListFragment?.showPreaches(PagedList(PageInfo(0L, null, 0L, 0L), it))
        }
    }

    /**
     * Read from the binding, so it is only valid after onCreateView has run.
     */
    override val toolbar: Toolbar get() = binding.toolbar

    override val toolbarTitle: String get() = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without the container, so the layout params of the root view are not resolved
        // against a parent.
        binding  = HomeBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Reloading here lets a photo changed on another screen, such as the profile menu, appear when
     * the user returns.
     */
    override fun onResume() {
        super.onResume()
        loadProfilePhoto()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupContent()
        updateUserHeader()
        setupClickListeners()
        observeViewModel()
        setupDallatixList()
    }

    /**
     * Shows the scroll content and hides the loading, empty and error containers; renderHome calls
     * it first so each Processed state starts from the content view.
     */
    private fun showLoading() {
        binding.homeViewLoading.viewContainerLoad.gone()
        binding.homeViewError.viewContainerError.gone()
        binding.homeViewEmpty.viewContainerEmpty.gone()
        binding.homeContainerScroll.visible()
    }

    open fun showExclusiveContentDialog() {
        val fragmentManager = requireActivity().supportFragmentManager
        ExclusiveContentFragment.newInstance()
            .show(fragmentManager, "ExclusiveContentFragment")
    }

    /**
     * The screen counts as empty only when highlight, latest preaches, banners and news are all
     * false; hasMoreNews and hasLiveNow play no part in that test. Example: with only hasBanners
     * true, the scroll stays visible, the banner group is shown and the other three sections are
     * hidden.
     */
    open fun renderHome(home: HomeUI) {
        showLoading()

        when {
            !home.hasHighlightDallatix &&
                    !home.hasLatestPreaches &&
                    !home.hasBanners &&
                    !home.hasNews -> {
                showEmptyState()
            }

            else -> {
                if (home.hasHighlightDallatix) binding.homeContainerLastDallatix.root.visible() else binding.homeContainerLastDallatix.root.gone()
                if (home.hasLatestPreaches) binding.homeProDallatixList.visible() else binding.homeProDallatixList.gone()
                if (home.hasBanners) binding.homeGroupBanner.visible() else binding.homeGroupBanner.gone()
                if (home.hasNews) binding.homeGroupNews.visible() else binding.homeGroupNews.gone()

                setNewsVisible(home.hasMoreNews)
                setLiveButtonVisible(home.hasLiveNow)
            }
        }
    }

    /**
     * Always returns false to the navigation contract.
     */
    override fun handleBackPressed(): Boolean = false

    open fun openLiveHome() {
        LiveHomeActivity.start(
            requireActivity(),
            getString(R.string.live_home_title)
        )
    }

    open fun openProfileMenu() {
        ProfileMenuActivity.start(
            requireActivity()
        )
    }

    /**
     * The check is skipped when the is_new_profile_enabled resource is false; a null current user
     * or a null wasUserValidated counts as unvalidated.
     */
    private fun checkProfileValidation() {
        if (!resources.getBoolean(R.bool.is_new_profile_enabled)) return
        if (SessionManager.getInstance().getCurrentUser()?.wasUserValidated != true &&
            childFragmentManager.findFragmentByTag("customDialog") == null
        ) {
            // The sheet cannot be dismissed by back or an outside tap, and it is shown on each
            // view creation while the user stays unvalidated and no sheet is already present.
            val sheet = ConfirmProfileFragment().apply { isCancelable = false }
            sheet.show(childFragmentManager, "customDialog")
        }
    }

    private fun showDallatix(dallatix: Dallatix?) {
        // A null dallatix leaves the previously bound item in place.
        dallatix ?: return

        // A null id is passed to the detail screen as 0.
        binding.dallatixItem = DallatixItem(
            dallatix,
            object : DallatixListener {
                // 556 is the request code for the detail screen
                override fun onDallatixClick(dallatix: Dallatix) = DallatixDetailActivity.start(
                    requireActivity(),
                    dallatix.id ?: 0,
                    556
                )
            },
        )
    }

    /**
     * The error and empty containers both retry through viewModel.refresh(), whose result comes
     * back through the state observer.
     */
    open fun setupClickListeners() {
        binding.homeImageProfile.setOnClickListener { openProfileMenu() }
        binding.homeContainerBtnLive.setOnClickListener { openLiveHome() }
        binding.homeViewError.viewContainerError.setOnClickListener { viewModel.refresh() }
        binding.homeViewEmpty.viewContainerEmpty.setOnClickListener { viewModel.refresh() }

        binding.homeBtnSeeMoreNews.setOnClickListener {
            NewsListActivity.start(requireActivity())
        }

        // A long press on the logo opens a dialog with fixed version text and an OK button that
        // dismisses it; returning false leaves the long press unconsumed.
        binding.homeContentImageLogo.setOnLongClickListener {
            DialogFactory.create(
                requireActivity(),
                "Versão App",
                "Nome: 29.0.0\n\nCódigo: 1290000",
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                getString(R.string.ok),
            ).show()
            false
        }
    }

    /**
     * Called from setupContent during onViewCreated, before the profile check and before any
     * observer is registered.
     */
    abstract fun setupContentViews()

    /**
     * Called from renderHome with hasMoreNews whenever the screen is not empty.
     */
    abstract fun setNewsVisible(show: Boolean)

    /**
     * Receives every newsLiveData emission through submitList.
     */
    abstract val adapter: NewsAdapter<*>
}
