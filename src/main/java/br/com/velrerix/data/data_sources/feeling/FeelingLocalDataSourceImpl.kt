/*
 * Stores the last feeling date and the answered counter in the shared SessionManager singleton
 * under fixed keys. Because the state lives there, reads and writes from any instance of this
 * class see the same values.
 */
package br.com.velrerix.data.data_sources.feeling

import session.SessionManager

internal class FeelingLocalDataSourceImpl : FeelingLocalDataSource {
    override fun getLastFeelingDate(): String {
        return SessionManager.getInstance().getString("br.com.velrerix.last_feeling_date")
    }

    override fun setLastFeelingDate(date: String) {
        SessionManager.getInstance().putString("br.com.velrerix.last_feeling_date", date)
    }

    override fun getLastAnsweredCounter(): Int {
        // Passes 0 as the fallback value when the counter is read.
        return SessionManager.getInstance().getInt("br.com.velrerix.feeling_last_answered_counter", 0)
    }

    override fun setLastAnsweredCounter(counter: Int) {
        SessionManager.getInstance().putInt("br.com.velrerix.feeling_last_answered_counter", counter)
    }
}
