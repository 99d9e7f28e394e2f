/*
 * A profile item with no document number or title.
 */
package app.memberprofile.item

class DefaultProfileItem(
    private val isForeigner: Boolean,
    private val requiredValue: Boolean
) : ProfileDocumentItem {
    override val required: Boolean?
        get() {
            // requiredValue false with a foreigner gives null; every other pair gives true, never
            // false.
            return if (!requiredValue && isForeigner) {
                null
            } else {
                true
            }
        }

    override val documentNumber: String?
        get() = null

    override val documentTitle: String?
        get() = null
}
