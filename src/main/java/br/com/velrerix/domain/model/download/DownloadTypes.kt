package br.com.velrerix.domain.model.download

/** Where a download stands on this device. */
enum class DownloadStatus { AVAILABLE_TO_DOWNLOAD, DOWNLOADING, ALREADY_DOWNLOADED }

/** A file to save, or a link to open. */
enum class DownloadType { FILE, LINK }

/** The file types the list tells apart by icon; NONE for any other. */
enum class FileExtension { JPG, JPEG, PNG, PDF, NONE }
