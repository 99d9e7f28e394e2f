/*
 * Shows a dialog in which the user searches countries by name and picks one to get its dialing
 * code. The caller owns visibility through showDialog and setShowDialog. The search text lives in
 * remembered state inside the dialog, and each rebuild runs filterCountries over the favorites,
 * then a divider, then all countries. Tapping a CountryItem row hands that country to onSelection
 * and closes the dialog. The no-result message reads a flag that is written while the list content
 * is built.
 */
package br.com.velrerix.presentation.base.compose.widgets.country_code_picker

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.compose.widgets.custom_edit_text.OutlinedEditText

@Composable
fun CountryCodePickerDialog(
    onSelection: (Country) -> Unit,
    showDialog: Boolean,
    setShowDialog: (Boolean) -> Unit,
) {
    if (showDialog) {
        // Dismissing only reports false to the caller; the dialog disappears once the caller
        // passes showDialog as false.
        Dialog(onDismissRequest = { setShowDialog(false) }) {
            Column(
                modifier = Modifier
                    .background(color = MaterialTheme.colors.surface, shape = RoundedCornerShape(12.dp))
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .height(400.dp),
            ) {
                // Remembered inside the shown dialog, so the query is lost when the dialog leaves
                // composition and starts empty when it is shown again.
                val countryName = remember { mutableStateOf("") }

                // Written from the LazyColumn builder below but read above it, so a change in the
                // flag takes effect on the next recomposition.
                val countryListIsEmpty = remember { mutableStateOf(false) }

                Text(
                    text = stringResource(id = R.string.country_code_picker_title),
                    modifier = Modifier.padding(start = 8.dp),
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )

                OutlinedEditText(
                    modifier = Modifier,
                    label = stringResource(id = R.string.country_code_picker_label),
                    value = countryName.value,
                    onValueChange = { countryName.value = it },
                    leadingIcon = {
                        Icon(imageVector = Icons.Filled.Search, contentDescription = null)
                    }
                )

                Spacer(modifier = Modifier.height(16.dp))

                // This depends only on the all-countries result. A query such as "zzz" that
                // matches no fullName shows the message above the list.
                if (countryListIsEmpty.value) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(text = stringResource(id = R.string.country_code_picker_no_result_message))
                    }
                }

                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colors.surface),
                ) {
                    // Favorites use the same query, so a country in both source lists is shown in
                    // both sections.
                    val filteredCountries = filterCountries(CountryUtils.getCountriesFavorite(), countryName)

                    items(filteredCountries) { country ->
                        CountryItem(onSelection, setShowDialog, country)
                    }

                    // Added on every build, even when no favorite matches.
                    item {
                        Divider()
                    }

                    // The "no result" message only reflects the full country list
                    val countries = filterCountries(CountryUtils.getAllCountries(), countryName)
                        .apply {
                            // apply returns the same list, so countries still holds the filter
                            // result; this line only records whether that result is empty.
                            countryListIsEmpty.value = this.isEmpty()
                        }

                    items(countries) { country ->
                        CountryItem(onSelection, setShowDialog, country)
                    }
                }
            }
        }
    }
}

@Composable
fun CountryItem(
    onSelection: (Country) -> Unit,
    setShowDialog: (Boolean) -> Unit,
    country: Country,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp)
            .clickable {
                // The selection is reported before closing, so the caller gets the country before
                // the dialog leaves composition.
                onSelection(country)
                setShowDialog(false)
            },
        horizontalArrangement = Arrangement.Start,
    ) {
        // The first text joins the flag, the full name and the uppercased nameCode, and the second
        // prefixes the code with "+".
        Text(text = "${CountryUtils.getFlag(country.nameCode)} ${country.fullName} (${country.nameCode.uppercase()})")
        Text(text = "+${country.code}")
    }
}

/**
 * An empty query keeps every country. Otherwise the match is a case-insensitive substring of
 * fullName only, so "bra" keeps "Brazil", while typing a dial code or nameCode matches nothing.
 */
fun filterCountries(countries: List<Country>, countryName: MutableState<String>): List<Country> = countries
    .filter { country ->
        if (countryName.value.isNotEmpty()) {
            country.fullName.contains(countryName.value, true)
        } else {
            true
        }
    }
