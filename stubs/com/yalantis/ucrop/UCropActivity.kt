// Stand-in for uCrop's crop screen: with no user gestures, it cuts the largest centred area of the
// requested aspect ratio from the picked image, saves it as JPEG to the output URI and returns it.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle

class UCropActivity : Activity() {
    /**
     * Unlike uCrop's screen, this shows nothing and finishes at once without waiting for the user.
     * A failure returns RESULT_ERROR without the error extra that uCrop adds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input: Uri? = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)
        val output: Uri? = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)
        val cropped = try {
            input?.let { contentResolver.openInputStream(it)?.use(BitmapFactory::decodeStream) }?.let(::crop)
        } catch (e: Exception) {
            null
        }
        if (cropped == null || output == null) {
            setResult(RESULT_ERROR, Intent())
        } else {
            contentResolver.openOutputStream(output)?.use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        }
        finish()
    }

    private fun crop(bitmap: Bitmap): Bitmap {
        val x = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f)
        val y = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f)
        if (x <= 0f || y <= 0f) return bitmap
        var width = bitmap.width
        var height = (width * y / x).toInt()
        if (height > bitmap.height) {
            height = bitmap.height
            width = (height * x / y).toInt()
        }
        return Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
    }

    companion object {
        const val NONE = 0
        const val SCALE = 1
        const val ROTATE = 2
        const val ALL = 3
        const val RESULT_ERROR = 96
    }
}
