package br.com.velrerix.data.network.service

/**
 * Retrofit service for preaches, preach series and their categories.
 */
interface DallatixService
