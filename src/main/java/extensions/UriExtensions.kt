package extensions

import android.net.Uri

/** Whether the uri names something: not null and not empty (an empty path parses to an empty Uri). */
fun Uri?.isValid(): Boolean = this != null && toString().isNotBlank()

fun Uri.isNotEmpty(): Boolean = isValid()
