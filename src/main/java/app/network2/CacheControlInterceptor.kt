/*
 * Rewrites the Cache-Control header of each request and its response, depending on connectivity
 * checked again on every call. isNetworkAvailable queries the ConnectivityManager of the held
 * context. intercept picks one header value from that answer, sets it on the outgoing request,
 * then forces the same value onto the response that comes back down the chain.
 */
package app.network2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import okhttp3.Interceptor
import okhttp3.Response

class CacheControlInterceptor(private val context: Context) : Interceptor {

    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        // Returns true when the network reports internet capability or uses any listed transport,
        // so a Wi-Fi or VPN link without internet capability still counts as online.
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
        var request = chain.request()
        // Online: cache for a minute; offline: serve cached responses up to a week old
        val cacheControl = if (isNetworkAvailable(context))
            "public, max-age=60"
        else
            "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7
        request = request.newBuilder().header("Cache-Control", cacheControl).build()
        val originalResponse = chain.proceed(request)
        return originalResponse.newBuilder().removeHeader("Pragma").removeHeader("Cache-Control")
            .header("Cache-Control", cacheControl)
            .build()
    }
}
