package list

import listing.ItemType

/** A row of a download list: whether it is exclusive content, and the screen it lives in. */
interface ListItem {
    fun isExclusiveContent(): Boolean?

    fun getItemType(): ItemType
}
