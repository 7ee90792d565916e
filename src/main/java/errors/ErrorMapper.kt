package errors

import app.media.picker.AppException
import com.dorteza.R
import com.google.gson.JsonParser
import retrofit2.HttpException
import java.io.IOException

/**
 * Turns a failed request into the [AppException] that the screens show: HTTP 401 asks for a new
 * sign-in, a `message` in an HTTP error's JSON body is shown as it is, a lost connection is the
 * no-internet kind, anything else the general error.
 */
object ErrorMapper {

    fun map(e: Throwable): AppException = when (e) {
        is AppException -> e
        is HttpException -> {
            val message = bodyMessage(e)
            if (e.code() == 401) AppException(AppException.ErrorType.AUTH, R.string.error_auth, message)
            else AppException(AppException.ErrorType.SIMPLE, R.string.error_message, message)
        }
        is IOException -> AppException(AppException.ErrorType.DIALOG, R.string.ai_no_internet)
        else -> AppException(AppException.ErrorType.SIMPLE, R.string.error_message)
    }

    private fun bodyMessage(e: HttpException): String? = try {
        val body = e.response()?.errorBody()?.string()
        val json = if (body.isNullOrBlank()) null else JsonParser.parseString(body)
        val message = if (json != null && json.isJsonObject) json.asJsonObject.get("message") else null
        if (message != null && message.isJsonPrimitive) message.asString else null
    } catch (ignore: Exception) {
        null
    }
}
