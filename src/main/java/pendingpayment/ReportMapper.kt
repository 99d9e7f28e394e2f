package pendingpayment

import br.com.velrerix.data.network.model.pendingpayment.PendingPaymentResponse
import br.com.velrerix.presentation.pendingpayment.enum_.PendingPaymentAppStatusEnum
import entity.PendingPaymentEntity
import mapper.Mapper

/** The pending-payment answer as the app reads it; a status the app does not know becomes null. */
class ReportMapper : Mapper<PendingPaymentResponse, PendingPaymentEntity> {
    override fun map(input: PendingPaymentResponse) = PendingPaymentEntity(
        PendingPaymentAppStatusEnum.entries.firstOrNull { it.name == input.appStatus },
    )
}
