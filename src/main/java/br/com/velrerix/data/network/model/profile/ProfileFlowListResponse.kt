package br.com.velrerix.data.network.model.profile

/** The profile sections the member fills in, in order. */
data class ProfileFlowListResponse(val sections: List<ProfileFlowResponse>?)
