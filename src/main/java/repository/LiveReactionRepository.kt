package repository

/** The live reactions' repository, under the name its Koin definition gives it. */
typealias LiveReactionRepository = app.live.repository.FormRepository
