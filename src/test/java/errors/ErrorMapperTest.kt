/*
 * Unit tests of ErrorMapper.map, which turns a thrown error into an AppException with a type and a
 * message. A 401 maps to AUTH, other HTTP errors map to SIMPLE with the body's JSON message,
 * UnknownHostException maps to DIALOG with the no-internet text, and anything else maps to SIMPLE
 * with the general text.
 */
package errors

import app.media.picker.AppException
import com.dorteza.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.net.UnknownHostException

class ErrorMapperTest {

    /**
     * Builds the HttpException that Retrofit raises for a failed call, with the given status and a
     * JSON-typed body.
     */
    private fun http(code: Int, body: String) =
        HttpException(Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())))

    @Test
    fun unauthorizedAsksForSignInWithTheServersMessage() {
        val e = ErrorMapper.map(http(401, """{"message":"توکن نامعتبر است"}"""))
        assertEquals(AppException.ErrorType.AUTH, e.type)
        assertEquals("توکن نامعتبر است", e.errorMessage)
    }

    @Test
    fun httpErrorShowsTheJsonMessageOrElseTheGeneralText() {
        val withMessage = ErrorMapper.map(http(422, """{"message":"شماره موبایل معتبر نیست","code":3}"""))
        assertEquals(AppException.ErrorType.SIMPLE, withMessage.type)
        assertEquals("شماره موبایل معتبر نیست", withMessage.errorMessage)

        // A body that is not JSON leaves errorMessage null, so the user gets the general
        // error_message text instead.
        val notJson = ErrorMapper.map(http(500, "<html>Server Error</html>"))
        assertEquals(AppException.ErrorType.SIMPLE, notJson.type)
        assertNull(notJson.errorMessage)
        assertEquals(R.string.error_message, notJson.userFriendlyMessage)
    }

    @Test
    fun lostConnectionIsTheNoInternetKindAndAnythingElseTheGeneralError() {
        val offline = ErrorMapper.map(UnknownHostException("api"))
        assertEquals(AppException.ErrorType.DIALOG, offline.type)
        assertEquals(R.string.ai_no_internet, offline.userFriendlyMessage)

        val other = ErrorMapper.map(IllegalStateException("boom"))
        assertEquals(AppException.ErrorType.SIMPLE, other.type)
        assertNull(other.errorMessage)
        assertEquals(R.string.error_message, other.userFriendlyMessage)
    }
}
