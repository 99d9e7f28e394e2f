/*
 * Renders a rounded, clickable card showing a date label next to a clock icon, and opens a
 * Material date picker when tapped. The view keeps no state of its own: the chosen day reaches the
 * caller as a Long through updatedDate. The caller is expected to format that value and pass it
 * back as datePicked to change the label. showDatePicker builds the dialog, limits it to today
 * onward and shows it on the activity's fragment manager.
 */
package br.com.velrerix.presentation.base.compose.widgets.date_picker

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker

import br.com.velrerix.comevangmissaocristo.R

@Composable
fun DatePickerView(
    datePicked: String?,
    updatedDate: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The cast throws unless the composition's context is an AppCompatActivity, which the picker
    // needs for its supportFragmentManager.
    val activity = LocalContext.current as AppCompatActivity

    Surface(
        modifier = modifier
            .wrapContentWidth(Alignment.CenterHorizontally)
            .clickable {
                showDatePicker(activity, updatedDate)
            },
        shape = RoundedCornerShape(8.dp),
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.background))
                .padding(16.dp)
        ) {
            // Each reference anchors one child, so the text can be constrained against the icon's
            // start edge.
            val (text, iconView) = createRefs()

            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(text) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        // Ending the text at the icon and using fillToConstraints keeps a long
                        // label from running under the icon.
                        end.linkTo(iconView.start)
                        width = Dimension.fillToConstraints
                    },
                text = datePicked ?: "Date Picker",
                color = MaterialTheme.colors.onSurface
            )

            Icon(
                modifier = Modifier
                    .size(width = 20.dp, height = 20.dp)
                    .constrainAs(iconView) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                imageVector = Icons.Default.Schedule,
                contentDescription = null,
                tint = MaterialTheme.colors.onSurface
            )
        }
    }
}

// Opens a date picker that only allows today or later dates.
fun showDatePicker(activity: AppCompatActivity, updatedDate: (Long) -> Unit) {
    // MaterialDatePicker reports its selection in UTC milliseconds, so today is taken in the same
    // units.
    val today = MaterialDatePicker.todayInUtcMilliseconds()

    val picker = MaterialDatePicker.Builder.datePicker().apply {
        setTheme(R.style.ThemeMaterialCalendar)
        setCalendarConstraints(
            CalendarConstraints.Builder().apply {
                // setStart only opens the calendar at today's month; the validator below is what
                // makes earlier days unselectable.
                setStart(today)
                setValidator(DateValidatorPointForward.now())
            }.build()
        )
    }.build()

    // Called only when the confirm button is pressed, with the selection as UTC milliseconds; a
    // cancelled dialog never calls updatedDate.
    picker.addOnPositiveButtonClickListener {
        updatedDate(it)
    }

    // The instance's toString serves as the fragment tag.
    picker.show(activity.supportFragmentManager, picker.toString())
}

@Preview
@Composable
fun DatePickerPreview() = MaterialTheme {
    // A null date makes the card show its placeholder text.
    DatePickerView(datePicked = null, updatedDate = {})
}
