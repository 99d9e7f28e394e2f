/*
 * Holds the state of a kid checkout screen: the loaded checkouts and their cards, an observable
 * Int-to-Boolean selection map, and a list offset and total count.
 */
package app.kids.checkout

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import br.com.velrerix.domain.model.kids.KidCheckout
import br.com.velrerix.presentation.kids.screens.qr_code.ui.KidCardUI

data class CheckoutUI(
    val checkouts: List<KidCheckout> = listOf(),
    val selectedCheckouts: SnapshotStateMap<Int, Boolean> = mutableStateMapOf(),
    val cardsUI: List<KidCardUI> = listOf(),
    val checkoutListOffset: Int = 0,
    val checkoutsTotalCount: Int = 0,
)
