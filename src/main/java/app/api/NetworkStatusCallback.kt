/*
 * Tracks whether any internet-capable network is connected and publishes it as a StateFlow: the
 * constructor seeds the flag from the current active network, then the registered callbacks keep a
 * set of available networks and update the flag as they come and go.
 */
package app.api

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class NetworkStatusCallback(context: Context, scope: CoroutineScope) : ConnectivityManager.NetworkCallback() {
    private val activeNetworks = mutableSetOf<Network>()
    private val isOnline = MutableStateFlow(true)
    val onlineFlow: StateFlow<Boolean> = isOnline.stateIn(scope, SharingStarted.Eagerly, true)

    init {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(networkRequest, this)

        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        // At start only a validated active network counts as online; with no active network the
        // capabilities are null and the flag becomes false.
        isOnline.value = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
    }

    override fun onAvailable(network: Network) {
        activeNetworks.add(network)
        isOnline.value = true
    }

    override fun onLost(network: Network) {
        activeNetworks.remove(network)
        // Losing one of two networks keeps the flag true; it turns false only once the set is
        // empty.
        isOnline.value = activeNetworks.isNotEmpty()
    }
}
