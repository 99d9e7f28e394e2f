// Stand-in for ExoMedia's VideoControls (the live stream player is an outside part): the base of
// the controls laid over a VideoView.
package com.devbrackets.android.exomedia.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

abstract class VideoControls(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    open fun setTitle(title: CharSequence?) {}
}
