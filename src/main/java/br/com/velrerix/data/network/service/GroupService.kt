package br.com.velrerix.data.network.service

/**
 * Retrofit service for tertiary groups (churches) and their plans.
 */
interface GroupService
