/*
 * Holds a member's profile as a data class and lets callers read or overwrite its properties by
 * name through Java reflection. getValueFrom looks up a backing field by its property name and
 * returns null when that fails. updateFields writes each map entry into this same instance, then
 * trims those names from pending_alteration's field list so it keeps only names not just written.
 */
package br.com.velrerix.domain.model.member_profile

import android.util.Log
import androidx.annotation.Keep
import br.com.velrerix.domain.model.church.TertiaryGroup
import profile.Document
import profile.ProfileType
import location.City
import location.State

/**
 * Several parameters default from earlier ones (tertiaryGroupName and tertiarygroup_name from
 * tertiaryGroup, location from full_address, profile_type from profile_type_obj); these defaults
 * apply only when the caller omits that argument.
 */
@Keep
data class MemberProfile(
    val id: Int?,
    val photo: String?,
    val age: Int?,
    val accepted_jesus: Boolean?,
    val accepted_jesus_date: String?,
    val accepted_jesus_from: String?,
    val baptism_type_display: String?,
    val baptized_by: String?,
    var pending_alteration: ProfilePendency?,
    val hasWhatsapp: Boolean?,
    val address: String?,
    val address_number: String?,
    val cep: String?,
    val city: City?,
    val complement: String?,
    val uf: State?,
    val full_address: String?,
    val days_until_baptism_birthday: String?,
    val days_until_birthday: Int?,
    val days_until_marriage_birthday: String?,
    val death_date: String?,
    val identification_document: String?,
    val international_city: String?,
    val international_state: String?,
    val international_zip_code: String?,
    val is_active: Boolean?,
    val is_recently_converted: Boolean?,
    val marriage_birthday: String?,
    val member_type: String?,
    val membership_id: Int?,
    val membership_id_char: Int?,
    val neighborhood: String?,
    val reason: String?,
    val reason_display: String?,
    val resource_uri: String?,
    val documents: List<Document>,
    val document_issuer: String?,
    val rg_uf: State?,
    val tertiaryGroup: TertiaryGroup?,
    val tertiaryGroupName: String? = tertiaryGroup?.name,
    val full_name: String?,
    val gender: String?,
    val birthday: String?,
    val civil_state: String?,
    val cpf: String?,
    val location: String? = full_address,
    val email: String?,
    val cellphone: String?,
    val phone: String?,
    val tertiarygroup_name: String? = tertiaryGroup?.name,
    val tertiarygroup_origin: String?,
    val entry_date: String?,
    val joining_type: String?,
    val baptized: Boolean?,
    val baptism_type: String?,
    val baptism_birthday: String?,
    val is_leader: Boolean?,
    val last_leader_status_change: String?,
    val is_preacher: Boolean?,
    val last_preacher_status_change: String?,
    val rg: String?,
    val educational_level: String?,
    val nationality: String?,
    val occupation: String?,
    val place_of_birth: String?,
    val profile_type_obj: ProfileType?,
    val profile_type: String? = profile_type_obj?.name,
    val has_cell_info: Boolean
) {
    // Any failure, such as an unknown name, yields null, so a missing field and a field holding
    // null look the same to the caller.
    fun getValueFrom(fieldName: String): Any? = try {
        this::class.java.getDeclaredField(fieldName).let { field ->
            field.isAccessible = true
            field.get(this)
        }
    } catch (t: Throwable) {
        null
    }

    fun updateFields(args: HashMap<String, Any?>): MemberProfile {
        args.forEach {
            try {
                val field = this::class.java.getDeclaredField(it.key)
                field.isAccessible = true
                // Writes into this same object even for val properties; a value of the wrong type
                // throws, and that entry is logged and skipped while the remaining entries
                // continue.
                field[this] = it.value
            } catch (e: Exception) {
                Log.d("Update Error", e.message.toString())
            }
        }

        // Drop pending alterations for the fields that were just updated
        this.pending_alteration?.apply {
            // Names are removed whenever they are keys in args, even if their write above failed;
            // for example, args {email, phone} with fields [email, cep] leaves [cep].
            fields?.let {
                this.fields = it.filter { field ->
                    !args.containsKey(field)
                } as ArrayList<String>?
            }
        }

        // Returns the mutated receiver, not a copy.
        return this
    }
}
