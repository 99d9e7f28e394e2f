package br.com.velrerix.data.repository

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
import retrofit2.HttpException
import retrofit2.Response

class DonationRepositoryImpl(
    private val donationService: DonationService,
    private val listCardProvider: ListMapper<DonationTypeResponse, DonationType>,
    private val donationRequestMapper: Mapper<DonationRequest, DonationRequestBody>,
    private val donationInfoMapper: DonationInfoMapper,
) : DonationRepository {
    override suspend fun getDonationTypes(): Result<List<DonationType>> = safeApiCall {
        Result.Success(listCardProvider.map(donationService.getDonationTypes().content().objects))
    }

    override suspend fun createDonation(description: DonationRequest): Result<DonationResponse> = safeApiCall {
        Result.Success(donationInfoMapper.map(donationService.createDonation(donationRequestMapper.map(description)).content()))
    }

    override suspend fun getDonations(): Result<List<DonationResponse>> = safeApiCall {
        Result.Success(donationService.getDonations().content().objects.map { donationInfoMapper.map(it) })
    }

    private fun <T> Response<T>.content(): T {
        if (!isSuccessful) throw HttpException(this)
        return body() ?: throw IllegalStateException("empty body")
    }
}
