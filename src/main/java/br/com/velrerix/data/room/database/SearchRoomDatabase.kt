package br.com.velrerix.data.room.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dto.SearchDto

/**
 * The device database of the recent searches: one table, the newest first, a search made again
 * moved to the top, at most [MAX_PER_TYPE] kept per type. (The build runs no Room annotation
 * processor, so the table is kept through SQLiteOpenHelper.)
 */
class SearchRoomDatabase private constructor(context: Context) : SQLiteOpenHelper(context, "search.db", null, 1) {
    private val dao = SearchDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE search (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT NOT NULL, type TEXT NOT NULL, extra TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun searchDao() = dao

    companion object {
        const val MAX_PER_TYPE = 10

        @Volatile
        private var instance: SearchRoomDatabase? = null

        fun getInstance(context: Context): SearchRoomDatabase =
            instance ?: synchronized(this) { instance ?: SearchRoomDatabase(context.applicationContext).also { instance = it } }
    }
}

/** Reads and writes the kept searches; each type's list is a LiveData refreshed on every change. */
class SearchDao(private val database: SearchRoomDatabase) {
    private val lists = mutableMapOf<String, MutableLiveData<List<SearchDto>>>()

    fun getSearches(type: String): LiveData<List<SearchDto>> =
        synchronized(lists) { lists.getOrPut(type) { MutableLiveData<List<SearchDto>>().also { it.postValue(read(type)) } } }

    fun insert(search: SearchDto) {
        database.writableDatabase.run {
            delete("search", "text = ? AND type = ?", arrayOf(search.text, search.type))
            insert("search", null, ContentValues().apply {
                put("text", search.text)
                put("type", search.type)
                put("extra", search.extra)
            })
            execSQL(
                "DELETE FROM search WHERE type = ? AND id NOT IN (SELECT id FROM search WHERE type = ? ORDER BY id DESC LIMIT ?)",
                arrayOf(search.type, search.type, SearchRoomDatabase.MAX_PER_TYPE),
            )
        }
        refresh()
    }

    fun clear() {
        database.writableDatabase.delete("search", null, null)
        refresh()
    }

    private fun refresh() = synchronized(lists) { lists.forEach { (type, live) -> live.postValue(read(type)) } }

    private fun read(type: String): List<SearchDto> =
        database.readableDatabase.query("search", arrayOf("text", "type", "extra"), "type = ?", arrayOf(type), null, null, "id DESC").use { cursor ->
            generateSequence { if (cursor.moveToNext()) SearchDto(cursor.getString(0), cursor.getString(1), cursor.getString(2)) else null }.toList()
        }
}
