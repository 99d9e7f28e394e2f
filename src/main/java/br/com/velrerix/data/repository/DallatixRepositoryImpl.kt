/*
 * Turns remote data-source responses into domain models through injected mappers and exposes most
 * results as cold flows that emit one value. Most read methods call the remote source inside
 * safeFlowCall, map the response, emit it, and move that work onto the injected dispatcher with
 * flowOn. Filter items are kept in the local data source. An access token is cached in
 * SoundCloudTokenStore with the time it was stored. getDallatixTitles uses that time to decide
 * whether the flow it returns fetches a new token or emits the saved one.
 */
package br.com.velrerix.data.repository

import paging.PagedListMapper
import app.live.repository.DallatixRepository
import app.dallatix.player.DallatixPlay
import app.dallatix.player.DallatixSeries
import br.com.velrerix.common.model.Result
import br.com.velrerix.data.data_sources.dallatix.DallatixLocalDataSource
import br.com.velrerix.data.data_sources.dallatix.DallatixRemoteDataSource
import br.com.velrerix.data.data_sources.user.SoundCloudTokenStore
import br.com.velrerix.data.network.model.dallatix.DallatixCategoryResponse
import br.com.velrerix.data.network.model.dallatix.DallatixPlayRequest
import br.com.velrerix.data.network.model.dallatix.DallatixResponse
import br.com.velrerix.data.network.model.dallatix.DallatixSeriesResponse
import br.com.velrerix.data.network.util.safeCall
import br.com.velrerix.data.network.util.safeFlowCall
import br.com.velrerix.domain.model.dallatix.Dallatix
import br.com.velrerix.domain.model.dallatix.DallatixCategory
import paging.PagedList
import mapper.Mapper
import formatter.DateFormatter
import br.com.velrerix.domain.model.filter.Filter
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Each mapper converts one response type, or one page of responses, into its domain type. The
 * dispatcher is used only by the methods that call flowOn.
 */
internal class DallatixRepositoryImpl(
    private val dallatixLocalDataSource: DallatixLocalDataSource,
    private val dallatixRemoteDataSource: DallatixRemoteDataSource,
    private val userLocalDataSource: SoundCloudTokenStore,
    private val dallatixSeriesResponseToEntityMapper: Mapper<DallatixSeriesResponse, DallatixSeries>,
    private val dallatixResponseToEntityMapper: Mapper<DallatixResponse, Dallatix>,
    private val dallatixSeriesResponseToEntityPagedListMapper: PagedListMapper<DallatixSeriesResponse, DallatixSeries>,
    private val dallatixResponseToEntityPagedListMapper: PagedListMapper<DallatixResponse, Dallatix>,
    private val dallatixPlayToRequestMapper: Mapper<DallatixPlay, DallatixPlayRequest>,
    private val dallatixCategoryResponseToEntityPagedListMapper: PagedListMapper<DallatixCategoryResponse, DallatixCategory>,
    private val dispatcher: CoroutineDispatcher,
) : DallatixRepository {

    /**
     * The list is stored in the local data source, and getFilterItems reads the same store back.
     */
    override fun setFilterItems(filterList: List<Filter<Any>>) {
        dallatixLocalDataSource.setFilterItems(filterList)
    }

    override fun getFilterItems(): List<Filter<Any>> {
        return dallatixLocalDataSource.getFilterItems()
    }

    /**
     * The flow is cold, so the detail request is made only when it is collected, and again on each
     * new collection.
     */
    override fun getDallatixById(dallatixId: Int) = flow {
        safeFlowCall {
            dallatixRemoteDataSource.getDallatixDetail(
                dallatixId = dallatixId,
            ).let {
                dallatixResponseToEntityMapper.map(it)
            }.also {
                emit(it)
            }
        }
    }.flowOn(dispatcher)

    override suspend fun updateDallatix(dallatixId: Int, dallatixPlay: DallatixPlay): Result<Unit> {
        // Success is returned only if postDallatixPlay returns. Any failure is left to safeCall.
        return safeCall {
            // The request body is built inside safeCall, so a failure while mapping goes through
            // the same path as a failed post.
            val dallatixPlayMapper = dallatixPlayToRequestMapper.map(dallatixPlay)

            dallatixRemoteDataSource
                .postDallatixPlay(
                    dallatixId = dallatixId,
                    dallatixPlayMapper,
                )
            Result.Success(Unit)
        }
    }

    /**
     * Unlike most reads here, this flow has no flowOn, so the mapping and the patch run in the
     * collector's context. Unit is emitted only after patchDallatixPlay returns.
     */
    fun patchDallatixPlay(dallatixId: Int, dallatixPlay: DallatixPlay): Flow<Unit> = flow {
        safeFlowCall {
            val dallatixPlayRequest = dallatixPlayToRequestMapper.map(dallatixPlay)

            dallatixRemoteDataSource.patchDallatixPlay(dallatixId, dallatixPlayRequest)
            emit(Unit)
        }
    }

    /**
     * Every filter is nullable and is forwarded unchanged. The paged mapper converts the whole
     * page, not single items.
     */
    override fun getPreaches(
        limit: Int?,
        offset: Int?,
        dallatixSeriesId: Int?,
        orderBy: String?,
        isHighlighted: Boolean?,
    ): Flow<PagedList<Dallatix>> = flow {
        safeFlowCall {

            dallatixRemoteDataSource.getPreaches(
                limit = limit,
                offset = offset,
                dallatixSeriesId = dallatixSeriesId,
                orderBy = orderBy,
                isHighlighted = isHighlighted,
            ).let {
                dallatixResponseToEntityPagedListMapper.map(it)
            }.also {
                emit(it)
            }
        }
    }.flowOn(dispatcher)

    /**
     * The dallatixId identifies the dallatix whose related preaches are requested. seriesExclude is
     * passed on as dallatixSeriesExclude.
     */
    override fun getPreachesByCategory(
        dallatixId: Int,
        limit: Int,
        offset: Int,
        seriesExclude: Int?,
    ): Flow<PagedList<Dallatix>> = flow {
        safeFlowCall {
            dallatixRemoteDataSource.getRelatedPreaches(
                dallatixId = dallatixId,
                limit = limit,
                offset = offset,
                dallatixSeriesExclude = seriesExclude,
            ).let {
                dallatixResponseToEntityPagedListMapper.map(it)
            }.also {
                emit(it)
            }
        }
    }.flowOn(dispatcher)

    /**
     * This fetches a series by its id and maps it with the series mapper, not the single-dallatix
     * mapper.
     */
    override fun getDallatixDetails(dallatixSeriesId: Int) = flow {
        safeFlowCall {
            dallatixRemoteDataSource.getDallatixSeriesDetail(
                dallatixSeriesId = dallatixSeriesId,
            ).let {
                dallatixSeriesResponseToEntityMapper.map(it)
            }.also {
                emit(it)
            }
        }
    }.flowOn(dispatcher)

    /**
     * yearMonth is sent formatted as "yyyy-MM" and day as "yyyy-MM-dd". A null date, like any
     * other null filter, is forwarded as null.
     */
    override fun getDallatixDetailsPage(
        limit: Int?,
        offset: Int?,
        isHighlighted: Boolean?,
        smallGroups: List<Int>?,
        recentPlayed: Boolean?,
        recentAdded: Boolean?,
        mostPopular: Boolean?,
        search: String?,
        preachesIsNull: Boolean?,
        categories: List<Int>?,
        isAbstract: Boolean?,
        hasAudio: Boolean?,
        hasVideo: Boolean?,
        hasText: Boolean?,
        yearMonth: Date?,
        day: Date?,
        thisMonth: Boolean?,
        thisWeek: Boolean?,
    ) = flow {
        // For example, listOf(3, 7, 12) becomes "[3, 7, 12]", then "[3,7,12]" without spaces, and
        // finally "3,7,12". A null list stays null. preachesIsNull is forwarded unchanged under
        // the name hasPreaches.
        safeFlowCall {
            // Id lists are sent as comma-separated values without brackets or spaces
            dallatixRemoteDataSource.getDallatixSeries(
                limit = limit,
                offset = offset,
                isHighlighted = isHighlighted,
                smallGroups = smallGroups?.toString()?.replace(" ", "")?.removeSurrounding("[", "]"),
                recentPlayed = recentPlayed,
                recentAdded = recentAdded,
                mostPopular = mostPopular,
                search = search,
                hasPreaches = preachesIsNull,
                categories = categories?.toString()?.replace(" ", "")?.removeSurrounding("[", "]"),
                isAbstract = isAbstract,
                hasAudio = hasAudio,
                hasVideo = hasVideo,
                hasText = hasText,
                dateByMonth = yearMonth?.let { DateFormatter.format(it, "yyyy-MM") },
                dateByDay = day?.let { DateFormatter.format(it, "yyyy-MM-dd") },
                isThisMonth = thisMonth,
                isThisWeek = thisWeek,
            ).let {
                dallatixSeriesResponseToEntityPagedListMapper.map(it)
            }.also {
                emit(it)
            }
        }
    }.flowOn(dispatcher)

    /**
     * The choice between a new and a saved token is made when this method is called, not when the
     * returned flow is collected. The flow emits an access token and nothing else.
     */
    override fun getDallatixTitles(): Flow<String> {
        val now = Date()

        val isTimeExpired: Boolean
        // The stored update time is read as milliseconds and wrapped in a Date, so it can be
        // compared with the current time.
        val savedAccessTokenDate = Date(userLocalDataSource.getAccessUpdateTime())
        // A stored time of 0 is treated as no saved token, so a new one is fetched without
        // checking expiry.
        if (savedAccessTokenDate.time == 0L) return fetchNewToken()

        // A saved token is reused for one hour after it was stored
        val expirationDate = Calendar.getInstance().apply {
            time = savedAccessTokenDate
            add(Calendar.HOUR_OF_DAY, 1)
        }

        // For example, a token stored at 10:00 expires at 11:00. A call at 10:59 reuses it and a
        // call at 11:01 fetches a new one. A call at exactly 11:00 still reuses it, because after
        // is strictly later.
        isTimeExpired = now.after(expirationDate.time)

        return if (isTimeExpired) {
            fetchNewToken()
        } else {
            fetchSavedToken()
        }
    }

    /**
     * This flow has no flowOn, so the request and the mapping run in the collector's context
     * rather than on the injected dispatcher.
     */
    override fun getDallatixCategories(
        limit: Int,
        offset: Int,
        dallatixSeriesIsNull: Boolean?,
        dallatixSeriesPreachesIsNull: Boolean?,
    ): Flow<PagedList<DallatixCategory>> = flow {
        safeFlowCall {
            dallatixRemoteDataSource.getDallatixCategories(
                limit = limit,
                offset = offset,
                dallatixSeriesIsNull = dallatixSeriesIsNull,
                dallatixSeriesPreachesIsNull = dallatixSeriesPreachesIsNull,
            ).let {
                dallatixCategoryResponseToEntityPagedListMapper.map(it)
            }.also {
                emit(it)
            }
        }
    }

    /**
     * The token is stored before it is emitted, so later calls within the hour reuse it. The value
     * stored is the moment of fetching, which getDallatixTitles treats as the start of the one-hour
     * window.
     */
    private fun fetchNewToken(): Flow<String> = flow {
        safeFlowCall {
            val newToken = dallatixRemoteDataSource.getUserSoundcloudAccessToken()
            userLocalDataSource.saveAccessToken(
                token = newToken.accessToken,
                updateTime = Date().time,
            )
            // emit is reached only after saveAccessToken returns, so the emitted token is the one
            // just stored.
            emit(newToken.accessToken)
        }
    }

    /**
     * Not wrapped in safeFlowCall and without flowOn. It emits whatever token the store returns
     * and relies on getDallatixTitles for the expiry check.
     */
    private fun fetchSavedToken(): Flow<String> = flow {
        val savedToken = userLocalDataSource.getAccessToken()
        emit(savedToken)
    }
}
