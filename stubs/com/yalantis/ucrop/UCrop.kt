// Stand-in for uCrop (com.yalantis:ucrop), which no registry here serves: the builder the app
// calls, handing the crop to UCropActivity.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * Gathers the crop request into one Bundle: the source and destination addresses, an optional
 * aspect ratio and the Options bundle, under keys with the shared prefix; start opens
 * UCropActivity for a result with REQUEST_CROP, and getOutput reads the destination back from an
 * intent.
 */
class UCrop private constructor(source: Uri, destination: Uri) {
    private val extras = Bundle().apply {
        putParcelable(EXTRA_INPUT_URI, source)
        putParcelable(EXTRA_OUTPUT_URI, destination)
    }

    fun withAspectRatio(x: Float, y: Float): UCrop = apply {
        extras.putFloat(EXTRA_ASPECT_RATIO_X, x)
        extras.putFloat(EXTRA_ASPECT_RATIO_Y, y)
    }

    fun withOptions(options: Options): UCrop = apply { extras.putAll(options.optionBundle) }

    fun getIntent(context: Context): Intent = Intent(context, UCropActivity::class.java).putExtras(extras)

    fun start(activity: Activity) = activity.startActivityForResult(getIntent(activity), REQUEST_CROP)

    /** Screen settings; the stand-in keeps them in the intent and shows no toolbar. */
    class Options {
        val optionBundle = Bundle()

        fun setAllowedGestures(tabScale: Int, tabRotate: Int, tabAspectRatio: Int) =
            optionBundle.putIntArray("$PREFIX.AllowedGestures", intArrayOf(tabScale, tabRotate, tabAspectRatio))

        fun setCircleDimmedLayer(isCircle: Boolean) = optionBundle.putBoolean("$PREFIX.CircleDimmedLayer", isCircle)

        fun setToolbarColor(color: Int) = optionBundle.putInt("$PREFIX.ToolbarColor", color)

        fun setStatusBarColor(color: Int) = optionBundle.putInt("$PREFIX.StatusBarColor", color)

        fun setToolbarWidgetColor(color: Int) = optionBundle.putInt("$PREFIX.ToolbarWidgetColor", color)

        fun setToolbarTitle(text: String?) = optionBundle.putString("$PREFIX.ToolbarTitle", text)

        fun setToolbarTitleGravity(gravity: Int) = optionBundle.putInt("$PREFIX.ToolbarTitleGravity", gravity)

        fun setToolbarTitleFontSize(size: Float) = optionBundle.putFloat("$PREFIX.ToolbarTitleFontSize", size)

        fun setToolbarTypeface(typeface: String?) = optionBundle.putString("$PREFIX.ToolbarTypeface", typeface)
    }

    companion object {
        const val REQUEST_CROP = 69
        private const val PREFIX = "com.yalantis.ucrop"
        const val EXTRA_INPUT_URI = "$PREFIX.InputUri"
        const val EXTRA_OUTPUT_URI = "$PREFIX.OutputUri"
        const val EXTRA_ASPECT_RATIO_X = "$PREFIX.AspectRatioX"
        const val EXTRA_ASPECT_RATIO_Y = "$PREFIX.AspectRatioY"

        fun of(source: Uri, destination: Uri) = UCrop(source, destination)

        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)
    }
}
