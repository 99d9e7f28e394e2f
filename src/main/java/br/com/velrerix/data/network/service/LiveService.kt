package br.com.velrerix.data.network.service

/**
 * Retrofit service for the live-event check.
 */
interface LiveService
