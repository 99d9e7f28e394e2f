package br.com.velrerix.data.network.model.user

/** The user PATCH body: the new photo and, when the caller has them, the basic-info fields. */
data class BasicUserPersonRequest(val photo: BasicUserPhotoRequest?, val basicInfo: BasicUserPersonBasicInfoRequest?)
