/*
 * Dispatches log calls to a set of Tree implementations. Each companion method forwards its
 * arguments unchanged to every tree in turn. Callers log through the companion.
 */
package app.log

class Logger {
    abstract class Tree {
        /**
         * Each thread sees its own tag value.
         */
        val tag: ThreadLocal<String> = ThreadLocal()

        abstract fun verbose(message: String?, vararg args: Any?)
        abstract fun debug(message: String?, vararg args: Any?)
        abstract fun logException(t: Throwable?)
        abstract fun error(t: Throwable?, message: String?, vararg args: Any?)
        abstract fun info(message: String?, vararg args: Any?)
    }

    companion object forest : Tree() {
        /**
         * When this list is empty, every log call does nothing.
         */
        private val trees: MutableList<Tree> = ArrayList()

        @Volatile
        private var treeArray: Array<Tree> = emptyArray()

        @JvmStatic
        override fun verbose(message: String?, vararg args: Any?) {
            val treeList = treeArray
            for (tree in treeList) {
                tree.verbose(message, *args)
            }
        }

        @JvmStatic
        override fun debug(message: String?, vararg args: Any?) {
            val treeList = treeArray
            for (tree in treeList) {
                tree.debug(message, *args)
            }
        }

        override fun logException(t: Throwable?) {
            val treeList = treeArray
            for (tree in treeList) {
                tree.logException(t)
            }
        }

        @JvmStatic
        override fun error(t: Throwable?, message: String?, vararg args: Any?) {
            val treeList = treeArray
            for (tree in treeList) {
                tree.error(t, message, *args)
            }
        }

        @JvmStatic
        override fun info(message: String?, vararg args: Any?) {
            val treeList = treeArray
            for (tree in treeList) {
                tree.info(message, *args)
            }
        }
    }
}
