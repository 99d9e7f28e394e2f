/*
 * Forwards both calls to TermsOfUseService, so results and thrown errors pass through unchanged,
 * and nothing is kept between calls.
 */
package br.com.velrerix.data.data_sources.termsofuse

import br.com.velrerix.data.network.model.termsofuse.AcceptTermsOfUseBody
import br.com.velrerix.data.network.service.TermsOfUseService

class TermsOfUseDataSourceImpl(private val service: TermsOfUseService) : TermsOfUseDataSource {
    override suspend fun getTermsOfUse() = service.getTermsOfUse()

    override suspend fun acceptAllTermsOfUse(body: AcceptTermsOfUseBody) = service.acceptAllTermsOfUse(body)
}
