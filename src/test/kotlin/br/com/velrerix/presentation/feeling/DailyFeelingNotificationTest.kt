/*
 * Checks the daily feeling reminder: the WorkManager job scheduled at start, what a
 * DailyNotificationWorker run posts, and the counters that the worker and the save use case keep
 * in SessionManager. Workers are built and run directly, one doWork at a time, and posted
 * notifications are read from Robolectric's NotificationManager shadow. To set up each case, the
 * last-feeling time and the unanswered counter are written straight to SessionManager keys, and
 * the hours and count use cases read them back.
 */
package br.com.velrerix.presentation.feeling

import android.app.NotificationManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.feeling.Feeling
import app.profile.form.FeelingCountUseCase
import app.profile.form.HoursSinceLastFeelingUseCase
import app.profile.form.LoadFeelingsUseCase
import app.profile.form.SaveFeelingUseCase
import br.com.velrerix.activities.HomeActivity
import br.com.velrerix.presentation.feeling.notification.FeelingNotificationManager
import br.com.velrerix.presentation.feeling.work_manager.DailyNotificationScheduler
import br.com.velrerix.presentation.feeling.work_manager.DailyNotificationWorker
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.createWorker
import br.com.velrerix.testing.signInSeedUser
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import session.SessionManager

@RunWith(AppTestRunner::class)
class DailyFeelingNotificationTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val koin get() = GlobalContext.get()
    /**
     * Read again on every access, so each check sees all notifications posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** The daily worker, created as WorkManager creates it. */
    private fun runTheDailyWorker() {
        // doWork suspends, so runBlocking waits for the run to finish before the test looks at
        // notifications or counters.
        runBlocking { createWorker(DailyNotificationWorker::class.java).doWork() }
    }

    /**
     * Stores a last-feeling time the given number of hours back, in the pattern the hours use case
     * reads; 23 makes hoursSinceLastFeeling return 23.
     */
    private fun answeredHoursAgo(hours: Long) = SessionManager.getInstance().putString(
        "br.com.velrerix.last_feeling_date",
        LocalDateTime.now().minusHours(hours).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
    )

    @Test
    fun theStartSchedulesTheDailyWorkWhoseRunPostsTheNotificationThatOpensTheFeelingDialog() {
        // The unique work must already be enqueued by app start, before the test does anything.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(DailyNotificationScheduler.WORK_NAME).get()
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)

        runTheDailyWorker()

        // The notification's content intent wraps the intent that opens HomeActivity with the
        // feeling flag set.
        val tap = shadowOf(notifications.single().contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, tap.component!!.className)
        assertTrue(tap.getBooleanExtra(FeelingNotificationManager.BUNDLE_FEELING_NOTIFICATION, false))
        // Posting one notification counts as one unanswered reminder.
        assertEquals(1, koin.get<FeelingCountUseCase>().countFeelings())
    }

    @Test
    fun theNotificationWaitsADayAfterTheLastFeelingAndStopsAfterThreeUnanswered() {
        // With no feeling recorded, the hours are null.
        assertNull(koin.get<HoursSinceLastFeelingUseCase>().hoursSinceLastFeeling())
        // initialDelayHours waits out what is left of 24 hours: null waits 24, 5 hours since
        // leaves 19, and 30 hours is past the day, so the delay is 0 rather than negative.
        assertEquals(24L, DailyNotificationScheduler.initialDelayHours(null))
        assertEquals(19L, DailyNotificationScheduler.initialDelayHours(5))
        assertEquals(0L, DailyNotificationScheduler.initialDelayHours(30))

        answeredHoursAgo(23)
        assertEquals(23, koin.get<HoursSinceLastFeelingUseCase>().hoursSinceLastFeeling())
        // At 23 hours the day has not passed, so the worker posts nothing and the counter stays 0.
        runTheDailyWorker()
        assertEquals(0, notifications.size)
        assertEquals(0, koin.get<FeelingCountUseCase>().countFeelings())

        answeredHoursAgo(24)
        // At 24 hours each of the first three runs posts a notification and raises the count by
        // one.
        repeat(4) { runTheDailyWorker() }
        // the fourth run posts nothing and counts nothing
        assertEquals(3, koin.get<FeelingCountUseCase>().countFeelings())
    }

    @Test
    fun aSentFeelingResetsTheCountAndTheLatestSummaryButARefusedOneKeepsThem() {
        // Starts the unanswered count at 2 to see whether a refused save clears it.
        SessionManager.getInstance().putInt("br.com.velrerix.feeling_last_answered_counter", 2)
        val save = koin.get<SaveFeelingUseCase>()
        try {
            // No token is in the session yet, so the server answers 401 and the flow throws
            // HttpException.
            runBlocking { save.saveFeeling(Feeling(null, "happy", null, null, null, null)).single() }
            fail("sent without sign-in")
        } catch (e: HttpException) {
            assertEquals(401, e.code())
        }
        // The refusal leaves the count at 2 and records no last-feeling time.
        assertEquals(2, koin.get<FeelingCountUseCase>().countFeelings())
        assertNull(koin.get<HoursSinceLastFeelingUseCase>().hoursSinceLastFeeling())

        // This seed user already has a grateful feeling on the server and may still answer.
        signInSeedUser("joao.lima@example.com", "fe2024")
        val before = runBlocking { koin.get<LoadFeelingsUseCase>().loadFeelings().single() }
        assertTrue(before.canAnswer!!)
        assertEquals("grateful", before.feelingType!!.type)

        // A successful save sets the count to 0 and the last-feeling time to now, so the hours
        // read back as 0.
        runBlocking { save.saveFeeling(Feeling(null, "happy", null, null, null, null)).single() }
        assertEquals(0, koin.get<FeelingCountUseCase>().countFeelings())
        assertEquals(0, koin.get<HoursSinceLastFeelingUseCase>().hoursSinceLastFeeling())
        // After the save, the summary shows the new type and answering is closed.
        val after = runBlocking { koin.get<LoadFeelingsUseCase>().loadFeelings().single() }
        assertFalse(after.canAnswer!!)
        assertEquals("happy", after.feelingType!!.type)
    }
}
