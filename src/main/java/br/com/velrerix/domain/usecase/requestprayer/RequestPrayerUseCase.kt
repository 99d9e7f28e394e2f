package br.com.velrerix.domain.usecase.requestprayer

import br.com.velrerix.common.model.Result
import repository.RequestPrayerRepository
import requestprayer.RequestPrayer
import session.SessionManager

/**
 * Sends a prayer request in the signed-in user's name, e-mail and phone. The request the server
 * takes holds the prayer's text only, so [category] and [hasWhatsapp] are not sent.
 */
class RequestPrayerUseCase(private val repository: RequestPrayerRepository) {
    suspend operator fun invoke(description: String, category: Int?, hasWhatsapp: Boolean?): Result<Boolean> {
        val user = SessionManager.getInstance().getUser()
        return repository.sendRequestPrayer(RequestPrayer(user?.fullName, user?.email, user?.mobilePhone, description))
    }
}
