package br.com.velrerix.data.network.service

/**
 * Retrofit service for news and news categories.
 */
interface NewsService
