/*
 * Reads terms of use filtered by isAccepted and accepts terms by a list of ids. Both calls return
 * flows, and the acceptance response may be null.
 */
package app.live.repository

import br.com.velrerix.data.network.model.termsofuse.AcceptTermsOfUseResponse
import br.com.velrerix.domain.model.termsofuse.TermsOfUse
import kotlinx.coroutines.flow.Flow

interface TermsOfUseRepository {
    fun acceptTerms(ids: List<Long>): Flow<AcceptTermsOfUseResponse?>

    fun getTermsOfUse(isAccepted: Boolean): Flow<List<TermsOfUse>>
}
