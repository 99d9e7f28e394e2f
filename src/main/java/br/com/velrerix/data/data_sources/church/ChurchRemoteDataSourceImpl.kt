package br.com.velrerix.data.data_sources.church

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.church.ChurchResponse
import br.com.velrerix.data.network.service.ChurchService
import br.com.velrerix.data.network.util.bodyOrThrow

/** Reads the church list from the server; a non-2xx status throws HttpException. */
class ChurchRemoteDataSourceImpl(private val service: ChurchService) {
    suspend fun getChurches(limit: Int, offset: Int, search: String): PagedListResponse<ChurchResponse> =
        service.getChurches(limit, offset, search).bodyOrThrow()
}
