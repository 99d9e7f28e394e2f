package profile.document

/**
 * Validates a document form and converts it into request fields.
 */
interface DocumentStep {
    fun toRequestFields(): HashMap<String, Any?>
    fun isValid(): Boolean
}
