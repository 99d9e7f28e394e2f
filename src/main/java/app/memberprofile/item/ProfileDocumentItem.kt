/*
 * Shape of a profile document entry: nullable required flag, number and title.
 */
package app.memberprofile.item

interface ProfileDocumentItem {
    val required: Boolean?
    val documentNumber: String?
    val documentTitle: String?
}
