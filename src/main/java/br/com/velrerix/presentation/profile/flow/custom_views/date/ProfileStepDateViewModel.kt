/*
 * Holds the chosen date of a date step as epoch milliseconds, seeded from the step's stored
 * yyyy-MM-dd value. From it the class derives a dd/MM/yyyy display string and an ISO yyyy-MM-dd
 * output string. Both strings come from the UTC calendar day of the instant. Validation checks the
 * value against the past or future rule of the step type.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.date

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.profile.item.ProfileStepItem
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.profile.flow.custom_views.ProfileStepViewModel
import utils.DateFormatter
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Date

class ProfileStepDateViewModel(profileStep: ProfileStep) : ProfileStepViewModel(profileStep) {
    /**
     * Stays null until loadBirthDate or the picker sets it, and a null value makes isValid return
     * false.
     */
    val birthDateMillis = MutableLiveData<Long?>(null)

    /**
     * Recomputed on every change, and yields an empty string for null.
     */
    val formattedBirthDate = birthDateMillis.map { millis ->
        if (millis == null) return@map ""

        // Moving from the São Paulo zone to UTC keeps the same instant, so the day read below is
        // the UTC day; for example, millis of 0 gives the first day of the epoch.
        val brazilZone = ZoneId.of("America/Sao_Paulo")
        val utcZone = ZoneId.ofOffset("UTC", ZoneOffset.UTC)

        // Calendar date of the selected instant in UTC
        val selectedDate = Instant.ofEpochMilli(millis)
            .atZone(brazilZone)
            .withZoneSameInstant(utcZone)
            .toLocalDate()

        // Use local default zone just to format the UI correctly
        val instantAtDayStart = selectedDate
            .atStartOfDay(ZoneId.systemDefault())
            .toInstant()

        // The UTC day is re-anchored at local midnight, so formatting the Date in the default zone
        // shows that same day instead of shifting it.
        val localDate = Date.from(instantAtDayStart)

        return@map DateFormatter.getString(localDate, "dd/MM/yyyy")
    }

    init {
        loadBirthDate(profileStep)
    }

    /**
     * Unvalidated result: it carries no fields and targets deepLinkJump, falling back to
     * deepLinkAction.
     */
    override fun getFormValue(): ProfileStepItem {
        return ProfileStepItem(
            profileStep,
            null,
            profileStep.deepLinkJump ?: profileStep.deepLinkAction,
        )
    }

    /**
     * Sends the ISO date under the step name and targets deepLinkAction.
     */
    override fun getValidatedValue(): ProfileStepItem {
        return ProfileStepItem(
            profileStep,
            hashMapOf(profileStep.name to toIsoDateString()),
            profileStep.deepLinkAction,
        )
    }

    override fun isValid(): Boolean {
        val millis = birthDateMillis.value ?: return false
        val instant = Instant.ofEpochMilli(millis).toEpochMilli()

        return isDateAllowed(Date(instant))
    }

    private fun toIsoDateString(): String {
        val utcZone = ZoneId.ofOffset("UTC", ZoneOffset.UTC)
        // Uses the same UTC-day derivation as formattedBirthDate; a null value falls back to 0
        // millis.
        return Instant.ofEpochMilli(birthDateMillis.value ?: 0)
            .atZone(ZoneId.of("America/Sao_Paulo")) // São Paulo
            .withZoneSameInstant(utcZone)
            .toLocalDate()
            .toString() // ISO 8601 format
    }

    /**
     * The date is compared with the current moment at call time, and both comparisons are strict.
     */
    private fun isDateAllowed(date: java.util.Date): Boolean = when (profileStep.type) {
        "previous_date" -> date.before(Date())
        "future_date" -> date.after(Date())
        else -> true
    }

    /**
     * A non-String value is ignored, which leaves birthDateMillis null.
     */
    private fun loadBirthDate(step: ProfileStep) {
        (step.value as? String)?.let { value ->
            birthDateMillis.value = DateFormatter.getCalendar(value, "yyyy-MM-dd").timeInMillis
        }
    }
}
