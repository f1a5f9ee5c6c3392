/*
 * Passes the owner repository's data store and a new collector onward.
 */
package foryou.support

import app.news.data.CollectorLambda

suspend fun ForYouLoadCoroutine(owner: ForYouLoader) {
    val repo = owner.repository
    S6.l_2.e(repo.dataStore, CollectorLambda(2, null))
}
