/*
 * A prayer request to send; only prayer is non-nullable.
 */
package br.com.velrerix.data.network.model.requestprayer

data class RequestPrayerRequest(val name: String?, val email: String?, val phone: String?, val prayer: String)
