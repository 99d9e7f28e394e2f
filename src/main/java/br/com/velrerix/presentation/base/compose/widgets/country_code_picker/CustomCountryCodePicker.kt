/*
 * Shows a button whose label is built from the selected country, plus a picker dialog whose
 * visibility depends on local state.
 */
package br.com.velrerix.presentation.base.compose.widgets.country_code_picker

import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CustomCountryCodePicker(
    selectedCountry: Country,
    onSelection: (Country) -> Unit
) {
    // Remembered across recompositions and starting false, so the dialog stays hidden until the
    // button is pressed.
    val (showDialog, setShowDialog) = remember { mutableStateOf(false) }

    IconButton(onClick = { setShowDialog(true) }) {
        // For Country("BR", "55", …), the label is whatever getFlag returns for "BR", then " +55".
        Text(
            text = "${CountryUtils.getFlag(selectedCountry.nameCode)} +${selectedCountry.code}",
            modifier = Modifier.padding(start = 20.dp, end = 5.dp)
        )
    }

    // Always composed; it gets the visibility value, its setter and the selection callback.
    CountryCodePickerDialog(onSelection, showDialog, setShowDialog)
}
