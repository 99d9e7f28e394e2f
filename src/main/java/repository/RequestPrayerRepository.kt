package repository

/** The prayer-request repository, under the name its implementation and Koin definition give it. */
typealias RequestPrayerRepository = app.live.repository.EmailChangeService
