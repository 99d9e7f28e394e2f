package br.com.velrerix.data.network.service

/**
 * Retrofit service for feature flags.
 */
interface FeatureFlagService
