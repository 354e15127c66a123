package rw.afrikastream.afrikastream.services

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Base of the app's services: a lifecycle owner (for LiveData observers) whose coroutines run on
 * the main thread and end with the service.
 */
abstract class BaseService : FixedLifecycleService() {

    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Runs block in the service's scope; a failure goes to onError with the coroutine's context.
     */
    fun launchCoroutine(
        block: suspend CoroutineScope.() -> Unit,
        onError: (CoroutineContext, Throwable) -> Unit
    ): Job = serviceScope.launch(CoroutineExceptionHandler { context, t -> onError(context, t) }, block = block)

    override fun onDestroy() {
        serviceScope.cancel()
        super.onDestroy()
    }
}
