package rw.afrikastream.afrikastream.architecture.paging

import androidx.paging.PagedList
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.Executor

/**
 * Boundary callback that fetches from the network when paging reaches the end of the local data;
 * helper keeps one fetch per direction at a time and scope runs them.
 */
abstract class BaseBoundaryCallback<T>(
    protected val scope: CoroutineScope,
    ioExecutor: Executor
) : PagedList.BoundaryCallback<T>() {

    protected val helper = PagingRequestHelper(ioExecutor)
}
