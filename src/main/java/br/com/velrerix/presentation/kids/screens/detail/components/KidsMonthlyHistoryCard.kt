/*
 * Shows a child's monthly classroom visits as a titled card, listing only visits whose check-in
 * and check-out are both finished. KidsMonthlyHistoryCard decides whether the card appears at all
 * and filters the list. It then hands each kept ClassroomHistory to MonthlyHistoryItem. That item
 * draws one visit and relies on KidsDetailViewModel to turn the raw date values into display text,
 * showing "-" wherever a value or its formatted result is missing.
 */
package br.com.velrerix.presentation.kids.screens.detail.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.ClassroomHistory
import br.com.velrerix.presentation.kids.screens.detail.KidsDetailViewModel
import br.com.velrerix.presentation.kids.screens.detail.widget.CustomCard

/**
 * Renders nothing for a null or empty list, or one with no finished visit, so no empty card is
 * shown. For example, three entries with one finished gives a card holding one row, and zero
 * finished gives no card.
 */
@Composable
fun KidsMonthlyHistoryCard(
    monthlyHistory: List<ClassroomHistory>?,
    viewModel: KidsDetailViewModel,
    modifier: Modifier = Modifier
) {
    // isNullOrEmpty smart-casts the list to non-null, which lets any and the later forEach run
    // without null checks.
    if (!monthlyHistory.isNullOrEmpty() && monthlyHistory.any { it.isCheckInAndOutFinished() }) {
        CustomCard(
            modifier = modifier,
            title = stringResource(R.string.kids_detail_monthly_history_section),
            {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The outer check only proves that at least one entry is finished, so each
                    // entry is tested again and unfinished ones are skipped.
                    monthlyHistory.forEach { history ->
                        if (history.isCheckInAndOutFinished()) {
                            MonthlyHistoryItem(
                                monthlyHistory = history,
                                viewModel = viewModel
                            )
                        }
                    }
                }
            }
        )
    }
}

/**
 * Draws one visit in two rows: the class date and title on top, and the check-in and check-out
 * times below.
 */
@Composable
fun MonthlyHistoryItem(
    monthlyHistory: ClassroomHistory,
    viewModel: KidsDetailViewModel
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The background colour sets each visit apart from the card that contains it.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.medium,
            color = MaterialTheme.colors.background
        ) {
            Column(
                modifier = Modifier
                    .padding(8.dp)
                    .fillMaxWidth()
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_menu_diary),
                            contentDescription = null,
                            tint = MaterialTheme.colors.primary
                        )
                        // The date comes from the check-in's classroom start date, so a visit
                        // whose check-in has no classroom shows "-".
                        Text(
                            modifier = Modifier.padding(start = 8.dp),
                            text = viewModel.getClassroomDate(monthlyHistory.checkIn?.classroom?.startDate) ?: "-",
                            color = MaterialTheme.colors.onSurface,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal
                        )
                    }
                    // uppercase() in Kotlin uses the invariant locale, so the title's casing does
                    // not depend on the device language.
                    Text(
                        text = monthlyHistory.checkIn?.classroom?.title?.uppercase() ?: "-",
                        color = MaterialTheme.colors.primary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_checkin),
                            contentDescription = null,
                            tint = MaterialTheme.colors.secondary,
                            modifier = Modifier.size(18.dp)
                        )
                        // The formatted check-in time fills the placeholder in the string
                        // resource, with "-" substituted when the time is missing or can't be
                        // formatted.
                        Text(
                            modifier = Modifier.padding(start = 8.dp),
                            text = stringResource(
                                R.string.kids_detail_check_in,
                                viewModel.getDateTime(monthlyHistory.checkIn?.validatedDatetime) ?: "-"
                            ),
                            color = MaterialTheme.colors.secondary,
                            fontSize = 16.sp
                        )
                    }
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_checkout),
                            contentDescription = null,
                            tint = MaterialTheme.colors.secondary,
                            modifier = Modifier.size(18.dp)
                        )
                        // Uses the check-out record's own validated time, which can differ from
                        // the check-in record used for the date and title above.
                        Text(
                            modifier = Modifier.padding(start = 8.dp),
                            text = stringResource(
                                R.string.kids_detail_check_out,
                                viewModel.getDateTime(monthlyHistory.checkOut?.validatedDatetime) ?: "-"
                            ),
                            color = MaterialTheme.colors.secondary,
                            fontSize = 16.sp
                        )
                    }
                }
            }
        }
    }
}

// Only visits whose check-in and check-out both have the status "finished" are listed.
private fun ClassroomHistory.isCheckInAndOutFinished(): Boolean {
    // Kotlin's String?.equals returns false when the receiver is null and the argument isn't, so a
    // missing check-in or check-out counts as unfinished. The match is case-sensitive.
    return checkIn?.status.equals("finished") && checkOut?.status.equals("finished")
}
