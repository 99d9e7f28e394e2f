/*
 * Declares two server calls: getTermsOfUse returns the list of terms, and acceptAllTermsOfUse
 * sends one body and returns the server's answer.
 */
package br.com.velrerix.data.data_sources.termsofuse

import br.com.velrerix.data.network.model.termsofuse.AcceptTermsOfUseBody
import br.com.velrerix.data.network.model.termsofuse.AcceptTermsOfUseResponse
import br.com.velrerix.data.network.model.termsofuse.TermsOfUseResponse

/** The server's terms of use; a failed request throws. */
interface TermsOfUseDataSource {
    suspend fun getTermsOfUse(): List<TermsOfUseResponse>

    suspend fun acceptAllTermsOfUse(body: AcceptTermsOfUseBody): AcceptTermsOfUseResponse
}
