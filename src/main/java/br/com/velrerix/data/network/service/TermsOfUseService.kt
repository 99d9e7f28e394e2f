package br.com.velrerix.data.network.service

/**
 * Retrofit service for terms of use and their acceptance.
 */
interface TermsOfUseService
