/*
 * Hands back the repository's profile flow stream directly, with no mapping, filtering or caching
 * added.
 */
package br.com.velrerix.domain.usecase.profile

import br.com.velrerix.domain.model.profile.ProfileFlow
import kotlinx.coroutines.flow.Flow
import app.live.repository.ProfileDataSource

class GetProfileFlowsUseCase (
    private val profileFlowRepository: ProfileDataSource
) {
    fun getProfileFlows(): Flow<List<ProfileFlow>> {
        return profileFlowRepository.getProfileFlows()
    }
}
