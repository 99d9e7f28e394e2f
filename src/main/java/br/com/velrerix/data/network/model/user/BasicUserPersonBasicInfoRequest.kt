package br.com.velrerix.data.network.model.user

/** The basic-info fields of a user PATCH, by their JSON names. */
class BasicUserPersonBasicInfoRequest(val hashMap: HashMap<String, Any?>)
