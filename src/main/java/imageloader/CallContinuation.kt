package imageloader

import okhttp3.internal.connection.RealCall
import kotlin.Function1
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import kotlinx.coroutines.CancellableContinuation
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes [continuation] with the response or failure of [call], and cancels [call] when invoked.
 */
internal class CallContinuation(
    val call: Call,
    val continuation: CancellableContinuation<Response>
) : Callback, Function1<Throwable?, Unit> {

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }

    /**
     * The call is cast to RealCall, so every call reaching this callback must be one.
     */
    override fun onFailure(call: Call, e: IOException) {
        // Ignore failures due to cancellation.
        if (!(call as RealCall).isCanceled()) {
            continuation.resumeWithException(e)
        }
    }

    /**
     * Invoked with the cancellation cause. Errors from cancel are swallowed so they never escape
     * this handler.
     */
    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (t: Throwable) {
            // Ignore
        }
    }
}
