package bindable

/** An adapter whose whole content is replaced by [setItems]. */
interface BindableItem<T> {
    fun setItems(data: T)
}
