package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.ui.graphics.vector.ImageVector
import images.AppIcons

/** The check mark of a completed step or stage. */
val AppIcons.CheckMark: ImageVector get() = Icons.Filled.Check
