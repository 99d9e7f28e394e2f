/*
 * Turns preach network answers into app models, and a play position into the request that sends
 * it. BuyerInfoListener maps one preach. DallatixSeriesListener maps a series and reuses
 * BuyerInfoListener, inside a paged-list mapper, for the series' first page of preaches.
 * DallatixFilterListener works in the other direction, and DallatixPlayRequestMapper keeps only a
 * category's id and name.
 */
package v4

import app.dallatix.player.DallatixPlay
import app.dallatix.player.DallatixSeries
import app.download.mapper.CategoryResponseMapper
import br.com.velrerix.data.network.model.dallatix.DallatixCategoryResponse
import br.com.velrerix.data.network.model.dallatix.DallatixPlayRequest
import br.com.velrerix.data.network.model.dallatix.DallatixResponse
import br.com.velrerix.data.network.model.dallatix.DallatixSeriesResponse
import br.com.velrerix.domain.model.dallatix.Dallatix
import br.com.velrerix.domain.model.dallatix.DallatixCategory
import br.com.velrerix.domain.model.dallatix.DallatixMediaProgress
import br.com.velrerix.domain.model.dallatix.DallatixPlayMedia
import mapper.ListMapper
import mapper.Mapper
import paging.PagedListMapper
import paging.ResponseMapper

/** A preach answer as the app's [Dallatix]. */
class BuyerInfoListener : Mapper<DallatixResponse, Dallatix> {
    private val categoryMapper = ListMapper(CategoryResponseMapper())

    /**
     * Arguments are positional, so their order must match Dallatix's constructor. A null plays
     * list becomes empty. A play whose mediaType equals no DallatixPlayMedia entry's title is
     * dropped, not mapped to a default.
     */
    override fun map(input: DallatixResponse) = Dallatix(
        input.id,
        input.title,
        input.image,
        input.description,
        input.streamUrl,
        input.video,
        input.text,
        input.preachSeriesId,
        categoryMapper.map(input.categories),
        input.percent,
        input.hasMedia,
        input.isExclusiveContent,
        input.plays.orEmpty().mapNotNull { play ->
            DallatixPlayMedia.entries.firstOrNull { it.title == play.mediaType }
                ?.let { DallatixMediaProgress(it, play.totalTime, play.currentTime) }
        },
    )
}

/** A preach series answer, with its first page of preaches, as the app's [DallatixSeries]. */
class DallatixSeriesListener : Mapper<DallatixSeriesResponse, DallatixSeries> {
    private val categoryMapper = ListMapper(CategoryResponseMapper())
    /**
     * Preaches in a series go through the same BuyerInfoListener mapping as single preaches,
     * wrapped with the page data from ResponseMapper.
     */
    private val preachesMapper = PagedListMapper(ResponseMapper(), ListMapper(BuyerInfoListener()))

    /**
     * A series answer without preaches keeps them null rather than an empty page.
     */
    override fun map(input: DallatixSeriesResponse) = DallatixSeries(
        input.id,
        input.title,
        input.image,
        input.author,
        input.firstPreachId,
        input.canShare,
        input.description,
        input.audio,
        input.text,
        input.video,
        input.streamUrl,
        input.slug,
        input.totalPreaches,
        input.isAbstract,
        input.percent,
        input.hasMedia,
        input.isExclusiveContent,
        categoryMapper.map(input.categories),
        input.preaches?.let { preachesMapper.map(it) },
        input.smallGroups,
    )
}

/** A play position as the request that sends it. */
class DallatixFilterListener : Mapper<DallatixPlay, DallatixPlayRequest> {
    /**
     * The media type is sent as its title, the same text that BuyerInfoListener matches when
     * reading plays back.
     */
    override fun map(input: DallatixPlay) = DallatixPlayRequest(input.totalTime, input.currentTime, input.mediaType.title)
}

/** A preach category answer as the app's [DallatixCategory]. */
class DallatixPlayRequestMapper : Mapper<DallatixCategoryResponse, DallatixCategory> {
    override fun map(input: DallatixCategoryResponse) = DallatixCategory(input.id, input.name)
}
