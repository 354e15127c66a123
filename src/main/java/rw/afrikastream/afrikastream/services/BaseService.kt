package rw.afrikastream.afrikastream.services

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Base of the app's services: coroutines tied to the service's life (cancelled when it is
 * destroyed), run on the main thread.
 */
abstract class BaseService : FixedLifecycleService() {

    /**
     * Runs block in the service's scope; a failure goes to onError with the coroutine's context.
     */
    fun launchCoroutine(block: suspend CoroutineScope.() -> Unit, onError: (CoroutineContext, Throwable) -> Unit): Job =
        lifecycleScope.launch(CoroutineExceptionHandler(onError), block = block)
}
