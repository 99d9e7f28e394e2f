/*
 * Turns the live answers into domain models. The home mapper hands channels and the transmissions
 * page to injected mappers, and the channel mapper hands on its nested transmission. The remaining
 * mappers copy fields one to one, keeping their nulls.
 */
package live

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.live.CheckLiveEventResponse
import br.com.velrerix.data.network.model.live.LiveChannelResponse
import br.com.velrerix.data.network.model.live.LiveHomeResponse
import br.com.velrerix.data.network.model.live.LiveTransmissionResponse
import mapper.Mapper
import paging.PagedList

/** The live home answer: its channels with [pagedListProvider], its transmissions page with [videoHightLightRequestMapper]. */
class LiveVideoGroupMapper(
    private val pagedListProvider: Mapper<List<LiveChannelResponse>?, List<LiveChannel>>,
    private val videoHightLightRequestMapper: Mapper<PagedListResponse<LiveTransmissionResponse>, PagedList<LiveTransmission>>,
) : Mapper<LiveHomeResponse, LiveHome> {
    /**
     * The channels mapper takes a list that may be null and must return a list. The transmissions
     * go through a page mapper, so their paging meta is kept.
     */
    override fun map(input: LiveHomeResponse) =
        LiveHome(pagedListProvider.map(input.channels), videoHightLightRequestMapper.map(input.transmissions))
}

/** One channel, with the transmission on it mapped by [liveVideosRequestMapper]. */
class LiveVideoCardMapper(
    private val liveVideosRequestMapper: Mapper<LiveTransmissionResponse?, LiveTransmission?>,
) : Mapper<LiveChannelResponse, LiveChannel> {
    /**
     * The nested transmission may be null, and the injected mapper's types let a null transmission
     * map to null.
     */
    override fun map(input: LiveChannelResponse) =
        LiveChannel(input.id, input.title, input.type, input.url, liveVideosRequestMapper.map(input.transmission))
}

class LiveVideoResponseMapper : Mapper<LiveTransmissionResponse, LiveTransmission> {
    override fun map(input: LiveTransmissionResponse) =
        LiveTransmission(input.id, input.title, input.description, input.image, input.startedAt, input.url)
}

/**
 * isLive stays nullable, so an answer without the flag gives null rather than false.
 */
class LiveVideoMapper : Mapper<CheckLiveEventResponse, CheckLiveEvent> {
    override fun map(input: CheckLiveEventResponse) = CheckLiveEvent(input.isLive)
}
