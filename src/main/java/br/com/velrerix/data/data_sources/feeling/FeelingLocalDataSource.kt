/*
 * Contract for persisting the last feeling date and answered counter locally.
 */
package br.com.velrerix.data.data_sources.feeling

interface FeelingLocalDataSource {
    fun getLastFeelingDate(): String
    fun setLastFeelingDate(date: String)

    fun getLastAnsweredCounter(): Int
    fun setLastAnsweredCounter(counter: Int)
}
