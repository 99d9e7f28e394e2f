/*
 * Exposes optional string resource ids for a profile step's jump and next button labels.
 */
package br.com.velrerix.presentation.profile.flow.custom_views

interface ButtonTextSource {
    val jumpButtonTextResource: Int?

    val nextButtonTextResource: Int?
}
