/*
 * Shows the signed-in user's profile screen: photo, a server-driven menu, a feeling card and a
 * progress indicator. The view is inflated in onCreateView, and onViewCreated then builds the
 * loading dialog, sets up the toolbar and feeling card, and subscribes to each ViewModel stream.
 * Every later change arrives as LiveData or Flow state that switches views between loading,
 * content and error. Clicks go back to the ViewModel, and its navigation events come back here to
 * open activities or run menu actions. onResume reloads the photo and profile each time the screen
 * returns to the foreground.
 */
package br.com.velrerix.presentation.profile

import app.menu.action.MenuActionRegistry
import app.menu.action.MenuItem
import home.menu.LiveActiveListener
import home.menu.MenuAdapter
import home.menu.SingleItemMenuAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import br.com.velrerix.activities.HomeActivity
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.home.menu.Menu
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.base.extensions.visible
import br.com.velrerix.presentation.feeling.entities.FeelingTypePresentation
import br.com.velrerix.presentation.home.model.MenuItemModel
import br.com.velrerix.presentation.home.pro.HomeProActivity
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.profile.menu.ProfileMenuActivity
import colors.ColorResources
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import br.com.velrerix.databinding.ProfileFragmentBinding
import app.ui.decoration.EdgeSpaceDecoration
import decoration.GridItemDecoration
import app.ui.decoration.ItemOffsetDecoration
import app.ui.decoration.ItemSpaceDecoration
import dialogs.LoadingDialog2
import app.feeling.FeelingSummary
import presentation.helpers.SnackbarHelper
import presentation.helpers.SnackbarUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import share.ShareContent
import presentation.helpers.ShareHelper
import app.ui.model.UiState

/**
 * As a HomeProActivity.HomeNavigation, the fragment gives its host a toolbar and title and does
 * not consume back presses.
 */
class ProfileFragment : Fragment(), HomeProActivity.HomeNavigation {
    /**
     * Assigned in onCreateView, so toolbar, and every method that touches views, is valid only
     * after that call.
     */
    private lateinit var binding: ProfileFragmentBinding

    override val toolbarTitle: String
        get() = getString(R.string.profile_home_toolbar_title)

    override val toolbar: Toolbar
        get() = binding.toolbarDefault.toolbar

    private val viewModel: ProfileViewModel by viewModel()

    /**
     * Built in onViewCreated before bindViews registers the observer that shows and cancels it.
     */
    private lateinit var mLoadingDialog: LoadingDialog2

    /**
     * Holds whichever menu adapter was built last, grid or list, so live-active updates reach it;
     * it stays null until the first menu loads, and updates before then are dropped.
     */
    private var adapter: LiveActiveListener? = null

    private val menuItemActionHandler = MenuActionRegistry()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Sets the fragment factory on the activity's fragment manager again each time this view
        // is created.
        requireActivity().supportFragmentManager.fragmentFactory = ProfileFragmentFactory()

        binding = ProfileFragmentBinding.inflate(inflater)
        // Ties data-binding expressions to the view lifecycle, so they stop updating once the view
        // is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        setHasOptionsMenu(true)
        return binding.root
    }

    /**
     * Runs after onViewCreated and again on every return to the screen, so the photo and profile
     * are fetched anew each time.
     */
    override fun onResume() {
        super.onResume()
        refreshData()

        viewModel.refreshProfile()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the dialog must exist before bindViews, and setupFeelingCard starts the
        // feeling load that bindFeelingButton collects.
        createLoadingDialog()
        setupToolbar()
        setupFeelingCard()
        bindViews()
        setupListeners()
    }

    override fun handleBackPressed(): Boolean = false

    override fun onSelected() {}

    private fun bindViews() {
        bindMenuItems()
        bindNavigation()
        bindUserResponse()
        bindIsLiveActive()
        bindProgressBar()
        observeShareResponse()
        bindFeelingButton()
    }

    private fun refreshData() {
        loadUserPhoto()
    }

    /**
     * Idle leaves the menu views as they are; the other three states each show exactly one of
     * loading, error or the list.
     */
    private fun bindMenuItems() {
        viewModel.menuResult.observe(viewLifecycleOwner) { menuState ->
            when (menuState) {
                is UiState.Processing -> showMenuLoading()
                is UiState.Processed -> onMenuLoadedSuccessfully(menuState.data)
                is UiState.Error -> onMenuError()
                is UiState.Idle -> {}
            }
        }
    }

    private fun bindFeelingButton() {
        // Collecting in the view lifecycle scope ends collection when the view is destroyed and
        // restarts it with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.feelingStateFlow.collectLatest { state ->
                when (state) {
                    is UiState.Idle -> Unit
                    is UiState.Processing -> showFeelingPrompt()
                    is UiState.Processed -> showFeeling(state.data)
                    is UiState.Error -> showFeelingError()
                }
            }
        }
    }

    /**
     * A null canAnswer counts as false. For example, canAnswer null shows the button as not
     * clickable and takes the else branch, passing feelingType?.type, which may be null, to
     * fromType. Only canAnswer true shows the prompt title and happy icon.
     */
    private fun showFeeling(feelingSummary: FeelingSummary) {
        setFeelingButtonEnabled(feelingSummary.canAnswer ?: false)

        if (feelingSummary.canAnswer == true) {
            binding.feelingTitle.text = getText(R.string.feeling_main_dialog_title)
            binding.feelingIcon.setImageResource(R.drawable.feeling_happy_icon)
        } else {
            val feelingType = FeelingTypePresentation.fromType(feelingSummary.feelingType?.type)
            binding.feelingTitle.text = getText(feelingType.textResourceId)
            binding.feelingIcon.setImageResource(feelingType.image)
        }
    }

    /**
     * The button stays visible but not clickable, with an error title and the FAITHLESSNESS image.
     */
    private fun showFeelingError() {
        setFeelingButtonEnabled(false)
        binding.feelingTitle.text = getText(R.string.feeling_main_dialog_unknown_error)
        binding.feelingIcon.setImageResource(FeelingTypePresentation.FAITHLESSNESS.image)
    }

    /**
     * While the feeling loads, the card button is hidden and the FAB is shown;
     * setFeelingButtonEnabled later reverses both.
     */
    private fun showFeelingPrompt() {
        binding.profileFragmentFeelingBtn.gone()
        binding.fab.show()
    }

    /**
     * The button is always made visible, and only its clickability and focus follow enabled.
     */
    private fun setFeelingButtonEnabled(enabled: Boolean) {
        binding.fab.hide()
        binding.profileFragmentFeelingBtn.isClickable = enabled
        binding.profileFragmentFeelingBtn.isFocusable = enabled
        binding.profileFragmentFeelingBtn.visible()
    }

    private fun bindNavigation() {
        viewModel.navigationEvents.observe(
            viewLifecycleOwner,
        ) {
            // Options other than these two are ignored.
            when (it.options) {
                ProfileNavigationOptions.EDIT_PROFILE -> openProfileMenu()
                ProfileNavigationOptions.EXECUTE_MENU_ACTION -> executeMenuAction(it.extra)
                else -> {}
            }
        }
    }

    /**
     * Observes feelingResults: LOADING shows the blocking dialog, and every other status cancels
     * it. ERROR also shows a snackbar whose message may be null.
     */
    private fun bindUserResponse() {
        viewModel.feelingResults.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.SUCCESS -> mLoadingDialog.cancel()
                Status.ERROR -> {
                    mLoadingDialog.cancel()
                    SnackbarUtils.show(requireActivity(), result.error?.message)
                }
                Status.LOADING -> mLoadingDialog.show()
                else -> mLoadingDialog.cancel()
            }
        }
    }

    private fun bindIsLiveActive() {
        viewModel.isLiveActiveData.observe(viewLifecycleOwner) { isLiveActive ->
            adapter?.setLiveActive(isLiveActive)
        }
    }

    /**
     * When the resource flag is false, the progress view is hidden and no observer is registered,
     * so progressState never drives the view.
     */
    private fun bindProgressBar() {
        val isNewProfileEnabled =
            resources.getBoolean(
                R.bool.is_new_profile_enabled,
            )

        if (!isNewProfileEnabled) {
            binding.progress.gone()
            return
        }

        viewModel.progressState.observe(viewLifecycleOwner) { progressState ->
            when (progressState.error) {
                ProfileViewModel.ProgressUiState.ProgressError.ProgressErrorNone -> {
                    showProgressError(progressState.value)
                }
                else -> showProgressSuccess(progressState.value)
            }
        }
    }

    private fun observeShareResponse() {
        viewModel.shareResults.observe(viewLifecycleOwner) { result ->

            if (result.status == Status.SUCCESS) {
                // A null name or URL is passed on as an empty string. Statuses other than SUCCESS
                // and ERROR are ignored.
                val shareContent = result.data as ShareContent

                ShareHelper.share(requireContext(), shareContent.contentName.orEmpty(), shareContent.shareUrl.orEmpty(), getString(R.string.share_action))
            } else if (result.status == Status.ERROR) {
                SnackbarHelper.showResWithCallback(
                    requireContext(),
                    binding.root,
                    R.string.share_error,
                )
            }
        }
    }

    /**
     * Tapping the error view asks the ViewModel to reload the menu; each error sets the listener
     * again, replacing the previous one.
     */
    private fun onMenuError() {
        binding.profileFragmentMenuRecyclerView.gone()
        binding.profileFragmentMenuLoading.viewContainerLoad.gone()
        binding.profileFragmentMenuError.viewContainerError.apply {
            visible()
            setOnClickListener {
                viewModel.reloadMenu()
            }
        }
    }

    private fun onMenuLoadedSuccessfully(menu: Menu) {
        // Each domain item is wrapped with its click sent to viewModel.onMenuItemClick. Any type
        // other than GRID is shown as a list.
        val menuItemsModel: List<MenuItemModel> =
            menu.items.map {
                MenuItemModel(it, requireContext()).apply {
                    setOnItemClick(viewModel::onMenuItemClick)
                }
            }

        if (menu.type == Menu.Type.GRID) {
            showMenuAsGrid(menuItemsModel)
        } else {
            showMenuAsList(menuItemsModel)
        }

        // Loading and error views are hidden only after the adapter is attached, so the list
        // appears already filled.
        binding.profileFragmentMenuLoading.viewContainerLoad.gone()
        binding.profileFragmentMenuError.viewContainerError.gone()
        binding.profileFragmentMenuRecyclerView.visible()
    }

    private fun showMenuAsGrid(items: List<MenuItemModel>) {
        // Two vertical staggered columns, with the same micro dimension used for all three spacing
        // values of the decoration.
        val menuAdapter = MenuAdapter(viewLifecycleOwner, items)
        adapter = menuAdapter

        with(binding.profileFragmentMenuRecyclerView) {
            setHasFixedSize(false)
            // Nested scrolling is off so the list scrolls with its parent instead of on its own.
            isNestedScrollingEnabled = false
            layoutManager =
                StaggeredGridLayoutManager(
                    2,
                    StaggeredGridLayoutManager.VERTICAL,
                )
            addItemDecoration(
                GridItemDecoration(
                    resources.getDimension(R.dimen.padding_or_margin_micro).toInt(),
                    resources.getDimension(R.dimen.padding_or_margin_micro).toInt(),
                    resources.getDimension(R.dimen.padding_or_margin_micro).toInt(),
                ),
            )

            binding.profileFragmentMenuRecyclerView.adapter = menuAdapter
        }
    }

    private fun showMenuAsList(items: List<MenuItemModel>) {
        val menuAdapter =
            SingleItemMenuAdapter(
                requireContext(),
                viewLifecycleOwner,
                items,
            )
        adapter = menuAdapter

        with(binding.profileFragmentMenuRecyclerView) {
            layoutManager = LinearLayoutManager(binding.root.context)

            // getDimension returns pixels as a float, and toInt truncates them; the micro size is
            // used as offset and edge space, and the tiny size between items.
            val itemOffset = this@ProfileFragment.resources.getDimension(R.dimen.padding_or_margin_micro).toInt()
            val itemSpacing = this@ProfileFragment.resources.getDimension(R.dimen.padding_or_margin_tiny).toInt()

            addItemDecoration(ItemSpaceDecoration(itemSpacing, false))
            addItemDecoration(ItemOffsetDecoration(itemOffset, itemOffset))
            addItemDecoration(EdgeSpaceDecoration(itemOffset, true))

            binding.profileFragmentMenuRecyclerView.adapter = menuAdapter
        }
    }

    private fun showMenuLoading() {
        binding.profileFragmentMenuLoading.viewContainerLoad.visible()
        binding.profileFragmentMenuRecyclerView.gone()
        binding.profileFragmentMenuError.viewContainerError.gone()
    }

    private fun openProfileMenu() {
        // Launched without a request code, so the codes checked in onActivityResult do not come
        // from this launch.
        val intent = Intent(activity, ProfileMenuActivity::class.java)
        startActivity(intent)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 10000 with RESULT_OK refreshes the profile. Code 97 acts only if the
        // returned intent carries the pendency extra as true, in which case the bar is drawn in
        // its success style with the current value and the ViewModel is told to show the pending
        // progress.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            viewModel.refreshProfile()
            return
        } else if (requestCode == 97) {
            if (data?.getBooleanExtra("br.com.velrerix.args_pendency", false) == true) {
                showProgressSuccess(viewModel.progressState.value!!.value)
                viewModel.showPendingProgress()
            }
        }
    }

    /**
     * Marks the bar with a false status and colours the text with the error colour;
     * showProgressSuccess mirrors this with a true status and on_surface.
     */
    private fun showProgressError(value: Float) {
        binding.progress.setProgress(value)
        binding.progress.setStatus(false)

        binding.progressText.setTextColor(ColorResources.getColor(requireContext(), R.color.error))
    }

    private fun showProgressSuccess(value: Float) {
        binding.progress.setProgress(value)
        binding.progress.setStatus(true)

        binding.progressText.setTextColor(ColorResources.getColor(requireContext(), R.color.on_surface))
    }

    private fun setupToolbar() {
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.toolbarDefault.toolbar)
        // The activity title comes from profile_menu_toolbar_title, a different resource from the
        // toolbarTitle property.
        requireActivity().title = getString(R.string.profile_menu_toolbar_title)
    }

    private fun setupListeners() {
        // Opens HomeActivity with the feeling-notification extra through its openForResult, and
        // reloads the feeling when the callback runs; the cast requires the host to be a
        // HomeActivity.
        binding.profileFragmentFeelingBtn.setOnClickListener {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra("br.com.velrerix.presentation.feeling.bundle_feeling_notification", true)
            (requireActivity() as HomeActivity).openForResult(intent) { viewModel.reloadFeeling() }
        }
    }

    private fun createLoadingDialog() {
        // The dialog cannot be cancelled by the user, so only the status observer in
        // bindUserResponse closes it.
        mLoadingDialog =
            LoadingDialog2.Builder(requireContext())
                .setCancelable(false)
                .setTexts(
                    R.string.profile_home_update_image_title_request,
                    R.string.profile_home_update_image_subtitle_request,
                ).build()
    }

    private fun setupFeelingCard() {
        // When the flag is false, no feeling is loaded and the whole card is hidden.
        if (requireContext().resources.getBoolean(R.bool.has_feeling_notification)) {
            viewModel.loadLatestFeeling()
        } else {
            binding.profileFragmentCardFeelingContainer.gone()
        }
    }

    private fun loadUserPhoto() {
        // A null person passes a null model to Glide, which then shows the placeholder, as it does
        // for a member without a photo.
        val person = viewModel.getCurrentUserPerson()
        // With disk caching off, a changed photo is not served from Glide's disk cache; circleCrop
        // crops the bitmap to a circle.
        Glide
            .with(this)
            .asBitmap()
            .load(person?.photo)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .circleCrop()
            .placeholder(R.drawable.img_placeholder_profile)
            .into(binding.profileFragmentUserPhoto)
    }

    /**
     * The extra is untyped; anything that is not a MenuItem is ignored without feedback, and an
     * IllegalArgumentException from the registry is shown as a short toast.
     */
    private fun executeMenuAction(action: Any?) {
        if (action !is MenuItem) return

        try {
            menuItemActionHandler.handle(action, requireContext())
        } catch (ex: IllegalArgumentException) {
            Toast.makeText(requireContext(), ex.message, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * Attaches an empty arguments bundle, so the fragment reads no arguments.
         */
        fun newInstance(): Fragment {
            val args = Bundle()

            val fragment = ProfileFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
