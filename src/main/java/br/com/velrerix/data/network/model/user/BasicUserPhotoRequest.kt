package br.com.velrerix.data.network.model.user

/** A profile photo sent as base64 [file] with its content type and file name. */
data class BasicUserPhotoRequest(val contentType: String, val file: String, val name: String)
