package br.com.velrerix.data.network.model.member_profile

import br.com.velrerix.domain.model.member_profile.MemberProfile

/**
 * The member record as the server sends it: the flat snake_case fields that [MemberProfile] keeps
 * under their own names (its steps look them up by name).
 */
typealias MemberProfileResponse = MemberProfile
