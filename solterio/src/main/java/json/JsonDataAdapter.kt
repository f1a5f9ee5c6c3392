package json

/** The registration screen's readers: the read list's (one class). */
typealias JsonDataAdapter = JsonTypeAdapter
