package br.com.velrerix.data.network.service

/**
 * Retrofit service for the member profile and contestations.
 */
interface MemberProfileService
