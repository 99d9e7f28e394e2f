package br.com.velrerix.data.network.service

/**
 * Retrofit service for the church list.
 */
interface ChurchService
