package share

/** What the share view shows: the content shared (its name and the server's link). */
typealias ShareConfiguration = ShareContent
