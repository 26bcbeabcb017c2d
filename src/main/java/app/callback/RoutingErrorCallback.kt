/*
 * Callback contract for routing failures, retry failures and general failures; every method is
 * annotated to run on a worker thread.
 */
package app.callback

import androidx.annotation.WorkerThread

interface RoutingErrorCallback {

    @WorkerThread
    fun onRouteFailure(routingInfo: Map<String,String>?, exception: Exception?)

    @WorkerThread
    fun onRouteRetryFailure(routingInfo: Map<String,String>?, exception: Exception?)

    @WorkerThread
    fun onFailure(exception: Exception?)
}
