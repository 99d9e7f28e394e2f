/*
 * Wraps the classroom dropdown in a column drawn with the theme's surface color and medium shape.
 * It supplies a fixed label and forwards the selected name, the callback and the possibly null
 * classroom list unchanged.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.Classroom

@Composable
fun ConnectClassComponent(
    selectedClassroom: String,
    onValueChange: (Classroom?) -> Unit,
    classrooms: List<Classroom>?,
) {
    // 12dp on the start, end and bottom, none on top.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.surface, MaterialTheme.shapes.medium)
            .padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
    ) {
        // classrooms is passed as given, null included. Any choice is reported through
        // onValueChange, which accepts a nullable Classroom.
        CheckDropDownSelector(
            label = stringResource(R.string.kids_check_classroom_label),
            value = selectedClassroom,
            onValueChange = onValueChange,
            classrooms = classrooms,
        )
    }
}
