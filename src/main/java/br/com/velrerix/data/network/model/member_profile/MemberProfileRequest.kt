package br.com.velrerix.data.network.model.member_profile

/** The member fields to change, by their snake_case names; null clears a field. */
class MemberProfileRequest(val hashMap: HashMap<String, Any?>)
