/*
 * Runs the profile menu screen, which shows a list or two-column grid of menu items from the view
 * model, a profile-completion progress bar, a settings action in the toolbar and a profile photo
 * updater. onCreate builds the binding, toolbar, image picker and loading dialog before bindAll
 * starts observing, so both lateinit fields exist before any observer uses them. Item taps go to
 * the view model's onMenuItemClick, and its navigation value makes this activity run a registered
 * menu action, open profile editing or start the image picker. A picked image path is sent to the
 * view model, and its photo update state drives the loading dialog, the Glide reload and a
 * snackbar. Results from launched screens arrive in onActivityResult, keyed by fixed request
 * codes.
 */
package br.com.velrerix.presentation.profile.menu

import home.menu.MenuAdapter
import home.menu.SingleItemMenuAdapter
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.ActivityProfileMenuBinding
import br.com.velrerix.domain.model.home.menu.Menu
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.home.model.MenuItemModel
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.profile.ProfileNavigationOptions
import br.com.velrerix.presentation.profile.confirm_profile.ConfirmProfileFragment
import br.com.velrerix.presentation.profile.home.page.ProfileHomeActivity
import br.com.velrerix.presentation.settings.home.SettingsActivity
import br.com.velrerix.presentation.user.profile.PersonalDataActivity
import br.com.velrerix.presentation.utils.management.image_picker.ImagePicker
import br.com.velrerix.presentation.utils.management.image_picker.ImagePickerCallback
import br.com.velrerix.presentation.utils.management.image_picker.ImagePickerListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import decoration.GridItemDecoration
import app.ui.decoration.ItemOffsetDecoration
import app.ui.decoration.ItemSpaceDecoration
import viewbinding.ViewBindingFactory
import dialogs.LoadingDialog
import dialogs.LoadingDialog2
import presentation.helpers.SnackbarUtils
import app.menu.action.MenuActionRegistry
import org.koin.androidx.viewmodel.ext.android.viewModel
import session.SessionManager

class ProfileMenuActivity :
    BaseActivity(),
    ImagePickerListener,
    ImagePickerCallback {
    /**
     * Needs only an Activity to launch from and passes no extras, so the screen loads its own data
     * through the view model on resume.
     */
    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(
                Intent(activity, ProfileMenuActivity::class.java),
            )
        }
    }

    /**
     * onCreate sets this binding's lifecycle owner and view model, so the layout's own expressions
     * can observe LiveData.
     */
    private val binding by ViewBindingFactory.create<ActivityProfileMenuBinding>(R.layout.activity_profile_menu)

    private val viewModel: ProfileMenuViewModel by viewModel()

    /**
     * Set in initImagePicker during onCreate, and every override that calls it, including the
     * camera, gallery and crop results, depends on onCreate having run first.
     */
    private lateinit var imagePickerManagement: ImagePicker

    /**
     * Built by initLoadingDialog as a non-cancelable LoadingDialog2, it is shown while the photo
     * upload is LOADING and cancelled on every other status.
     */
    private lateinit var mLoadingDialog: LoadingDialog

    private var bottomSheet: BottomSheetDialogFragment? = null

    private fun bindMenuItems() {
        // Reconfigures the list each time the menu emits. GRID gives a two-column vertical
        // staggered grid with equal micro spacing on three sides, and any other type gives a
        // vertical list with tiny item spacing plus micro offsets.
        viewModel.menu.observe(this) { menu ->
            val menuItems =
                menu.items.map {
                    // Each model sends its click to viewModel.onMenuItemClick, so the view model
                    // handles the tap rather than this activity.
                    MenuItemModel(it, this).apply { setOnItemClick(viewModel::onMenuItemClick) }
                }
            if (menu.type == Menu.Type.GRID) {
                val adapter = MenuAdapter(this, menuItems)
                binding.menuItemsRecyclerView.setHasFixedSize(false)
                binding.menuItemsRecyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                binding.menuItemsRecyclerView.addItemDecoration(
                    GridItemDecoration(
                        resources.getDimension(R.dimen.padding_or_margin_micro).toInt(),
                        resources.getDimension(R.dimen.padding_or_margin_micro).toInt(),
                        resources.getDimension(R.dimen.padding_or_margin_micro).toInt(),
                    ),
                )
                binding.menuItemsRecyclerView.adapter = adapter
            } else {
                val adapter = SingleItemMenuAdapter(this, this@ProfileMenuActivity, menuItems)
                binding.menuItemsRecyclerView.layoutManager =
                    LinearLayoutManager(binding.root.context, LinearLayoutManager.VERTICAL, false)
                val itemSpace = resources.getDimension(R.dimen.padding_or_margin_tiny).toInt()
                binding.menuItemsRecyclerView.addItemDecoration(
                    ItemSpaceDecoration(
                        itemSpace,
                        false,
                    ),
                )
                val itemPadding = resources.getDimension(R.dimen.padding_or_margin_micro).toInt()
                binding.menuItemsRecyclerView.addItemDecoration(ItemOffsetDecoration(itemPadding))
                binding.menuItemsRecyclerView.adapter = adapter
            }
        }
    }

    /**
     * handleMenuItemAction uses this registry to find a MenuItem's action, and an
     * IllegalArgumentException it throws is shown as a toast instead of crashing.
     */
    private val menuActions = MenuActionRegistry()

    private fun bindNavigation() {
        // navigation keeps its last value; one already held here was handled by an earlier
        // instance of this screen (before a rotation) and is skipped once.
        var handled = viewModel.navigation.value
        // The comparison uses identity (===), so an equal but new event object posted later still
        // runs. handled is cleared after the first emission either way, so only the replayed value
        // is skipped.
        viewModel.navigation.observe(this) { profileNavigation ->
            if (profileNavigation != null && profileNavigation === handled) {
                handled = null
                return@observe
            }
            handled = null
            // Only EXECUTE_MENU_ACTION reads extra, which holds the tapped item. Options with no
            // branch do nothing.
            when (profileNavigation.options) {
                ProfileNavigationOptions.EXECUTE_MENU_ACTION -> handleMenuItemAction(profileNavigation.extra)
                ProfileNavigationOptions.EDIT_PROFILE -> openEditProfile()
                ProfileNavigationOptions.PHOTO_PICKER -> openPhotoPicker()
                else -> Unit
            }
        }
    }

    private fun bindProgressBar() {
        // When the new profile flag is off, the bar is hidden and progress is never observed, so
        // later progress values do not affect the view.
        if (!resources.getBoolean(R.bool.is_new_profile_enabled)) {
            binding.progress.gone()
            return
        }
        viewModel.progress.observe(this) { progressUIState ->
            when (progressUIState.error) {
                ProfileMenuViewModel.ProgressUiState.ProgressError.NoError -> updateErrorProgress(progressUIState.value)
                else -> updateSuccessProgress(progressUIState.value)
            }
        }
    }

    private fun bindMenuProvider() {
        // Inflates profile_menu into the toolbar and consumes only the configuration item. Other
        // items return false so other handlers can take them.
        addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(
                    menu: android.view.Menu,
                    menuInflater: MenuInflater,
                ) {
                    menuInflater.inflate(R.menu.profile_menu, menu)
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    return if (menuItem.itemId == R.id.profile_menu_configuration) {
                        // Settings opens only when the session has a user with an email. Without
                        // one, the tap is still reported as handled and nothing happens.
                        SessionManager.getInstance().getUserPerson()?.email?.let { email ->
                            SettingsActivity.start(this@ProfileMenuActivity, email)
                        }
                        true
                    } else {
                        false
                    }
                }
            },
        )
    }

    private fun bindUserResponse() {
        viewModel.updatePhotoState.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    mLoadingDialog.cancel()
                    // The picture shown comes from the picker's own imageUri, not from the
                    // response. If the picker holds no uri, the old photo stays.
                    imagePickerManagement.imageUri?.let { path -> loadProfileImage(path) }
                    SnackbarUtils.showSuccess(this, R.string.profile_home_update_image_success_label)
                }

                // LOADING shows the blocking dialog, and every other status, including ones not
                // listed, cancels it.
                Status.LOADING -> mLoadingDialog.show()
                Status.ERROR -> {
                    mLoadingDialog.cancel()
                    SnackbarUtils.showError(this, it.error?.message)
                }

                else -> mLoadingDialog.cancel()
            }
        }
    }

    /**
     * Called once from onCreate after the picker and dialog are built. Each observer uses this
     * activity as owner, so a recreated activity registers its own set.
     */
    private fun bindAll() {
        bindMenuItems()
        bindNavigation()
        bindUserResponse()
        bindProgressBar()
        bindMenuProvider()
    }

    private fun handleMenuItemAction(extra: Any?) {
        // extra is typed Any?, so a value that is not a menu action item is ignored without any
        // message.
        val item = extra as? app.menu.action.MenuItem
        if (item != null) {
            try {
                menuActions.handle(item, this@ProfileMenuActivity)
            } catch (e: IllegalArgumentException) {
                Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * With the flag off, PersonalDataActivity opens under code 10000, and an OK result reloads the
     * profile. With the flag on, a validated user goes to ProfileHomeActivity under 97. A missing
     * user or a missing validation value counts as unvalidated and gets a confirm dialog that
     * cannot be dismissed.
     */
    private fun openEditProfile() {
        if (!resources.getBoolean(R.bool.is_new_profile_enabled)) {
            startActivityForResult(
                Intent(this, PersonalDataActivity::class.java),
                10000,
            )
            return
        }
        val isUserConfirmed = SessionManager.getInstance().getUserPerson()?.wasUserValidated ?: false
        if (isUserConfirmed) {
            startActivityForResult(
                Intent(this, ProfileHomeActivity::class.java),
                97,
            )
        } else {
            ConfirmProfileFragment().apply { isCancelable = false }.show(supportFragmentManager, "customDialog")
        }
    }

    /**
     * Stays inert while the new profile flag is off, even when navigation asks for PHOTO_PICKER.
     */
    override fun openPhotoPicker() {
        if (!resources.getBoolean(R.bool.is_new_profile_enabled)) {
            return
        }
        // The picker's sheet offers camera or gallery; the cropped image comes back to
        // onPhotoSelected.
        imagePickerManagement.pickImage()
    }

    /**
     * Both progress helpers set the same value and differ only in the bar's status flag and the
     * pendencies title colour, error versus on_surface.
     */
    private fun updateErrorProgress(progress: Float) {
        binding.progress.setProgress(progress)
        binding.progress.setStatus(false)
        binding.pendenciesLabelTitle.setTextColor(ContextCompat.getColor(this, R.color.error))
    }

    private fun updateSuccessProgress(progress: Float) {
        binding.progress.setProgress(progress)
        binding.progress.setStatus(true)
        binding.pendenciesLabelTitle.setTextColor(ContextCompat.getColor(this, R.color.on_surface))
    }

    private fun setupToolbar() {
        setupToolbar(binding.toolbarDefault.toolbar)
        setTitle(getString(R.string.profile_home_toolbar_title))
    }

    private fun initImagePicker() {
        imagePickerManagement =
            ImagePicker(this, true, true, this)
    }

    /**
     * Has the same effect as releaseImagePicker, since both only cancel the current pick.
     */
    override fun resetImagePicker() {
        imagePickerManagement.cancel()
    }

    private fun initLoadingDialog() {
        mLoadingDialog =
            LoadingDialog2.Builder(this)
                .setCancelable(false)
                .setTexts(R.string.profile_home_update_image_title_request, R.string.profile_home_update_image_subtitle_request)
                .build()
    }

    /**
     * Glide's disk cache is skipped, so a file replaced at the same uri is not read back from a
     * cached copy. The bitmap is cropped to a circle.
     */
    private fun loadProfileImage(uri: Uri) {
        Glide.with(this)
            .asBitmap()
            .load(uri)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .circleCrop()
            .into(binding.profileImage)
    }

    /**
     * Sends the picked path to the view model, and its updatePhotoState then drives the dialog,
     * the image reload and the snackbar in bindUserResponse.
     */
    override fun onPhotoSelected(path: String) {
        bottomSheet?.dismiss()
        viewModel.updateUserPhoto(path)
    }

    override fun dismissBottomSheet() {
        bottomSheet?.dismiss()
    }

    /**
     * The cases are checked in order and at most one runs. Camera (99) and gallery (98) results
     * are forwarded only on RESULT_OK, while the crop result (69) is forwarded with its result
     * code so the picker decides what a non-OK crop means. For 97, the returned intent must carry
     * args_pendency as true; the bar then shows the current progress as success and the view
     * model's progress is reset.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for request codes 99, 98 and 69 are handed to the image picker
        when {
            requestCode == 10000 && resultCode == RESULT_OK -> {
                viewModel.loadUserProfile()
            }

            requestCode == 99 && resultCode == RESULT_OK -> {
                imagePickerManagement.onCameraResult(data)
            }

            requestCode == 98 && resultCode == RESULT_OK -> {
                imagePickerManagement.onGalleryResult(data)
            }

            requestCode == 69 -> {
                imagePickerManagement.onCropResult(resultCode, data)
            }

            requestCode == 97 && data?.getBooleanExtra("br.com.velrerix.args_pendency", false) == true -> {
                val uiState = viewModel.progress.value!!
                updateSuccessProgress(uiState.value)
                viewModel.resetProgress()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lifecycle owner and view model go onto the binding before any observer is bound, so
        // layout expressions track LiveData from the first frame.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        setupToolbar()
        // The picker and dialog must exist before bindAll, because the photo state observer uses
        // both lateinit fields.
        initImagePicker()
        initLoadingDialog()
        bindAll()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate and each return from a
        // launched screen. Because onActivityResult runs before onResume, an OK result for 10000
        // loads the profile twice.
        viewModel.loadUserProfile()
    }

    override fun releaseImagePicker() {
        imagePickerManagement.cancel()
    }
}
