/*
 * Opens a square uCrop editor on an image and sends the editor's result to a
 * CropManagementCallback. startCrop launches the editor with an output file in the app cache, and
 * the host must then pass that activity's result to handleCropResult. A success that carries an
 * output URI reaches the callback. A success without one is logged to Crashlytics and shown as an
 * error snackbar. Any other result code shows the error only when an intent came back.
 */
package br.com.velrerix.presentation.utils.management.image_picker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import androidx.core.content.ContextCompat
import br.com.velrerix.comevangmissaocristo.R
import presentation.helpers.SnackbarUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File

class CropManagement(
        private val activity: Activity,
        private val cropManagementCallback: CropManagementCallback
) {

    fun startCrop(uri: Uri?) {
        // The millisecond timestamp gives each crop its own file, so earlier output is not
        // overwritten.
        val fileName = "cropped-image${System.currentTimeMillis()}.jpg"
        val options = UCrop.Options()
        // The three values assign allowed gestures to the editor's gesture tabs.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.NONE)
        options.setCircleDimmedLayer(true)
        options.setToolbarColor(ContextCompat.getColor(activity.applicationContext, R.color.primary))
        options.setToolbarTitleGravity(Gravity.LEFT)
        options.setToolbarWidgetColor(ContextCompat.getColor(activity.applicationContext, R.color.on_primary))
        options.setToolbarTitleFontSize(19F)
        options.setToolbarTypeface(activity.getString(R.string.showcase_font_circular_book))
        options.setStatusBarColor(ContextCompat.getColor(activity.applicationContext, android.R.color.black))
        options.setToolbarTitle(activity.getString(R.string.update_register_edit_photo_title))

        // The uri must not be null, because the !! throws a NullPointerException before the editor
        // opens. The 1:1 ratio fixes the crop to a square.
        UCrop.of(uri!!, Uri.fromFile(File(activity.applicationContext.cacheDir, fileName)))
                .withAspectRatio(1f, 1f)
                .withOptions(options)
                .start(activity)
    }

    fun handleCropResult(resultCode: Int, data: Intent?) {
        // Every code other than RESULT_OK, cancel included, goes to the error branch.
        if (resultCode == Activity.RESULT_OK) {
            handleCropSuccess(data)
        } else {
            handleCropError(data)
        }
    }

    private fun handleCropSuccess(data: Intent?) {
        // A null intent on success is ignored silently.
        data?.let { intent ->
            UCrop.getOutput(intent)?.let {
                cropManagementCallback.onImageCropped(it)
            } ?: run {
                val msg = "URL da imagem não encontrada no tratamento do Crop."
                FirebaseCrashlytics.getInstance().log(msg)
                SnackbarUtils.showErrorSnackbar(activity, R.string.update_register_msg_pick_image_error)
            }
        }
    }

    private fun handleCropError(data: Intent?) {
        // When no intent comes back, nothing is shown.
        data?.let {
            SnackbarUtils.showErrorSnackbar(activity, R.string.update_register_msg_pick_image_error)
        }
    }
}
