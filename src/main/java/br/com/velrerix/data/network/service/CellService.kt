package br.com.velrerix.data.network.service

/**
 * Retrofit service for cells and their meetings.
 */
interface CellService
