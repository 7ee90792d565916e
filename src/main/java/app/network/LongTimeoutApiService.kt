package app.network

import com.dorteza.data.model.AiResponse
import com.dorteza.data.model.MessageResponse
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** The backend's slow calls (image uploads, AI detection) on the 100-second client. */
interface LongTimeoutApiService {

    @Multipart
    @POST("forum/questions")
    fun createForumQuestion(
        @Part("title") title: RequestBody,
        @Part("body") body: RequestBody,
        @Part images: List<MultipartBody.Part>,
        @Part("images_count") imageCount: Int,
        @Part("forum_category_id") categoryId: Int,
        @Part("plant_id") plantId: Int
    ): Single<MessageResponse>

    /** Answers 404 when no plant matches the image. */
    @POST("ai/detect")
    fun detectImage(@Body body: JsonObject): Single<AiResponse>
}
