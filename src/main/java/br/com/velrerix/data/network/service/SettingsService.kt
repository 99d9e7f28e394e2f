package br.com.velrerix.data.network.service

/**
 * Retrofit service for account settings and account deletion.
 */
interface SettingsService
