/*
 * Fetches the avatar URL list and stores the returned result in avatarList, whatever its status.
 */
package profile.editor

import app.api.ApiRequest

class StateCollector(

    val viewModel: FavoritesViewModel

) {

    suspend fun collect() {

        val liveData = viewModel.avatarList

        val remote = viewModel.repository.api

        liveData.value = remote.execute(ApiRequest<List<String>>(remote, null, 0))
    }
}
