package br.com.velrerix.domain.model.kids

import androidx.annotation.ColorRes
import br.com.velrerix.comevangmissaocristo.R

/** A notice about a kid sent to its guardians, possibly asking for an authorisation. */
data class KidsNotification(
    val header: String,
    val title: String,
    val message: String? = null,
    val authorization: Authorization,
    val type: KidsNotificationType,
)

/** Whether a notification asks for an authorisation, and whether it was given. */
enum class Authorization { NONE, UNAUTHORIZED, AUTHORIZED;

    companion object {
        fun fromValue(value: String?): Authorization = entries.firstOrNull { it.name.equals(value, true) } ?: NONE
    }
}

/** The kind of a notification, shown by the colour of its stripe. */
enum class KidsNotificationType(@ColorRes private val color: Int) {
    NONE(R.color.notification_info),
    SUCCESS(R.color.success),
    WARNING(R.color.warning),
    ERROR(R.color.notification_error);

    fun getColorResource(): Int = color

    companion object {
        fun fromValue(value: String?): KidsNotificationType = entries.firstOrNull { it.name.equals(value, true) } ?: NONE
    }
}
