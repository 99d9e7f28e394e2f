/*
 * Supplies a profile's identification document number and a title key, both chosen by whether the
 * member is a foreigner.
 */
package app.memberprofile.item

import br.com.velrerix.domain.model.member_profile.MemberProfile

class DocumentItem(
    private val isForeigner: Boolean,
    private val memberProfile: MemberProfile,
    override val required: Boolean
) : ProfileDocumentItem {

    override val documentNumber: String?
        get() {
            // Foreigners get no number; other members must have identification_document set, or !!
            // throws.
            return if (isForeigner) {
                null
            } else {
                memberProfile.identification_document!!
            }
        }

    override val documentTitle: String
        get() = if (isForeigner) {
            "profile_item_cpf_title"
        } else {
            "profile_item_international_document_title"
        }

    companion object {
       const val ITEM_COUNT: Int = 8
    }
}
