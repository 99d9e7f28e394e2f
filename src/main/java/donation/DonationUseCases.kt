package donation

import app.donation.DonationRequest
import app.donation.DonationResponse
import app.live.repository.DonationRepository
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.donation.DonationType

/** The donation types the church takes donations for. */
class DonationOptionsUseCase(private val repository: DonationRepository) {
    suspend fun execute(): Result<List<DonationType>> = repository.getDonationTypes()
}

/** The same list, as the use-case module registers it. */
class GetDonationTypesUseCase(private val repository: DonationRepository) {
    suspend fun execute(): Result<List<DonationType>> = repository.getDonationTypes()
}

/** Sends a donation; the server answers it recorded with its payment pending. */
class CreateDonationUseCase(private val repository: DonationRepository) {
    suspend fun execute(request: DonationRequest): Result<DonationResponse> = repository.createDonation(request)
}

/** The signed-in user's donations. */
class GetDonationsUseCase(private val repository: DonationRepository) {
    suspend fun execute(): Result<List<DonationResponse>> = repository.getDonations()
}
