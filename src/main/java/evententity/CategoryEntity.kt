package evententity

import java.io.Serializable

/** An event category the filter offers. */
data class CategoryEntity(val id: Int, val name: String, val description: String) : Serializable
