/*
 * Calls the service for a page of nomenclatures and returns the parsed body, raising an exception
 * when the HTTP call fails.
 */
package br.com.velrerix.data.data_sources.nomenclature

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.nomenclature.NomenclatureResponse
import br.com.velrerix.data.network.service.NomenclatureService
import retrofit2.HttpException

class NomenclatureRemoteDataSourceImpl(
    private val service: NomenclatureService
) : NomenclatureRemoteDataSource {
    override suspend fun getNomenclatures(): PagedListResponse<NomenclatureResponse> {
        val response = service.getNomenclatures()

        // Non-2xx statuses surface as HttpException, which keeps the response for callers to
        // inspect.
        if (!response.isSuccessful) throw HttpException(response)

        return response.body()!!
    }
}
