package profile.editor

class StateCollector(

    val viewModel: ProfileViewModel2

) {

    suspend fun collect() {

        val liveData = viewModel.statusLiveData

        val remote = viewModel.repository.remote

        // Assigning value goes through setValue, so this must run on the main thread.
        liveData.value = remote.safeApiCall { remote.api.getAvatars() }
    }
}
