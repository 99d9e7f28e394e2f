package br.com.velrerix.data.network.service

/**
 * Retrofit service for small groups.
 */
interface SmallGroupService
