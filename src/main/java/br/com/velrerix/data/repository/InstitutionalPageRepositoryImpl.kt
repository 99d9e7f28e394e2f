/*
 * Reads the institutional page menus through GeneralService inside safeApiCall.
 */
package br.com.velrerix.data.repository

import app.live.repository.InstitutionalPageRepository
import br.com.velrerix.common.model.Result
import br.com.velrerix.data.network.model.institutionalpage.InstitutionalPageGroupMenu
import br.com.velrerix.data.network.service.GeneralService
import br.com.velrerix.data.network.util.bodyOrThrow
import br.com.velrerix.data.network.util.safeApiCall

/** The church's institutional pages from the server. */
class InstitutionalPageRepositoryImpl(private val service: GeneralService) : InstitutionalPageRepository {
    override suspend fun getInstitutionalPageMenus(): Result<List<InstitutionalPageGroupMenu>> = safeApiCall {
        // The body is returned as is, so callers receive the network model
        // InstitutionalPageGroupMenu, not a domain type.
        Result.Success(service.getInstitutionalPageMenus().bodyOrThrow())
    }
}
