package br.com.velrerix.models

import android.os.Bundle
import androidx.annotation.DrawableRes

/**
 * A row of the "more" menu: its id (a few ids have their own action), icon and title, and the
 * screen it opens with [params] as extras; [badge] and [isLive] mark rows with a count or the live
 * badge.
 */
class MenuItem @JvmOverloads constructor(
    @JvmField val id: Int,
    @JvmField @DrawableRes val image: Int,
    @JvmField val title: String,
    @JvmField val classActivity: Class<*>?,
    @JvmField val badge: Int = 0,
    @JvmField val isLive: Boolean = false,
    @JvmField val params: Bundle? = null,
    @JvmField val isExternalLink: Boolean = false,
)
