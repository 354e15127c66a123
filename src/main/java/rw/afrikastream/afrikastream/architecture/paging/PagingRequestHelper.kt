package rw.afrikastream.afrikastream.architecture.paging

import java.util.concurrent.Executor

/**
 * Runs at most one request per RequestType at a time, on the given executor. A request reports
 * its end through its Callback; until then, further requests of its type are dropped.
 */
class PagingRequestHelper(private val executor: Executor) {

    enum class RequestType { INITIAL, BEFORE, AFTER }

    fun interface Request {
        fun run(callback: Callback)

        interface Callback {
            fun recordSuccess()
            fun recordFailure(throwable: Throwable)
        }
    }

    private val running = HashSet<RequestType>()

    /**
     * Returns false, without running it, when a request of this type is still running.
     */
    fun runIfNotRunning(type: RequestType, request: Request): Boolean {
        synchronized(running) {
            if (!running.add(type)) return false
        }
        val callback = object : Request.Callback {
            override fun recordSuccess() = finish()
            override fun recordFailure(throwable: Throwable) = finish()

            private fun finish() {
                synchronized(running) { running.remove(type) }
            }
        }
        executor.execute { request.run(callback) }
        return true
    }
}
