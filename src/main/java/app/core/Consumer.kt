package app.core

/** A callback handed one value (the text after an edit, the clicked view, ...). */
typealias Consumer = (Any?) -> Any?
