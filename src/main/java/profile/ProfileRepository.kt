package profile

import app.live.repository.LiveHomeRepository
import paging.PageInfo

/**
 * The lives' use case (registered by ProfileRepositoryDefinition): the live home, pages of past transmissions
 * and whether a transmission is live now (the badge the profile and home menus show).
 */
class ProfileRepository(private val repository: LiveHomeRepository) {
    suspend fun getLiveHome() = repository.getLiveHome()

    suspend fun getTransmissions(pageInfo: PageInfo?) = repository.getLiveTransmissions(pageInfo)

    suspend fun hasLiveActive() = repository.getCheckLiveEvent()
}
