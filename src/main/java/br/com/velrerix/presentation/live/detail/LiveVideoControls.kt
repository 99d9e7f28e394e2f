package br.com.velrerix.presentation.live.detail

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import br.com.velrerix.comevangmissaocristo.R
import com.devbrackets.android.exomedia.ui.widget.VideoControls

/**
 * The controls over the stream player: the channel's title, the full-screen button and, while the
 * player fills the screen in landscape, the ways to the content screens it hides.
 */
class LiveVideoControls(
    context: Context,
    attrs: AttributeSet?,
    private val goFullScreen: () -> Unit,
    private val goToFragment: (LiveDetailViewModel.LiveScreen) -> Unit,
    private val viewModel: LiveDetailViewModel,
    private val listener: LiveDetailNavigationListener,
) : VideoControls(context, attrs) {
    private val title = TextView(context).apply { setTextColor(0xFFFFFFFF.toInt()) }
    private val screens = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        addView(button(R.string.live_detail_home_accept_jesus) { goToFragment(LiveDetailViewModel.LiveScreen.ACCEPT_JESUS) })
        addView(button(R.string.live_detail_home_ask_for_prayer) { goToFragment(LiveDetailViewModel.LiveScreen.ASK_FOR_PRAYER) })
        addView(button(R.string.live_detail_home_donation) { goToFragment(LiveDetailViewModel.LiveScreen.DONATION) })
        visibility = GONE
    }

    init {
        addView(
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.BOTTOM
                addView(title)
                addView(button(R.string.live_detail_full_screen) { goFullScreen() })
                addView(screens)
            },
        )
    }

    override fun setTitle(title: CharSequence?) {
        this.title.text = title
    }

    /** In portrait the content screens show below the player, so their buttons here hide. */
    fun onOrientationChanged(isPortrait: Boolean) {
        screens.visibility = if (isPortrait) GONE else VISIBLE
    }

    private fun button(text: Int, onClick: () -> Unit) = Button(context).apply {
        setText(text)
        setOnClickListener { onClick() }
    }
}
