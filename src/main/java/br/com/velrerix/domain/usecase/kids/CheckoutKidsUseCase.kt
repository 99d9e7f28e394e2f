/*
 * Passes the checkout list to the repository's checkInKids and returns its result unchanged.
 */
package br.com.velrerix.domain.usecase.kids

import app.kids.CheckoutItem
import app.live.repository.KidsRepository

class CheckoutKidsUseCase(private val repository: KidsRepository) {
  fun execute(checkoutList: List<CheckoutItem>) = repository.checkInKids(checkoutList)
}
