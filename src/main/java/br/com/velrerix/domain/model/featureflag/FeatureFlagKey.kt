package br.com.velrerix.domain.model.featureflag

/** The features the server can switch on or off for the church. */
enum class FeatureFlagKey {
    JOURNEY,
    KIDS,
}
