/*
 * Shows a bottom sheet for choosing a kid's photo: take one with the camera, pick one from the
 * gallery, or remove the current one. Camera and gallery results both pass through a square crop
 * step, and the cropped file's URI is sent to the view model as an image change. When a permission
 * is missing, one shared permission request runs first, and a remembered flag tells its callback
 * which source to open once access is granted. The sheet is hidden through the given coroutine
 * scope after a source is launched or the photo is removed.
 */
package br.com.velrerix.presentation.kids.screens.new_.components

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.kids.screens.new_.KidsNewViewModel

import com.yalantis.ucrop.UCrop

import crop.EntityMapper

import extensions.isNotEmpty

import presentation.helpers.SnackbarUtils

import app.kids.edit.KidsFormChange

import mappers.ResponseMapper

import java.io.ByteArrayOutputStream
import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun BottomSheetContent(
    viewModel: KidsNewViewModel,
    state: ModalBottomSheetState,
    scope: CoroutineScope
) {
    val context = LocalContext.current

    // Read on each recomposition; its photo value decides whether the remove option is shown.
    val formState = viewModel.formState.value

    // Only the shared permission callback reads this. Each item sets it just before requesting
    // permission, so a grant opens the source that was tapped, with false meaning the gallery.
    val isCameraSelected = remember { mutableStateOf(false) }

    val cropLauncher = rememberLauncherForActivityResult(object : ActivityResultContract<Uri, Uri>() {
        override fun createIntent(context: Context, input: Uri): Intent {
            // The millisecond timestamp gives each crop its own output file in the app cache, so a
            // new result does not overwrite an earlier file.
            val fileName = "acme-image${System.currentTimeMillis()}.jpg"

            val options = EntityMapper.getCropOptions(context)

            // The crop is locked to a 1:1 ratio, so the saved photo is always square.
            return UCrop.of(input, Uri.fromFile(File(context.cacheDir, fileName)))
                .withAspectRatio(1F, 1F)
                .withOptions(options)
                .getIntent(context)
        }

        // A null intent or an unsuccessful result means there is no crop output, and Uri.EMPTY is
        // returned. The error is reported unless the user cancelled the crop. The result callback
        // below still runs with that value.
        override fun parseResult(
            resultCode: Int,
            intent: Intent?
        ): Uri = if (resultCode == Activity.RESULT_OK && intent != null) {
            UCrop.getOutput(intent)!!
        } else {
            if (resultCode != Activity.RESULT_CANCELED) EntityMapper.sendError(context)
            Uri.EMPTY
        }
    }) { uri ->
        if (uri != Uri.EMPTY) {
            viewModel.onEvent(KidsFormChange.ImageChanged(uri.toString()))
        }
        // This runs whether or not a new image was set, so a cancelled or failed crop still
        // reaches checkPhoto.
        viewModel.checkPhoto()
    }

    // GetContent hands back null when the user leaves the picker without choosing, and only a
    // chosen URI goes on to the crop step.
    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        uri?.let {
            cropLauncher.launch(it)
        }
    }

    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicturePreview()
    ) { bitmap ->
        bitmap?.let {
            // TakePicturePreview returns an in-memory Bitmap and no file, so the image has to be
            // stored before the crop contract, which takes a Uri, can use it.
            val bytes = ByteArrayOutputStream()
            it.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

            // insertImage writes the bitmap to the shared media store under the title "Image" and
            // returns its URI as a string, or null if the write fails.
            val path = MediaStore.Images.Media.insertImage(
                context.contentResolver,
                it,
                "Image",
                null
            )

            if (path != null) {
                cropLauncher.launch(Uri.parse(path))
            } else {
                // A failed store reports the error and skips the crop, so the form photo stays
                // unchanged.
                EntityMapper.sendError(context)
            }
        }
    }

    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // The same callback serves both the camera and the gallery, so the flag set before the
            // request picks the launcher here.
            if (isCameraSelected.value) {
                cameraLauncher.launch()
            } else {
                galleryLauncher.launch("image/*")
            }

            // The sheet closes only after a grant. On a denial it stays open and a snackbar
            // explains why.
            scope.launch { state.hide() }
        } else {
            SnackbarUtils.showMessage(
                ResponseMapper.getActivity(context),
                context.getString(R.string.kid_section_photo_permission_denied)
            )
        }
    }

    Column {
        // A photo being set adds the remove option below and moves the gallery item's bottom
        // padding onto it.
        val uri = Uri.parse(formState.photo)

        // Drag handle
        Row(
            modifier = Modifier.fillMaxWidth().height(28.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Divider(
                modifier = Modifier
                    .width(42.dp)
                    .height(4.dp)
                    .background(
                        color = MaterialTheme.colors.surface,
                        shape = MaterialTheme.shapes.medium
                    )
            )
        }

        BottomSheetListItem(
            icon = R.drawable.ic_camera,
            title = stringResource(R.string.kid_section_take_photo),
            onItemClick = {
                if (ContextCompat.checkSelfPermission(
                        context,
                        "android.permission.CAMERA"
                    ) == PermissionChecker.PERMISSION_GRANTED) {
                    // With the permission already held, the camera opens directly and the flag is
                    // left unchanged.
                    cameraLauncher.launch()

                    scope.launch { state.hide() }
                } else {
                    // Set before launching the request, because the result callback reads it
                    // later.
                    isCameraSelected.value = true

                    permissionLauncher.launch("android.permission.CAMERA")
                }
            }
        )

        // The bottom spacing moves to the remove option when it is shown
        BottomSheetListItem(
            icon = R.drawable.ic_gallery,
            title = stringResource(R.string.kid_section_select_photo),
            modifier = Modifier.padding(
                bottom = if (uri.isNotEmpty()) 0.dp else 8.dp
            ),
            onItemClick = {
                if (ContextCompat.checkSelfPermission(
                        context,
                        "android.permission.READ_EXTERNAL_STORAGE"
                    ) == PermissionChecker.PERMISSION_GRANTED) {
                    galleryLauncher.launch("image/*")

                    scope.launch { state.hide() }
                } else {
                    // Cleared so a request made after an earlier camera tap still opens the
                    // gallery on a grant.
                    isCameraSelected.value = false

                    permissionLauncher.launch("android.permission.READ_EXTERNAL_STORAGE")
                }
            }
        )

        // Removing sends an empty image value and closes the sheet without calling checkPhoto.
        if (uri.isNotEmpty()) {
            BottomSheetListItem(
                icon = R.drawable.ic_close_svg,
                title = stringResource(R.string.kid_section_remove_photo),
                modifier = Modifier.padding(
                    bottom = 8.dp
                ),
                onItemClick = {
                    viewModel.onEvent(KidsFormChange.ImageChanged(""))

                    scope.launch { state.hide() }
                }
            )
        }
    }
}

/**
 * Draws one tappable row with an icon and a label, and passes its own title to the click handler.
 */
@Composable
fun BottomSheetListItem(
    modifier: Modifier = Modifier,
    icon: Int,
    title: String,
    onItemClick: (String) -> Unit
) {
    // The caller's modifier comes first in the chain, so padding it adds, such as the 8.dp bottom
    // gap, sits outside the clickable 55.dp row and does not take taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onItemClick(title) }
            .height(55.dp)
            .background(MaterialTheme.colors.surface)
            .padding(start = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            tint = MaterialTheme.colors.onSurface
        )

        Spacer(modifier = Modifier.width(20.dp))

        Text(
            text = title,
            color = MaterialTheme.colors.onSurface
        )
    }
}
