/*
 * Declares the backend's endpoints for Retrofit. Each method describes one HTTP request, and
 * Retrofit builds the implementation. GET methods put their arguments in the query string or the
 * path. POST methods send a caller-built JsonObject as the body. Each Single emits the parsed
 * response once or fails. Under Retrofit's RxJava adapter, a non-2xx status also arrives as an
 * error, such as the 422 that updateProfile can return. The paginated list calls take a page
 * number that the screens advance themselves.
 */
package app.network

import com.dorteza.data.model.AppUpdate
import com.dorteza.data.model.ConsultationRequestResponse
import com.dorteza.data.model.ForumCategory
import com.dorteza.data.model.ForumComment
import com.dorteza.data.model.ForumQuestion
import com.dorteza.data.model.ForumQuestionPaginate
import com.dorteza.data.model.GardenPlant
import com.dorteza.data.model.GardenPlantResponse
import com.dorteza.data.model.MessageResponse
import com.dorteza.data.model.Pest
import com.dorteza.data.model.PestPaginate
import com.dorteza.data.model.Plant
import com.dorteza.data.model.PlantCategory
import com.dorteza.data.model.PlantCommentPaginate
import com.dorteza.data.model.PlantPaginate
import com.dorteza.data.model.PostPaginate
import com.dorteza.data.model.Setting
import com.dorteza.data.model.TokenResponse
import com.dorteza.data.model.UpdateProfileResponse
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The backend's REST calls on the 30-second client; paths are relative to the base URL. */
interface ApiService {

    @GET("app-update")
    fun getAppUpdate(): Single<AppUpdate>

    /**
     * Both query values are non-null Ints, so both are always sent. Retrofit leaves a query
     * parameter out only when its value is null.
     */
    @GET("plants")
    fun getPlants(@Query("page") page: Int, @Query("category_id") categoryId: Int): Single<PlantPaginate>

    @GET("pests")
    fun getPests(@Query("page") page: Int): Single<PestPaginate>

    @GET("forum/questions")
    fun getForumQuestions(@Query("page") page: Int, @Query("category_id") categoryId: Int): Single<ForumQuestionPaginate>

    @GET("plants/questions")
    fun getPlantQuestions(@Query("page") page: Int, @Query("plant_id") plantId: Int): Single<ForumQuestionPaginate>

    @GET("forum/categories")
    fun getForumCategories(): Single<List<ForumCategory>>

    @GET("posts")
    fun getPosts(@Query("page") page: Int): Single<PostPaginate>

    @GET("plant-categories")
    fun getPlantCategories(): Single<List<PlantCategory>>

    @GET("plants/comments")
    fun getPlantComments(@Query("page") page: Int, @Query("plant_id") plantId: Int): Single<PlantCommentPaginate>

    @POST("plants/rate")
    fun ratePlant(@Body body: JsonObject): Single<MessageResponse>

    @GET("garden")
    fun getGardenPlants(): Single<GardenPlantResponse>

    @POST("garden/remove")
    fun removeGardenPlant(@Body body: JsonObject): Single<MessageResponse>

    @POST("garden/add")
    fun addGardenPlant(@Body body: JsonObject): Single<GardenPlant>

    @POST("like")
    fun like(@Body body: JsonObject): Single<MessageResponse>

    /**
     * Listing comments is a POST, so its filters travel in the JSON body and not in the query
     * string.
     */
    @POST("comments/list")
    fun getComments(@Body body: JsonObject): Single<List<ForumComment>>

    @POST("comments")
    fun addComment(@Body body: JsonObject): Single<ForumComment>

    @POST("unlike")
    fun unlike(@Body body: JsonObject): Single<MessageResponse>

    @POST("report")
    fun report(@Body body: JsonObject): Single<MessageResponse>

    /**
     * The id replaces {pestId} in the path, so 12 requests pests/12.
     */
    @GET("pests/{pestId}")
    fun getPest(@Path("pestId") pestId: Int): Single<Pest>

    /**
     * Retrofit URL-encodes the query text, so spaces and non-Latin letters can be passed as typed.
     */
    @GET("plants/search")
    fun searchPlants(@Query("q") query: String): Single<List<Plant>>

    @GET("pests/search")
    fun searchPests(@Query("q") query: String): Single<List<Pest>>

    @GET("forum/questions/search")
    fun searchForumQuestions(@Query("q") query: String): Single<List<ForumQuestion>>

    /**
     * Returns a Completable, so any response body is ignored. It completes on a 2xx status and
     * errors otherwise.
     */
    @POST("ai/feedback")
    fun sendAiFeedback(@Body body: JsonObject): Completable

    // The account calls made by RemoteStore

    @POST("auth/verify")
    fun verifyOtp(@Body body: JsonObject): Single<TokenResponse>

    @POST("auth/google")
    fun googleLogin(@Body body: JsonObject): Single<TokenResponse>

    @POST("auth/resend")
    fun resendOtp(@Body body: JsonObject): Single<MessageResponse>

    @POST("auth/otp")
    fun sendOtp(@Body body: JsonObject): Single<MessageResponse>

    @POST("profile")
    fun updateProfile(@Body body: JsonObject): Single<UpdateProfileResponse>

    /**
     * This is the only account call that is a GET and carries no body.
     */
    @GET("settings")
    fun getSettings(): Single<List<Setting>>

    @POST("consultations")
    fun requestConsultation(@Body body: JsonObject): Single<ConsultationRequestResponse>
}
