/*
 * Builds the new-kid screen as a modal bottom sheet layout drawn over the kid form. The sheet
 * content and the form get the same sheet state, coroutine scope and view model, so both act on
 * one sheet.
 */
package br.com.velrerix.presentation.kids.screens.new_

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import br.com.velrerix.presentation.kids.screens.new_.components.BottomSheetContent

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun KidsNewScreen(viewModel: KidsNewViewModel, navHostController: NavHostController) {
    // Remembered across recompositions and starting Hidden, so the sheet stays closed until
    // something changes this state.
    val modalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // Sheet show and hide are suspending calls and need a coroutine; jobs in this scope are
    // cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    ModalBottomSheetLayout(
        sheetContent = { BottomSheetContent(viewModel, modalBottomSheetState, coroutineScope) },
        sheetState = modalBottomSheetState,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        sheetBackgroundColor = MaterialTheme.colors.surface,
        sheetContentColor = MaterialTheme.colors.onSurface
    ) {
        // The form is the layout's main content, drawn beneath the sheet.
        KidFormMainScreen(coroutineScope, modalBottomSheetState, viewModel, navHostController)
    }
}
