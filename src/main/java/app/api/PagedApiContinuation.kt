package app.api

/**
 * offset and limit pass through unchanged, with no range check here.
 */
suspend fun ApiRepository.getNewsPage(offset: Int, limit: Int) = api.getNewsPage(offset, limit)
suspend fun ApiRepository.getTagNews(offset: Int, limit: Int) = api.getTagNews(offset, limit)
