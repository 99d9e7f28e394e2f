package br.com.velrerix.data.network.service

/**
 * Retrofit service for kids, guardians, classrooms, check-ins and check-outs.
 */
interface KidsService
