/*
 * Loads the home screen content through GeneralService and flattens it into one Dallatix, filling
 * in defaults where the server left parts out.
 */
package br.com.velrerix.data.repository

import app.dallatix.model.Dallatix
import app.dallatix.model.HomeNotifications
import app.live.repository.DistrictRepository
import br.com.velrerix.common.model.Result
import br.com.velrerix.data.network.model.home.HomeResponse
import br.com.velrerix.data.network.service.GeneralService
import br.com.velrerix.data.network.util.bodyOrThrow
import br.com.velrerix.data.network.util.safeApiCall
import v4.BuyerInfoListener

/** The home's content from the server: with [getDistrict], its number of latest preaches. */
class DistrictRepositoryImpl(private val service: GeneralService) : DistrictRepository {
    /**
     * One mapper converts both the single highlighted preach and every item of the preaches list.
     */
    private val preachMapper = BuyerInfoListener()

    override suspend fun getDistrict(id: Int): Result<Dallatix> = load(id)

    override suspend fun getCurrentDistrict(): Result<Dallatix> = load(null)

    private suspend fun load(totalLastPreaches: Int?) = safeApiCall {
        Result.Success(map(service.getHome(totalLastPreaches).bodyOrThrow()))
    }

    /**
     * Missing notifications become HomeNotifications(0) and missing lists become empty.
     * hasMoreNews and hasLiveNow are true only when sent as true, and radios stay as sent,
     * possibly null.
     */
    private fun map(response: HomeResponse) = Dallatix(
        response.notifications ?: HomeNotifications(0),
        response.dallatix?.let(preachMapper::map),
        response.preaches.orEmpty().map(preachMapper::map),
        response.banners.orEmpty(),
        response.news.orEmpty(),
        response.hasMoreNews == true,
        response.radios,
        response.hasLiveNow == true,
    )
}
