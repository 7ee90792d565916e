package app.net.connection

import java.io.IOException

import app.net.connection.c_2
import okhttp3.internal.connection.RouteException
import yd.f0_2
import yd.w_2

/**
 * Opens a connection to the target server and proceeds to the next interceptor.
 */
object ConnectionInterceptor : w_2 {
    @Throws(IOException::class)
    override fun a(chain: w_2.a_2): f0_2 {
        val realChain = chain as de.f
        val call = realChain.b
        // All three state checks run under the call's own lock before any exchange is created.
        synchronized(call) {
            check(call.D) { "released" }
            check(!call.C)
            check(!call.B)
        }
        val exchangeFinder = call.x!!
        val client = call.H
        val request = realChain.f
        // Every method other than GET gets the extensive health checks.
        val doExtensiveHealthChecks = request.c != "GET"
        // Failures while finding a connection are reported to the exchange finder before rethrowing.
        val codec = try {
            exchangeFinder.a(realChain.g, realChain.h, realChain.i, 0, client.x, doExtensiveHealthChecks).k(client, realChain)
        } catch (e: RouteException) {
            // A RouteException reports its wrapped cause and is rethrown as is. A plain
            // IOException is reported first and then wrapped.
            exchangeFinder.c(e.s)
            throw e
        } catch (e: IOException) {
            exchangeFinder.c(e)
            throw RouteException(e)
        }

        val exchange = c_2(call, call.t, exchangeFinder, codec)
        call.A = exchange
        call.F = exchange
        // Both flags are set under the same lock that the entry checks use.
        synchronized(call) {
            call.B = true
            call.C = true
        }
        // Cancellation is checked after the exchange is installed, so a cancel that raced the
        // connect still stops here.
        if (call.E) {
            throw IOException("Canceled")
        }
        return de.f.b(realChain, 0, exchange, null, 0, 0, 0, 61).c(request)
    }
}
