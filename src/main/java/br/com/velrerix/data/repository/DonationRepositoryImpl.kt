/*
 * Lists donation causes, sends a new donation and lists past donations through DonationService,
 * converting between network bodies and domain types with injected mappers. Creating and listing
 * share donationInfoMapper, so both return the same DonationResponse shape.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.data.network.util.bodyOrThrow
import app.donation.DonationRequest
import app.donation.DonationResponse
import app.live.repository.DonationRepository
import br.com.velrerix.common.model.Result
import br.com.velrerix.data.network.model.donation.DonationRequestBody
import br.com.velrerix.data.network.model.donation.DonationTypeResponse
import br.com.velrerix.data.network.service.DonationService
import br.com.velrerix.data.network.util.safeApiCall
import br.com.velrerix.domain.model.donation.DonationType
import donation.DonationInfoMapper
import mapper.ListMapper
import mapper.Mapper

class DonationRepositoryImpl(
    private val donationService: DonationService,
    private val listCardProvider: ListMapper<DonationTypeResponse, DonationType>,
    private val donationRequestMapper: Mapper<DonationRequest, DonationRequestBody>,
    private val donationInfoMapper: DonationInfoMapper,
) : DonationRepository {
    override suspend fun getDonationTypes(): Result<List<DonationType>> = safeApiCall {
        // Only the objects list is kept, and the page data is dropped.
        Result.Success(listCardProvider.map(donationService.getDonationTypes().bodyOrThrow().objects))
    }

    override suspend fun createDonation(description: DonationRequest): Result<DonationResponse> = safeApiCall {
        // The domain request is turned into a request body before the call, and the reply body
        // into a domain response after it.
        Result.Success(donationInfoMapper.map(donationService.createDonation(donationRequestMapper.map(description)).bodyOrThrow()))
    }

    override suspend fun getDonations(): Result<List<DonationResponse>> = safeApiCall {
        // Each entry is mapped one by one, and an empty objects list gives an empty result.
        Result.Success(donationService.getDonations().bodyOrThrow().objects.map { donationInfoMapper.map(it) })
    }
}
