/*
 * Exposes the pending-payment status as a cold flow. Each collection calls the remote source
 * inside safeFlowCollect, maps the response to an entity and emits it, and flowOn moves that
 * upstream work to the IO dispatcher.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.data.data_sources.pendingpayment.PendingPaymentRemoteDataSource
import br.com.velrerix.data.network.model.pendingpayment.PendingPaymentResponse
import br.com.velrerix.data.network.util.safeFlowCollect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import mapper.Mapper
import entity.PendingPaymentEntity
import app.live.repository.TrainingRepository

class PendingPaymentRepositoryImpl(
    private val pendingPaymentRemoteDataSource: PendingPaymentRemoteDataSource,
    private val pendingPaymentResponseToEntityMapper: Mapper<PendingPaymentResponse, PendingPaymentEntity>
) : TrainingRepository {

    override fun getPendingPaymentStatus(): Flow<PendingPaymentEntity> = flow {
        safeFlowCollect {
            pendingPaymentRemoteDataSource.getPendingPaymentStatus().let {
                // The block emits one mapped entity for each request it makes.
                emit(pendingPaymentResponseToEntityMapper.map(it))
            }
        }
    }.flowOn(Dispatchers.IO)
}
