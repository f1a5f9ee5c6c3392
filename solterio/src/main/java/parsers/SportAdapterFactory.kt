package parsers

/** json.SportAdapterFactory under the name Edu and Guide import. */
typealias SportAdapterFactory = json.SportAdapterFactory
