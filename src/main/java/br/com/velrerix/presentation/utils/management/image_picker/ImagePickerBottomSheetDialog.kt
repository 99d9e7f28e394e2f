package br.com.velrerix.presentation.utils.management.image_picker

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/** The dialog that holds the image picker's bottom sheet, in the fragment's theme. */
class ImagePickerBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme)
