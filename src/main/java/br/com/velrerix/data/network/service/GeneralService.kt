package br.com.velrerix.data.network.service

/**
 * Retrofit service for general content: prayer requests, transmissions, the live home and reactions.
 */
interface GeneralService
