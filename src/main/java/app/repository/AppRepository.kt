/*
 * Declares the data operations the app uses for plants, pests, forum questions, posts, garden
 * plants, reminders and favorites. Each result is an RxJava Single or Completable, so nothing runs
 * until it is subscribed. In AppRepositoryImpl the methods split by source. Page, fetch and remote
 * search calls go to the network and write successful results into the local database. The plain
 * get, find and by-id reads use only that database, so they return what earlier remote calls
 * stored.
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
import app.airesult.AiFeedback
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.io.File

interface AppRepository {

    // ── Updates ──
    fun getAppUpdate(): Single<AppUpdate>

    // ── Plants ──
    fun getPlants(): Single<List<Plant>>

    /**
     * AppRepositoryImpl writes the plants on each fetched page into the local store, which
     * getPlants, getPlantLocal and getPlantsByIds read later.
     */
    fun getPlantPage(page: Int, categoryId: Int): Single<PlantPaginate>

    fun getPlantLocal(plantId: Int): Single<Plant>

    // ── Pests ──
    fun getPests(): Single<List<Pest>>

    fun getPestPage(page: Int): Single<PestPaginate>

    // ── Forum ──
    fun getForumQuestions(categoryId: Int): Single<List<ForumQuestion>>

    fun getForumQuestionPage(page: Int, categoryId: Int): Single<ForumQuestionPaginate>

    /**
     * These results are never stored locally, so getForumQuestions, getAllForumQuestions and
     * findForumQuestions do not return questions reached only through this call.
     */
    fun getPlantQuestionPage(page: Int, plantId: Int): Single<ForumQuestionPaginate>

    fun getForumCategories(): Single<List<ForumCategory>>

    /**
     * Network counterpart of getForumCategories. It refreshes the stored categories that
     * getForumCategories then reads.
     */
    fun fetchForumCategories(): Single<List<ForumCategory>>

    // ── Garden plants ──
    fun getGardenPlants(): Single<List<GardenPlant>>

    // ── Reminders ──
    fun saveReminders(reminders: List<Reminder>): Completable

    /**
     * Local read only; AppRepositoryImpl sends no reminder to the service.
     */
    fun getReminders(plantId: Int): Single<List<Reminder>>

    // ── Posts ──
    fun getPosts(): Single<List<Post>>

    fun getPostPage(page: Int): Single<PostPaginate>

    // ── Local plants ──
    fun savePlant(plant: Plant): Completable

    // ── Pest details ──
    fun getPestsByIds(pestIds: List<Int>): Single<List<Pest>>

    // ── Favorites ──
    fun getFavorites(model: String): Single<List<Favorite>>

    /**
     * Favorites are kept only in the local store; no call in AppRepositoryImpl sends them to the
     * service.
     */
    fun saveFavorite(model: String, modelId: Int): Completable

    fun removeReminders(plantId: Int): Completable

    fun removeFavorite(model: String, modelId: Int): Completable

    // ── Plant details ──
    fun getPlantsByIds(plantIds: List<Int>): Single<List<Plant>>

    // ── Reminder ──
    fun saveReminder(reminder: Reminder): Completable

    // ── Plant Categories ──
    fun getPlantCategories(): Single<List<PlantCategory>>

    /**
     * Reads the categories that getPlantCategories stored; getPlantCategories itself always calls
     * the service.
     */
    fun getPlantCategoriesLocal(): Single<List<PlantCategory>>

    // ── Plant Comments ──
    fun getPlantCommentPage(page: Int, plantId: Int): Single<PlantCommentPaginate>

    fun ratePlant(plantId: Int, body: String, rating: Float): Single<MessageResponse>

    fun getGardenPlantResponse(): Single<GardenPlantResponse>

    fun removeGardenPlant(plantId: Int): Single<MessageResponse>

    /**
     * plantId is sent to the service under the key "plant_id".
     */
    fun addGardenPlant(plantId: Int): Single<GardenPlant>

    fun createForumQuestion(title: String, body: String, images: List<File>, imageCount: Int, categoryId: Int, plantId: Int?): Completable

    fun likeModel(model: String, modelId: Int): Single<MessageResponse>

    fun getModelComments(model: String, modelId: Int): Single<List<ForumComment>>

    fun addModelComment(model: String, modelId: Int, body: String): Single<ForumComment>

    fun unlikeModel(model: String, modelId: Int): Single<MessageResponse>

    fun reportModel(model: String, modelId: Int, body: String): Single<MessageResponse>

    fun getReminder(id: String): Single<Reminder>

    // ── Pest detail ──
    fun getPest(pestId: Int): Single<Pest>
    /**
     * Local-only counterpart of getPest, which fetches the pest from the service and stores it.
     */
    fun getPestLocal(pestId: Int): Single<Pest>

    // ── Search ──
    fun searchPlants(query: String): Single<List<Plant>>
    fun searchPests(query: String): Single<List<Pest>>
    fun searchForumQuestions(query: String): Single<List<ForumQuestion>>
    fun getAllForumQuestions(): Single<List<ForumQuestion>>

    // ── AI feedback ──
    fun sendAiFeedback(feedback: AiFeedback): Completable

    /**
     * Local database searches. They see only rows that earlier remote calls stored, such as the
     * searchPlants, searchPests and searchForumQuestions results above.
     */
    fun getPlantsByName(query: String): Single<List<Plant>>

    fun findForumQuestions(query: String): Single<List<ForumQuestion>>
    fun findPests(query: String): Single<List<Pest>>
}
