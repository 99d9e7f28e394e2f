package br.com.velrerix.data.network.service

/**
 * Retrofit service for shared-content links.
 */
interface ShareService
