package repository

/** The accept-Jesus repository, under the name its Koin definition gives it. */
typealias AcceptJesusRepository = app.live.repository.ValidationRepository
