package br.com.velrerix.models

/** A news item: its page (title, image, content url) and the small groups it is meant for. */
data class News(val id: Int, val page: NewsPage, val smallGroupsNames: List<String>? = null)

/** The page of a news item; [url] is the content shown by the detail. */
data class NewsPage(val title: String?, val image: String?, val url: String?)
