/*
 * Stops a request before it reaches the network when the device has no usable connection, by
 * throwing NoNetworkAvalibleException from intercept. Otherwise the request continues down the
 * chain. Connectivity is read from the held context on every call, using the same test as
 * CacheControlInterceptor.
 */
package app.network2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.pelnelio.scmretrofit.NoNetworkAvalibleException
import okhttp3.Interceptor
import okhttp3.Response

class OfflineInterceptor(private val context: Context?) : Interceptor {
    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return when {
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> true
            else -> false
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // The context must be non-null, because the !! throws before any connectivity check if it
        // is null.
        if (!isNetworkAvailable(context!!)) {
            throw NoNetworkAvalibleException()
        } else {
            // The request is rebuilt with no changes, so the call proceeds exactly as received.
            return chain.proceed(chain.request().newBuilder().build())
        }
    }
}
