/*
 * Builds the picker's bottom sheet. The dialog is forced expanded and made non-hideable once
 * shown, and a data-bound layout wires its three buttons to the callback.
 */
package br.com.velrerix.presentation.utils.management.image_picker

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import base.BaseBottomSheetFragment
import br.com.velrerix.databinding.ImagePickerBinding

/**
 * Bottom sheet with camera, gallery and remove buttons. Each click is forwarded to the callback
 * given at construction. A sheet the system recreates (rotation, process restore) has no callback
 * and closes itself.
 */
class ImagePickerDialogFragment(private val imagePickerDialogFragmentCallback: ImagePickerDialogFragmentCallback? = null) : BaseBottomSheetFragment() {

    private lateinit var binding: ImagePickerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dismiss runs here before any view exists, so a sheet without a callback never shows its
        // buttons.
        if (imagePickerDialogFragmentCallback == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // The dialog uses the fragment's theme, so any style set on the fragment carries over.
        return ImagePickerBottomSheetDialog(context, theme).apply {
            // The behavior is adjusted on show, because the design_bottom_sheet view is looked up
            // only then. If the lookup fails, the safe call skips the adjustment.
            setOnShowListener {
                (it as BottomSheetDialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet ->
                    BottomSheetBehavior.from(bottomSheet).apply {
                        state = BottomSheetBehavior.STATE_EXPANDED
                        // With isHideable false, swiping down cannot hide the sheet.
                        skipCollapsed = false
                        isHideable = false
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.binding = ImagePickerBinding.inflate(inflater)

        // Setting the fragment as lifecycle owner lets LiveData bound in the layout update the
        // views.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe calls make clicks no-ops when no callback is set.
        binding.cameraButton.setOnClickListener { imagePickerDialogFragmentCallback?.onCameraClick() }
        binding.galleryButton.setOnClickListener { imagePickerDialogFragmentCallback?.onGalleryClick() }
        binding.removeButton.setOnClickListener { imagePickerDialogFragmentCallback?.onRemoveClick() }
    }

    companion object {

        /**
         * This is the only path that supplies a callback. Constructing the fragment directly
         * without one makes it dismiss itself.
         */
        fun newInstance(imagePickerDialogFragmentCallback: ImagePickerDialogFragmentCallback): BottomSheetDialogFragment {
            return ImagePickerDialogFragment(imagePickerDialogFragmentCallback)
        }
    }
}
