package upload

/** A file sent for a ticket field: where the server keeps it. */
data class UploadResponse(val url: String?)
