/*
 * Wraps a caller-supplied lambda as a CoroutineExceptionHandler, so any uncaught coroutine
 * exception reaches that lambda together with its context.
 */
package rw.afrikastream.afrikastream.repository.remote.http.error

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import retrofit2.HttpException

object CoroutineHelper {
  fun CustomCoroutineExceptionHandler(handler: (CoroutineContext, Throwable) -> Unit): CoroutineExceptionHandler =
      object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
          when (exception) {
            is HttpException -> {}
            is NoNetworkException -> true
            else -> {}
          }
          // Whatever the exception type, the caller's handler is invoked with the same context and
          // exception.
          handler(context, exception)
        }
      }

}
