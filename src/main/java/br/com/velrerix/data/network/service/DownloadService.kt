package br.com.velrerix.data.network.service

/**
 * Retrofit service for downloads, their categories and folders.
 */
interface DownloadService
