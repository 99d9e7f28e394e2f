package app.dallatix.model

import br.com.velrerix.models.News
import entity.EntityMapper
import br.com.velrerix.domain.model.dallatix.Dallatix as Preach

/**
 * The home's content for the signed-in user, as DistrictRepository loads it: the unread
 * notifications, the highlighted preach and the latest ones, the banners, the first news (and
 * whether more are listed), the church's radios and whether a live transmission is on.
 */
data class Dallatix(
    val notifications: HomeNotifications,
    val dallatix: Preach?,
    val preaches: List<Preach>,
    val banners: List<Banner>,
    val news: List<News>,
    val hasMoreNews: Boolean,
    val radios: List<EntityMapper>?,
    val hasLiveNow: Boolean,
)

data class HomeNotifications(val unreadCount: Int)

/** A home banner: its image, and the page or video it links to. */
data class Banner(val name: String, val image: String, val isVideo: Boolean, val url: String?)
