package device

import app.live.repository.InstitutionalPageRepository

/** The institutional pages use case: the pages the home shows as tabs after its main page. */
class DeviceUseCaseWrapper(private val repository: InstitutionalPageRepository) {
    suspend operator fun invoke() = repository.getInstitutionalPageMenus()
}
