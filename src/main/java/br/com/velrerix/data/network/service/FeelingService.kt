package br.com.velrerix.data.network.service

/**
 * Retrofit service for the feeling check-ins.
 */
interface FeelingService
