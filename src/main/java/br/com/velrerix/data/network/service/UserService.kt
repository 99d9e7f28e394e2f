package br.com.velrerix.data.network.service

/**
 * Retrofit service for the signed-in user's account.
 */
interface UserService
