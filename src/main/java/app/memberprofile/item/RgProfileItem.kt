/*
 * A profile item for the member's "rg" document, with the same null-or-true required rule as
 * DefaultProfileItem.
 */
package app.memberprofile.item

import br.com.velrerix.domain.model.member_profile.MemberProfile

class RgProfileItem(
    private val isForeigner: Boolean,
    private val memberProfile: MemberProfile,
    private val requiredValue: Boolean
) : ProfileDocumentItem {
    override val required: Boolean?
        get() {
            return if (!requiredValue && isForeigner) {
                null
            } else {
                true
            }
        }

    override val documentNumber: String
        get() {
            // Uses the first document typed "rg"; a name "abc" shows as "abc.pdf", and no match
            // shows "-".
            val document = memberProfile.documents.find { it.type == "rg" }
            return if (document != null) {
                "${document.name}.pdf"
            } else {
                "-"
            }
        }

    override val documentTitle: String?
        get() = null
}
