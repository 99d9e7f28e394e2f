package br.com.velrerix.data.network.service

/**
 * Retrofit service for the church's nomenclatures.
 */
interface NomenclatureService
