/*
 * Holds the accept-Jesus form as LiveData fields, fills them from the session user, and turns
 * their current values into an AcceptJesus request or a set of per-field error messages. The
 * screen writes the name, email and birthday millis. The caller passes cellphone, country code and
 * phone validity into validateAndBuild. formattedBirthday is derived from birthdayMillis and is
 * read back during validation, so a birthday counts as missing when its formatted text is blank.
 * All writes use postValue, so values posted by fillFromUser or clearFields reach the fields only
 * after the main thread handles them.
 */
package br.com.velrerix.presentation.live.detail.acceptjesus

import android.content.Context
import android.text.format.DateFormat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import br.com.velrerix.comevangmissaocristo.R
import acceptjesus.AcceptJesus
import br.com.velrerix.domain.model.fields.MandatoryFieldThrowable
import br.com.velrerix.domain.model.fields.fullname.InvalidFullNameThrowable
import br.com.velrerix.models.BasicUserPerson
import app.ui.model.UiState
import app.email.EmailFieldValidator
import util.EmailValidator
import date.DateValidator
import validation.FieldErrorCollector
import fullname.FullNameValidator
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Date
import java.util.EnumMap
import org.apache.commons.lang.time.DateUtils

internal class LiveDetailAcceptJesusModel(private val context: Context) {
    /**
     * These are the keys of both error maps, and each field holds at most one error at a time.
     */
    enum class FieldType {
        NAME,
        CELLPHONE,
        EMAIL,
        BIRTHDAY
    }

    val fullName: MutableLiveData<String> = MutableLiveData("")
    val birthdayMillis: MutableLiveData<Long?> = MutableLiveData(null)

    // Birthday as a calendar date, shown in the device's date format
    val formattedBirthday: LiveData<String> = birthdayMillis.map {
        if (it == null) return@map ""

        // The zone change keeps the same instant, so the calendar date taken next is the date that
        // instant has in UTC.
        val local = Instant.ofEpochMilli(it).atZone(ZoneId.of("America/Sao_Paulo"))
        val fixedUtc = local.withZoneSameInstant(ZoneId.ofOffset("UTC", ZoneOffset.UTC))
        // Anchoring that date at local midnight stops formatting in the device zone from shifting
        // the day. For 1970-01-01T00:00Z on a UTC-3 device, formatting the raw instant would show
        // 31 Dec 1969, while local midnight of 1 Jan shows 1 Jan.
        val atStartOfDayInUserTimeZone = Date.from(
            fixedUtc.toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant()
        )

        DateFormat.getDateFormat(context).format(atStartOfDayInUserTimeZone)
    }
    val email: MutableLiveData<String> = MutableLiveData("")
    val phoneNumber: MutableLiveData<String> = MutableLiveData("")

    val cellphone: MutableLiveData<String> = MutableLiveData("")

    /**
     * Maps each failing field to the string resource id of its message. validateAndBuild writes it
     * only when some check fails, and clearFieldErrors empties it.
     */
    val fieldErrorResIds: MutableLiveData<EnumMap<FieldType, Int>> = MutableLiveData()

    fun getFieldErrorStates(): MutableLiveData<EnumMap<FieldType, Boolean>> = fieldErrorStates

    /**
     * Within this class only clearFieldErrors sets it, always to an empty map. The getter above
     * hands out this mutable holder itself.
     */
    private val fieldErrorStates: MutableLiveData<EnumMap<FieldType, Boolean>> = MutableLiveData()

    fun clearFieldErrors() {
        // Empty maps are posted rather than null, so observers always receive a map, one with no
        // entries.
        fieldErrorResIds.postValue(EnumMap(FieldType::class.java))
        fieldErrorStates.postValue(EnumMap(FieldType::class.java))
    }

    fun clearFields() {
        fullName.postValue("")
        birthdayMillis.postValue(null)
        email.postValue("")
        phoneNumber.postValue("")
        cellphone.postValue("")
    }

    /**
     * Copies the session user into the form. Each value arrives asynchronously through postValue.
     */
    fun fillFromUser(basicUserPerson: BasicUserPerson) {
        fullName.postValue(basicUserPerson.fullName)
        email.postValue(basicUserPerson.email)

        try {
            // The first pattern that parses wins. If neither fits or the birthday is null, the
            // exception is swallowed and birthdayMillis keeps its previous value.
            val parsedDate = DateUtils.parseDate(
                basicUserPerson.birthday,
                arrayOf("yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss")
            )
            birthdayMillis.postValue(parsedDate.time)
        } catch (ignored: Exception) {
        }

        // A number containing '+' already carries a country code and goes to cellphone. Anything
        // else, including a null number, goes to phoneNumber.
        if (basicUserPerson.mobilePhone.orEmpty().contains("+")) {
            cellphone.postValue(basicUserPerson.mobilePhone)
        } else {
            phoneNumber.postValue(basicUserPerson.mobilePhone)
        }
    }

    /**
     * Every check runs before the result is chosen, so one call reports all failing fields
     * together. In each when the first matching branch wins, so a blank field gets the mandatory
     * message rather than the invalid one.
     */
    fun validateAndBuild(
        cellphone: String,
        selectedCountryCodeWithPlus: String,
        isPhoneValid: Boolean,
        transmissionResourceUri: String,
        youWantToBeBaptized: Boolean,
    ): UiState<AcceptJesus> {
        val fieldErrors = EnumMap<FieldType, Int>(FieldType::class.java)

        val nameValue = fullName.value.orEmpty()
        val nameErrorCollector = FieldErrorCollector()
        val fullNameValidator = FullNameValidator(nameValue, nameErrorCollector)

        val emailValue = email.value.orEmpty()
        val emailErrorCollector = FieldErrorCollector()
        EmailFieldValidator(emailValue, emailErrorCollector)

        val formattedBirthdayValue = formattedBirthday.value.orEmpty()
        // A missing birthday is read as 0 so that the validator below can still be built.
        val millis = birthdayMillis.value ?: 0L
        val currentDateValidator = DateValidator()
        val birthdayDateValidator = DateValidator(
            LocalDateTime.ofEpochSecond(millis / 1000, 0, ZoneOffset.UTC)
        )

        var fullNameResult: String? = null

        try {
            fullNameResult = fullNameValidator.validate()
        } catch (exception: MandatoryFieldThrowable) {
            fieldErrors[FieldType.NAME] = R.string.live_detail_accept_jesus_msg_mandatory_field
        } catch (exception: InvalidFullNameThrowable) {
            fieldErrors[FieldType.NAME] = R.string.live_detail_accept_jesus_msg_name_invalid
        }

        when {
            emailValue.isBlank() -> {
                fieldErrors[FieldType.EMAIL] = R.string.live_detail_accept_jesus_msg_mandatory_field
            }

            !EmailValidator.isValid(emailValue) -> {
                fieldErrors[FieldType.EMAIL] = R.string.live_detail_accept_jesus_msg_email_invalid
            }
        }

        when {
            // A value no longer than the selected prefix holds only the country code. With '+55'
            // selected, '+55' (length 3) counts as empty, while '+5511' goes on to the
            // isPhoneValid check.
            cellphone.isBlank() || cellphone.length <= selectedCountryCodeWithPlus.length -> {
                fieldErrors[FieldType.CELLPHONE] = R.string.live_detail_accept_jesus_msg_mandatory_field
            }

            !isPhoneValid -> {
                fieldErrors[FieldType.CELLPHONE] = R.string.live_detail_accept_jesus_msg_cellphone_invalid
            }
        }

        when {
            formattedBirthdayValue.isBlank() -> {
                fieldErrors[FieldType.BIRTHDAY] = R.string.live_detail_accept_jesus_msg_mandatory_field
            }

            // A birthday of today or in the future fails this check.
            !birthdayDateValidator.isBefore(currentDateValidator) -> {
                fieldErrors[FieldType.BIRTHDAY] =
                    R.string.live_detail_accept_jesus_msg_birthday_not_a_past_date
            }
        }

        if (fullNameResult !is String) {
            UiState.Error("")
        }

        // fullNameResult stays null only when one of the catches above ran, and both of them add a
        // NAME entry. So an empty map means the name validated and the cast holds.
        return if (fieldErrors.isEmpty()) {
            UiState.Processed(
                AcceptJesus(
                    fullNameResult as String,
                    birthdayDateValidator,
                    cellphone,
                    youWantToBeBaptized,
                    emailValue,
                    transmissionResourceUri
                )
            )
        } else {
            // Observers learn from this map which fields failed, while the return value says only
            // that the form failed.
            fieldErrorResIds.postValue(fieldErrors)
            UiState.Error("")
        }
    }
}
