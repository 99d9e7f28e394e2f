package br.com.velrerix.data.network.service

/**
 * Retrofit service for donation types and donations.
 */
interface DonationService
