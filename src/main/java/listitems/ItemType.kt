package listitems

/** How a list shows its rows: side by side, one under another, or in a grid. */
enum class ItemType {
    HORIZONTAL, VERTICAL, GRID;

    fun isVertical() = this != HORIZONTAL

    fun isGrid() = this == GRID
}

/** A row of a content list. */
interface ListItem {
    val isExclusiveContent: Boolean?
    val itemType: ItemType
}
