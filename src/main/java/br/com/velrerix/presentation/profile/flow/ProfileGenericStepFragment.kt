/*
 * Shows one profile flow step: the step read from the arguments becomes a view through
 * ProfileStepViewFactory, and Next or Jump submit that view's view model with or without
 * validation. onNextStep marks this fragment as the activity-scoped ProfileFlowViewModel's
 * pendingAction, and the next change of its fields then builds a ProfileFlowProgress and opens one
 * of three non-cancelable dialogs. Their buttons end in onNext or onJump on the constructor
 * listener or, failing that, the host activity. Document uploads pick images through an
 * ImagePicker fed by onActivityResult, and the chosen path goes back to the upload view.
 */
package br.com.velrerix.presentation.profile.flow

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.base.extensions.hideKeyboard
import br.com.velrerix.presentation.profile.ProfileFragmentFactory
import br.com.velrerix.presentation.profile.flow.custom_views.ButtonTextSource
import br.com.velrerix.presentation.profile.flow.custom_views.ProfileStepViewFactory
import br.com.velrerix.presentation.profile.flow.custom_views.ViewModelHolder
import br.com.velrerix.presentation.profile.flow.custom_views.upload_documents.DocumentUploadListener
import br.com.velrerix.presentation.profile.flow.custom_views.upload_documents.ProfileStepUploadDocumentsView
import br.com.velrerix.presentation.profile.flow.custom_views.upload_documents.ProfileStepUploadDocumentsViewModel
import br.com.velrerix.presentation.utils.management.image_picker.ImagePicker
import br.com.velrerix.presentation.utils.management.image_picker.ImagePickerListener
import app.profile.item.ProfileFlowProgress
import app.profile.item.ProfileStepItem
import dialogs.LoadingDialog2
import presentation.helpers.SnackbarUtils
import br.com.velrerix.databinding.ProfileGenericStepBinding
import br.com.velrerix.databinding.ProfileStepBlockedDialogBinding
import br.com.velrerix.databinding.ProfileStepJumpDialogBinding
import br.com.velrerix.databinding.ProfileStepSaveDialogBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Both parameters default to null, which also gives the class a no-argument constructor, and
 * neither is written to the arguments.
 */
class ProfileGenericStepFragment(private val extraData: Any? = null, private val listener: ProfileFlowControlButtonsListener? = null) :
  Fragment(), ProfileStepNavigationListener, DocumentUploadListener, ImagePickerListener, ProfileStepHost {
  companion object {
    private const val PROFILE_STEP_PARAM = "br.com.velrerix.profile_step_key"

    fun newInstance(profileStep: ProfileStep, extraData: Any?, listener: ProfileFlowControlButtonsListener): ProfileGenericStepFragment {
      return ProfileGenericStepFragment(extraData, listener).apply {
        // The profileStep getter reads this key back with a non-null assertion, so a fragment made
        // without newInstance fails on first access.
        arguments = bundleOf(PROFILE_STEP_PARAM to profileStep)
      }
    }
  }

  // Kept in the arguments, so a fragment the system recreates still shows its step.
  private val profileStep: ProfileStep
    get() = requireArguments().getParcelable(PROFILE_STEP_PARAM)!!

  // A fragment the system recreates is given no listener; the host activity is always the one.
  private val profileFlowControlButtonsListener: ProfileFlowControlButtonsListener
    get() = listener ?: requireActivity() as ProfileFlowControlButtonsListener

  /**
   * Scoped to the activity, so every step fragment of the flow shares this instance, its fields
   * and its pendingAction.
   */
  private val viewModel: ProfileFlowViewModel by sharedViewModel()

  private lateinit var binding: ProfileGenericStepBinding
  private var loadingDialog: LoadingDialog2? = null
  private var imagePicker: ImagePicker? = null
  /**
   * Set only when the factory's view is a ViewModelHolder; while null, both buttons only hide the
   * keyboard.
   */
  private var currentStepView: ViewModelHolder? = null

  /**
   * Shows an error message to the user.
   * @param messageRes The error message string resource.
   */
  override fun showError(@StringRes messageRes: Int) {
    SnackbarUtils.showError(requireActivity(), requireContext().getString(messageRes))
  }

  fun attachDocumentListener(view: Any?) {
    if (view is ProfileStepUploadDocumentsView) {
      view.listener = this
    }
  }

  fun bindStepView(view: Any?) {
    if (view is ViewModelHolder) {
      currentStepView = view

      // Jump shows only for a required step that is not the last one, so the last step never shows
      // it; a view that is no ViewModelHolder leaves the layout's visibility as is.
      binding.jumpButton.isVisible = view.viewModel.isRequired && !viewModel.isLastStep()
    }
  }

  /**
   * Needs the binding from onCreateView, and each of the three helpers acts only if the view
   * implements its type.
   */
  fun addStepView() {
    val factory = ProfileStepViewFactory()
    val factoryView = factory.createView(requireContext(), viewLifecycleOwner, profileStep, parentFragmentManager)
    binding.container.addView(factoryView)

    bindStepView(factoryView)
    applyButtonLabels(factoryView)
    attachDocumentListener(factoryView)
  }

  // Shows the progress dialog when the data changes after this fragment submitted its step
  fun bindPatchArgs() {
    viewModel.fields.observe(viewLifecycleOwner) {
      // Identity check on the shared view model, so only the fragment whose step was submitted
      // reacts when several observe the same fields.
      if (viewModel.pendingAction == this) {
        onNextRequested()
      }
    }
  }

  fun applyButtonLabels(view: Any?) {
    if (view is ButtonTextSource) {
      // On the last step the save labels replace the view's own; a null resource from the view
      // keeps the layout's text.
      val saveNext = if (viewModel.isLastStep()) R.string.profile_flow_generic_fragment_next_button_save else view.nextButtonTextResource
      val saveJump = if (viewModel.isLastStep()) R.string.profile_flow_generic_fragment_jump_button_save else view.jumpButtonTextResource

      saveNext?.let { binding.nextButton.text = getString(saveNext) }
      saveJump?.let { binding.jumpButton.text = getString(saveJump) }
    }
  }

  fun onNextRequested() {
    // A fields value that is still null counts as 0 steps.
    val stepSize = viewModel.fields.value?.size ?: 0

    val progress = ProfileFlowProgress(viewModel.getProfileFlow(), stepSize)

    // Ordered flows always get the save dialog; otherwise a finished progress gets the blocked
    // dialog and an unfinished one the dialog offering both Jump and Next.
    if (viewModel.isOrdered) {
      showSaveDialog(progress)
    } else {
      if (progress.isFinished) {
        showBlockedDialog(progress)
      } else {
        showStepDialog(progress)
      }
    }
  }

  fun showSaveDialog(progress: ProfileFlowProgress) {
    val dialogBinding = ProfileStepSaveDialogBinding.inflate(layoutInflater)

    val builder = AlertDialog.Builder(requireContext())
    builder.setView(dialogBinding.root)
    // Back and outside taps do nothing, so the Next button, which ends in onNext, is the only way
    // out.
    builder.setCancelable(false)

    dialogBinding.lifecycleOwner = viewLifecycleOwner
    dialogBinding.progress = progress

    val dialog = builder.create()
    dialogBinding.nextButton.setOnClickListener {
      dialog.cancel()
      profileFlowControlButtonsListener.onNext()
    }

    // The transparent window background lets the inflated layout's own shape show instead of the
    // default dialog frame.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.show()
  }

  fun showStepDialog(progress: ProfileFlowProgress) {
    val dialogBinding = ProfileStepJumpDialogBinding.inflate(layoutInflater)

    val builder = AlertDialog.Builder(requireContext())
    builder.setView(dialogBinding.root)
    builder.setCancelable(false)

    dialogBinding.lifecycleOwner = viewLifecycleOwner
    dialogBinding.progress = progress

    val dialog = builder.create()
    dialogBinding.jumpButton.setOnClickListener {
      dialog.cancel()
      profileFlowControlButtonsListener.onJump()
    }

    dialogBinding.nextButton.setOnClickListener {
      dialog.cancel()
      profileFlowControlButtonsListener.onNext()
    }

    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.show()
  }

  override fun onPhotoCancelled() {
    imagePicker?.cancel()
  }

  /**
   * pendingAction is set first, so a fields change made during onStepFinished already passes the
   * check in bindPatchArgs; in this class only onDestroy clears it.
   */
  override fun onNextStep(nextStep: ProfileStepItem) {
    viewModel.pendingAction = this
    viewModel.onStepFinished(nextStep)
  }

  fun showBlockedDialog(progress: ProfileFlowProgress) {
    val dialogBinding = ProfileStepBlockedDialogBinding.inflate(layoutInflater)

    val builder = AlertDialog.Builder(requireContext())
    builder.setView(dialogBinding.root)
    builder.setCancelable(false)

    dialogBinding.lifecycleOwner = viewLifecycleOwner
    dialogBinding.progress = progress

    val dialog = builder.create()
    dialogBinding.nextButton.setOnClickListener {
      dialog.cancel()
      profileFlowControlButtonsListener.onNext()
    }

    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.show()
  }

  override fun onDocumentReady(data: ProfileStepUploadDocumentsViewModel.DocumentPayload) {
    viewModel.setDocument(data)
  }

  /**
   * Only the upload documents view takes a picked path; for any other step view the path is
   * dropped.
   */
  override fun onImageSelected(path: String) {
    (currentStepView as? ProfileStepUploadDocumentsView)?.uploadDocument(path)
  }

  fun setupImagePicker() {
    // Built anew with each view; it gets its camera, gallery and crop results through
    // onActivityResult below.
    imagePicker = ImagePicker(requireActivity(), true, true, this)
  }

  fun showLoadingDialog() {
    // Builds the dialog with the loading texts but does not show it.
    loadingDialog = LoadingDialog2.Builder(requireContext())
      .setTexts(R.string.profile_basic_info_loading_title, R.string.profile_basic_info_loading_subtitle)
      .build()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Code 99 goes to the picker's camera handler and 98 to its gallery handler, both only on
    // RESULT_OK; 69 goes to the crop handler with the result code whatever it is.
    if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
      imagePicker?.onCameraResult(data)
    } else if (requestCode == 98 && resultCode == Activity.RESULT_OK) {
      imagePicker?.onGalleryResult(data)
    } else if (requestCode == 69) {
      imagePicker?.onCropResult(resultCode, data)
    }
  }

  /**
   * The activity's fragment manager gets ProfileFragmentFactory, which builds ProfileFragment
   * directly.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // Configure the FragmentFactory for the flow
    requireActivity().supportFragmentManager.fragmentFactory = ProfileFragmentFactory()

    binding = ProfileGenericStepBinding.inflate(inflater)

    // Lets data-binding expressions in the layout observe LiveData while the view lives.
    binding.lifecycleOwner = viewLifecycleOwner

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    showLoadingDialog()

    addStepView()

    bindPatchArgs()

    setupImagePicker()

    binding.nextButton.setOnClickListener {
      hideKeyboard()

      // Validating submit; Jump below uses submitWithoutValidation. Both pass this fragment, which
      // implements ProfileStepNavigationListener and ProfileStepHost.
      currentStepView?.viewModel?.submit(this)
    }

    binding.jumpButton.setOnClickListener {
      hideKeyboard()

      currentStepView?.viewModel?.submitWithoutValidation(this)
    }
  }

  override fun onPickImage() {
    // Before setupImagePicker runs, imagePicker is null and this does nothing.
    imagePicker?.pickImage()
  }

  override fun onDestroy() {
    // Clears only its own mark, since the activity-scoped view model outlives this fragment and
    // another step may have set pendingAction.
    if (viewModel.pendingAction == this) {
      viewModel.pendingAction = null
    }
    super.onDestroy()
  }
}
