/*
 * Fetches tertiary groups, paged group searches and plan status from GroupService, wrapping each
 * outcome in the common Result type. Every method runs its call inside safeApiCall and follows one
 * pattern. It returns Success only when the response is successful and carries a body, mapping the
 * body into the domain type where a mapper is given. Otherwise it returns Result.Error with type
 * GENERIC. retrieveOldTertiaryGroupBy is the one method that returns the body unmapped.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.common.model.Result
import br.com.velrerix.data.network.model.tertiarygroup.PlanResponse
import br.com.velrerix.data.network.model.tertiarygroup.TertiaryGroupResponse
import br.com.velrerix.data.network.model.tertiarygroup.TertiaryGroupSearchResponse
import br.com.velrerix.data.network.service.GroupService
import br.com.velrerix.data.network.util.safeApiCall
import br.com.velrerix.models.TertiaryGroup
import mapper.Mapper
import pagedmapper.DeleteAccountReasonMapper
import paging.PagedList
import app.live.repository.ItemRepository
import tertiarygroup.TertiaryGroup2
import tertiarygroup.TertiaryGroupPlan
import tertiarygroup.TertiaryGroupSearch

class TertiaryGroupRepositoryImpl(
    private val groupService: GroupService,
    private val tertiaryGroupSearchPagedMapper: DeleteAccountReasonMapper<TertiaryGroupSearchResponse, TertiaryGroupSearch>,
    private val tertiaryGroupMapper: Mapper<TertiaryGroupResponse, TertiaryGroup2>,
    private val planMapper: Mapper<PlanResponse, TertiaryGroupPlan>
) : ItemRepository {

    suspend fun retrieveTertiaryGroupBy(id: Long): br.com.velrerix.common.model.Result<TertiaryGroup2?> = safeApiCall {
        val response = groupService.getTertiaryGroupBy(id)

        // The success check sits inside the body check, so a successful reply with no body also
        // ends up at the GENERIC error.
        response.body()?.let { tertiaryGroup ->
            if (response.isSuccessful) {
                return@safeApiCall Result.Success(tertiaryGroupMapper.map(tertiaryGroup))
            }
        }

        // Reached both for a missing body and for an unsuccessful status; the caller cannot tell
        // the two apart.
        return@safeApiCall Result.Error(Result.Error.Type.GENERIC)
    }

    suspend fun retrieveOldTertiaryGroupBy(id: Long): br.com.velrerix.common.model.Result<TertiaryGroup?> = safeApiCall {
        val response = groupService.getOldTertiaryGroupBy(id)

        response.body()?.let { tertiaryGroup ->
            if (response.isSuccessful) {
                // The body is returned as given, with no mapper applied, so the result holds the
                // service's TertiaryGroup model.
                return@safeApiCall br.com.velrerix.common.model.Result.Success(tertiaryGroup)
            }
        }

        return@safeApiCall br.com.velrerix.common.model.Result.Error(br.com.velrerix.common.model.Result.Error.Type.GENERIC)
    }

    /**
     * Query, subgroupId and offset are forwarded unchanged. The paged mapper turns the returned
     * page into a PagedList of TertiaryGroupSearch.
     */
    override suspend fun retrieveTertiaryGroupsBy(
        query: String,
        subgroupId: Int,
        offset: Long
    ): br.com.velrerix.common.model.Result<PagedList<TertiaryGroupSearch?>?> = safeApiCall {
        val response = groupService.getTertiaryGroupsSearch(query, subgroupId, offset)

        response.body()?.let { tertiaryGroups ->
            if (response.isSuccessful) {
                return@safeApiCall br.com.velrerix.common.model.Result.Success(tertiaryGroupSearchPagedMapper.map(tertiaryGroups))
            }
        }

        return@safeApiCall br.com.velrerix.common.model.Result.Error(br.com.velrerix.common.model.Result.Error.Type.GENERIC)
    }

    suspend fun retrieveTertiaryGroupPlanStatus(tertiaryGroupId: Long): br.com.velrerix.common.model.Result<TertiaryGroupPlan?> = safeApiCall {
        val response = groupService.getTertiaryGroupPlanStatus(tertiaryGroupId)

        response.body()?.let { tertiaryGroupPlan ->
            if (response.isSuccessful) {
                // The plan body goes through planMapper, giving a TertiaryGroupPlan.
                return@safeApiCall br.com.velrerix.common.model.Result.Success(planMapper.map(tertiaryGroupPlan))
            }
        }

        return@safeApiCall br.com.velrerix.common.model.Result.Error(br.com.velrerix.common.model.Result.Error.Type.GENERIC)
    }
}
