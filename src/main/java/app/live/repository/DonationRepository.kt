/*
 * Declares the donation calls: listing donation types, creating a donation from a DonationRequest
 * and listing donations. Each call suspends and wraps its answer in Result.
 */
package app.live.repository

import app.donation.DonationRequest
import app.donation.DonationResponse
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.donation.DonationType

interface DonationRepository {
    suspend fun getDonationTypes(): Result<List<DonationType>>

    suspend fun createDonation(description: DonationRequest): Result<DonationResponse>

    /** The signed-in user's donations, newest first. */
    suspend fun getDonations(): Result<List<DonationResponse>>
}
