/*
 * Runs a suspending Retrofit call and turns its response into an Output result or a nullable body,
 * so every repository shares one success and failure path.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.repository

import java.io.IOException
import retrofit2.Response
import rw.afrikastream.afrikastream.bisonabiso.internal.Output

open class BaseRepository {

    /**
     * A non-successful HTTP response becomes Output.Error wrapping an IOException built from the
     * error text; exceptions thrown by call itself are not caught here and reach the caller.
     */
    protected suspend fun <T: Any> getApiOutput(call : suspend ()-> Response<T>,error: String): Output<T> {
        val response = call.invoke()
        return if (response.isSuccessful)
            Output.Success(response.body()!!)
        else {
            Output.Error(IOException("OOps .. Something went wrong due to $error"))
        }
    }

    /**
     * Returns the body on success and null on Output.Error, so callers see a failed response only
     * as null.
     */
    suspend fun<T: Any> safeApiCall(call : suspend () -> Response<T>,errorMessage: String): T? {
        val output = getApiOutput(call, errorMessage)
        return if (output is Output.Success) {
            output.output
        }else if (output is Output.Error) {
            output.exception.localizedMessage.toString()
            null
        }else null
    }
}
