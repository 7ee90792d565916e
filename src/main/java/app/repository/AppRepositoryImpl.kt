/*
 * Implements AppRepository over two sources: a network service reached through remoteDataSource
 * and the AppDao in localDataSource. Remote reads return the service's Single with one addition.
 * On success, a doOnSuccess step starts a separate insert into the DAO and does not wait for it,
 * so the caller gets the network result while that insert may still be running. Local reads and
 * writes go straight to the DAO. JSON request bodies are built as Gson JsonObjects. The forum
 * question upload is built as multipart parts and sent through the long-timeout service instead.
 */
package app.repository

import com.dorteza.data.model.AppUpdate
import com.dorteza.data.model.Favorite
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
import com.dorteza.data.model.Post
import com.dorteza.data.model.PostPaginate
import com.dorteza.data.model.Reminder
import com.google.gson.JsonObject
import app.airesult.AiFeedback
import app.network.ApiService
import app.network.LongTimeoutApiService
import app.network.RemoteDataSource
import app.dao.AppDao
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * Network services come from remoteDataSource: apiService is cast to ApiService and longTimeoutApiService to
 * LongTimeoutApiService.
 */
class AppRepositoryImpl(
    private val remoteDataSource: RemoteDataSource,
    val localDataSource: AppDao,
) : AppRepository {

    /**
     * Because this is a getter and not a stored field, the cast runs on every access and uses
     * whatever remoteDataSource.apiService holds at that moment. A value of another type fails
     * with ClassCastException when a call is made, not when the object is constructed.
     */
    private val apiService: ApiService
        get() = remoteDataSource.apiService as ApiService

    override fun getAppUpdate(): Single<AppUpdate> {
        return apiService.getAppUpdate()
    }

    override fun getPlants(): Single<List<Plant>> = localDataSource.getAllPlants()

    // Remote results are cached locally on success
    override fun getPlantPage(page: Int, categoryId: Int): Single<PlantPaginate> {
        // A failed request skips the insert, so the plants stored earlier stay in place. Every new
        // subscription to the returned Single repeats both the request and the insert. The insert
        // has its own subscribe(), so the page reaches the caller without waiting for the insert.
        return apiService.getPlants(page, categoryId)
            .doOnSuccess { localDataSource.insertPlants(it.data).subscribe() }
    }

    override fun getPlantLocal(plantId: Int): Single<Plant> = localDataSource.getPlantById(plantId)

    override fun getPests(): Single<List<Pest>> = localDataSource.getAllPests()

    override fun getPestPage(page: Int): Single<PestPaginate> {
        // Same fetch-then-store pattern as getPlantPage, feeding getPests, getPestLocal and
        // getPestsByIds.
        return apiService.getPests(page)
            .doOnSuccess { localDataSource.insertPests(it.data).subscribe() }
    }

    override fun getForumQuestions(categoryId: Int): Single<List<ForumQuestion>> = localDataSource.getForumQuestionsByCategory(categoryId)

    /**
     * The page's data may be null, and orEmpty then turns the insert into an empty one.
     */
    override fun getForumQuestionPage(page: Int, categoryId: Int): Single<ForumQuestionPaginate> {
        // Caches the questions, while getPlantQuestionPage, below, does not.
        return apiService.getForumQuestions(page, categoryId)
            .doOnSuccess { localDataSource.insertForumQuestions(it.data.orEmpty()).subscribe() }
    }

    override fun getPlantQuestionPage(page: Int, plantId: Int): Single<ForumQuestionPaginate> {
        return apiService.getPlantQuestions(page, plantId)
    }

    override fun getForumCategories(): Single<List<ForumCategory>> = localDataSource.getForumCategories()

    /**
     * Stored on success so that getForumCategories, which reads only the DAO, can return these
     * categories later.
     */
    override fun fetchForumCategories(): Single<List<ForumCategory>> {
        return apiService.getForumCategories()
            .doOnSuccess { localDataSource.insertForumCategories(it).subscribe() }
    }

    override fun getGardenPlants(): Single<List<GardenPlant>> = localDataSource.getAllGardenPlants()

    override fun saveReminders(reminders: List<Reminder>): Completable {
        return localDataSource.insertReminders(reminders)
    }

    override fun getReminders(plantId: Int): Single<List<Reminder>> = localDataSource.getRemindersByPlantId(plantId)

    override fun getPosts(): Single<List<Post>> = localDataSource.getAllPosts()

    override fun getPostPage(page: Int): Single<PostPaginate> {
        // As in getForumQuestionPage, a null data list is stored as an empty insert.
        return apiService.getPosts(page)
            .doOnSuccess { localDataSource.insertPosts(it.data.orEmpty()).subscribe() }
    }

    override fun savePlant(plant: Plant): Completable {
        return localDataSource.insertPlant(plant)
    }

    override fun getPestsByIds(pestIds: List<Int>): Single<List<Pest>> {
        return localDataSource.getPestsByIds(pestIds)
    }

    override fun getFavorites(model: String): Single<List<Favorite>> = localDataSource.getFavoritesByModel(model)

    override fun saveFavorite(model: String, modelId: Int): Completable {
        // Passes 0 as the first Favorite field. removeFavorite matches rows by model and modelId,
        // not by that first field.
        return localDataSource.insertFavorite(
            Favorite(
                0,
                model,
                modelId
            )
        )
    }

    override fun removeReminders(plantId: Int): Completable {
        return localDataSource.deleteRemindersByPlantId(plantId)
    }

    override fun removeFavorite(model: String, modelId: Int): Completable {
        return localDataSource.deleteFavorite(model, modelId)
    }

    override fun getPlantsByIds(plantIds: List<Int>): Single<List<Plant>> {
        return localDataSource.getPlantsByIds(plantIds)
    }

    override fun saveReminder(reminder: Reminder): Completable {
        return localDataSource.insertReminder(reminder)
    }

    override fun getPlantCategories(): Single<List<PlantCategory>> {
        // Fetches the full category list with no page or filter and stores it;
        // getPlantCategoriesLocal reads that stored copy.
        return apiService.getPlantCategories()
            .doOnSuccess { localDataSource.insertPlantCategories(it).subscribe() }
    }

    override fun getPlantCategoriesLocal(): Single<List<PlantCategory>> = localDataSource.getPlantCategories()

    override fun getPlantCommentPage(page: Int, plantId: Int): Single<PlantCommentPaginate> {
        return apiService.getPlantComments(page, plantId)
    }

    override fun ratePlant(plantId: Int, body: String, rating: Float): Single<MessageResponse> {
        // Builds an object with keys plant_id, body and rating. Gson adds the rating, for example
        // 4.5f, as a JSON number.
        val json = JsonObject().apply {
            addProperty("plant_id", plantId)
            addProperty("body", body)
            addProperty("rating", rating)
        }
        return apiService.ratePlant(json)
    }

    override fun getGardenPlantResponse(): Single<GardenPlantResponse> {
        return apiService.getGardenPlants()
            .doOnSuccess {
                // Both lists from the one response are stored by two independent inserts. Neither
                // waits for the other, and the second starts whatever happens to the first.
                localDataSource.insertGardenPlants(it.gardenPlants).subscribe()
                localDataSource.insertPlants(it.plants).subscribe()
            }
    }

    override fun removeGardenPlant(plantId: Int): Single<MessageResponse> {
        val jsonPlant = JsonObject().apply {
            addProperty("plant_id", plantId)
        }
        // The local garden row is deleted by plant id only after the server accepts the removal,
        // so a failed call leaves the local garden as it was.
        return apiService.removeGardenPlant(jsonPlant)
            .doOnSuccess { localDataSource.deleteGardenPlantByPlantId(plantId).subscribe() }
    }

    override fun addGardenPlant(plantId: Int): Single<GardenPlant> {
        val json = JsonObject().apply {
            // The plant id goes under "plant_id", the same key removeGardenPlant uses for a
            // plant id.
            addProperty("plant_id", plantId)
        }
        // The GardenPlant that the server returns is the one inserted locally; none is built here.
        return apiService.addGardenPlant(json)
            .doOnSuccess { localDataSource.insertGardenPlant(it).subscribe() }
    }

    override fun createForumQuestion(
        title: String,
        body: String,
        images: List<File>,
        imageCount: Int,
        categoryId: Int,
        plantId: Int?
    ): Completable {
        // Each file becomes a form part named after its position, so files a.jpg and b.jpg become
        // parts image0 and image1. Both are labelled image/jpeg, and an empty list produces no
        // parts.
        val parts = images.mapIndexed { index, file ->
            val requestFile = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
            MultipartBody.Part.createFormData("image$index", file.name, requestFile)
        }
        // Uploads use the long-timeout service. The count sent is parts.size, 3 in the example
        // above, and a null plantId is sent as 0.
        return (remoteDataSource.longTimeoutApiService as LongTimeoutApiService)
            .createForumQuestion(
                RequestBody.create("text/plain".toMediaTypeOrNull(), title),
                RequestBody.create("text/plain".toMediaTypeOrNull(), body),
                parts, parts.size, categoryId, plantId ?: 0
            ).ignoreElement()
    }

    override fun likeModel(model: String, modelId: Int): Single<MessageResponse> {
        val json = JsonObject().apply {
            // The same model/model_id body shape is used by like, getComments, addComment, unlike
            // and report.
            addProperty("model", model)
            addProperty("model_id", modelId)
        }
        // The server's MessageResponse is passed back unchanged, and nothing is updated locally.
        return apiService.like(json)
    }

    override fun getModelComments(model: String, modelId: Int): Single<List<ForumComment>> {
        val json = JsonObject().apply {
            addProperty("model", model)
            addProperty("model_id", modelId)
        }
        // Comments come straight from the service and are never stored, so no local read exists
        // for them.
        return apiService.getComments(json)
    }

    override fun addModelComment(
        model: String,
        modelId: Int,
        body: String
    ): Single<ForumComment> {
        val json = JsonObject().apply {
            addProperty("model", model)
            addProperty("model_id", modelId)
            addProperty("body", body)
        }
        // Emits the ForumComment as the server returns it; nothing is stored locally.
        return apiService.addComment(json)
    }

    override fun unlikeModel(model: String, modelId: Int): Single<MessageResponse> {
        val json = JsonObject().apply {
            addProperty("model", model)
            addProperty("model_id", modelId)
        }
        return apiService.unlike(json)
    }

    override fun reportModel(
        model: String,
        modelId: Int,
        body: String
    ): Single<MessageResponse> {
        val json = JsonObject().apply {
            addProperty("model", model)
            addProperty("model_id", modelId)
            addProperty("body", body)
        }

        return apiService.report(json)
    }

    override fun getReminder(id: String): Single<Reminder> = localDataSource.getReminderById(id)

    override fun getPest(pestId: Int): Single<Pest> {
        // The single pest is wrapped in a list so that the same insertPests used by the page and
        // search calls can store it, which makes it available to getPestLocal.
        return apiService.getPest(pestId)
            .doOnSuccess { localDataSource.insertPests(listOf(it)).subscribe() }
    }

    override fun getPestLocal(pestId: Int): Single<Pest> = localDataSource.getPestById(pestId)

    override fun searchPlants(query: String): Single<List<Plant>> {
        // Every plant the remote search returns is stored, so getPlantsByName and getPlantLocal
        // can find it afterwards.
        return apiService.searchPlants(query)
            .doOnSuccess { localDataSource.insertPlants(it).subscribe() }
    }

    override fun searchPests(query: String): Single<List<Pest>> {
        return apiService.searchPests(query)
            .doOnSuccess { localDataSource.insertPests(it).subscribe() }
    }

    override fun searchForumQuestions(query: String): Single<List<ForumQuestion>> {
        return apiService.searchForumQuestions(query)
            .doOnSuccess { localDataSource.insertForumQuestions(it).subscribe() }
    }

    /**
     * Reads all stored questions. getForumQuestionPage and searchForumQuestions fill this store,
     * and getPlantQuestionPage does not.
     */
    override fun getAllForumQuestions(): Single<List<ForumQuestion>> = localDataSource.getAllForumQuestions()

    override fun sendAiFeedback(feedback: AiFeedback): Completable {
        // Only aiRequestId and feedback from AiFeedback are sent, and the service's Completable is
        // returned unchanged.
        val json = JsonObject().apply {
            addProperty("ai_request_id", feedback.aiRequestId)
            addProperty("feedback", feedback.feedback)
        }
        return apiService.sendAiFeedback(json)
    }

    /**
     * Local counterpart of searchPlants. It finds only plants stored earlier by the page, search,
     * garden or savePlant paths.
     */
    override fun getPlantsByName(query: String): Single<List<Plant>> = localDataSource.searchPlants(query)

    override fun findForumQuestions(query: String): Single<List<ForumQuestion>> = localDataSource.searchForumQuestions(query)
    
    override fun findPests(query: String): Single<List<Pest>> = localDataSource.searchPests(query)
}
