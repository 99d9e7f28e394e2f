/*
 * Shows a full-width row with a bold label on the left and a switch on the right, followed by a
 * small spacer. The composable keeps no state: the caller supplies the checked value and gets each
 * toggle through onValueChange, so the switch only changes position once the caller passes the new
 * value back in.
 */
package br.com.velrerix.presentation.kids.screens.new_.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun MainGuardianToggleRow(
    modifier: Modifier = Modifier,
    value: Boolean,
    onValueChange: (Boolean) -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "Responsável principal?",
            fontWeight = FontWeight.Bold
        )

        Switch(
            checked = value,
            onCheckedChange = onValueChange
        )
    }
    // The spacer sits outside the Row, in whatever layout the caller places this composable in;
    // 4.dp of padding on every side gives it an 8.dp by 8.dp gap.
    Spacer(modifier = Modifier.padding(4.dp))
}
