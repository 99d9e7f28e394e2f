package br.com.velrerix.data.network.service

/**
 * Retrofit service for member documents and profile flows.
 */
interface MemberDocumentService
