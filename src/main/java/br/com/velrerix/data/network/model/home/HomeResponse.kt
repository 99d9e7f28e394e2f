package br.com.velrerix.data.network.model.home

import app.dallatix.model.Banner
import app.dallatix.model.HomeNotifications
import br.com.velrerix.data.network.model.dallatix.DallatixResponse
import br.com.velrerix.models.News
import entity.EntityMapper

/** The home's answer (GeneralService.getHome); its preaches are read as the preach list's are. */
data class HomeResponse(
    val notifications: HomeNotifications?,
    val dallatix: DallatixResponse?,
    val preaches: List<DallatixResponse>?,
    val banners: List<Banner>?,
    val news: List<News>?,
    val hasMoreNews: Boolean?,
    val radios: List<EntityMapper>?,
    val hasLiveNow: Boolean?,
)
