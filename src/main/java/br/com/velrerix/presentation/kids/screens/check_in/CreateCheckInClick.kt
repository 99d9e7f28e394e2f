package br.com.velrerix.presentation.kids.screens.check_in

import androidx.navigation.NavHostController

internal class CreateCheckInClick(
    private val viewModel: KidsCheckInViewModel,
    private val navHostController: NavHostController
) : () -> Unit {
    override fun invoke() {
        // When the printer module is on, no check-in is created here.
        if (viewModel.isPrinterModuleEnabled()) {
            val uiList = viewModel.buildKidCards()

            // A null id becomes "" and a null name becomes "". Cards with duplicate ids, including
            // all cards with a null id, collapse into one entry, and the last card wins.
            val reservationMap = uiList.associateBy(
                keySelector = { it.id ?: "" },
                valueTransform = { it.name ?: "" }
            )

            navHostController.navigateToPrinter(reservationMap, uiList)
        } else {
            viewModel.createCheckIn()
        }
    }
}
