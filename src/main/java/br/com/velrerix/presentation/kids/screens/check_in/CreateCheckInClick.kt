/*
 * Click handler for starting a check-in. With the printer module enabled, it builds the kid cards
 * and opens the printer screen with them and a kid-to-reservation URI map. Otherwise it asks the
 * view model to create the check-in directly.
 */
package br.com.velrerix.presentation.kids.screens.check_in

import androidx.navigation.NavHostController

internal class CreateCheckInClick(
    private val viewModel: KidsCheckInViewModel,
    private val navHostController: NavHostController
) : () -> Unit {
    override fun invoke() {
        if (viewModel.isPrinterModuleEnabled()) {
            val uiList = viewModel.buildKidCards()

            // Each kid's resource URI with its classroom's, as the printer screen sends them.
            val reservationMap = uiList.associateBy(
                keySelector = { it.kidUri ?: "" },
                valueTransform = { it.reservationUri ?: "" }
            )

            navHostController.navigateToPrinter(reservationMap, uiList)
        } else {
            viewModel.createCheckIn()
        }
    }
}
