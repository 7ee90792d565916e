/*
 * Declares the reactive storage contract for the app's local data: garden plants and their
 * reminders, the plant and pest catalogues, forum categories and questions, plant categories,
 * posts and favorites. Garden plants and reminders refer to a plant by its Int id, forum questions
 * refer to a category id, and favorites use a model string plus a model id. Callers join records
 * across these groups through those keys.
 */
package app.dao

import com.dorteza.data.model.Favorite
import com.dorteza.data.model.ForumCategory
import com.dorteza.data.model.ForumQuestion
import com.dorteza.data.model.GardenPlant
import com.dorteza.data.model.Pest
import com.dorteza.data.model.Plant
import com.dorteza.data.model.PlantCategory
import com.dorteza.data.model.Post
import com.dorteza.data.model.Reminder
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Every insert and delete returns a Completable. Every get and search returns a Single.
 */
interface AppDao {
    fun insertGardenPlants(gardenPlants: List<GardenPlant>) : Completable
    /**
     * Deletes by the linked plant's id, not by a key of the garden entry itself.
     */
    fun deleteGardenPlantByPlantId(plantId: Int): Completable
    fun getAllGardenPlants(): Single<List<GardenPlant>>
    fun insertGardenPlant(gardenPlant: GardenPlant): Completable

    fun insertReminders(reminders: List<Reminder>): Completable
    fun insertReminder(reminder: Reminder): Completable
    fun getAllReminders(): Single<List<Reminder>>
    /**
     * Returns a list: every reminder of the plant with that id.
     */
    fun getRemindersByPlantId(plantId: Int): Single<List<Reminder>>
    /**
     * Reminders are fetched here by a String id, unlike the Int plant id used by the other
     * reminder queries.
     */
    fun getReminderById(id: String): Single<Reminder>
    fun deleteRemindersByPlantId(plantId: Int): Completable

    fun getPlantsByIds(ids: List<Int>): Single<List<Plant>>
    fun insertPlants(plants: List<Plant>): Completable
    fun getAllPlants(): Single<List<Plant>>
    fun getPlantById(id: Int): Single<Plant>
    fun insertPlant(plant: Plant): Completable
    fun searchPlants(query: String): Single<List<Plant>>

    fun getPestsByIds(ids: List<Int>): Single<List<Pest>>
    fun getAllPests(): Single<List<Pest>>
    fun getPestById(id: Int): Single<Pest>
    fun searchPests(query: String): Single<List<Pest>>
    fun insertPests(pests: List<Pest>): Completable

    fun getForumCategories(): Single<List<ForumCategory>>
    fun insertForumCategories(forumCategories: List<ForumCategory>): Completable
    /**
     * Takes the id of a ForumCategory, as returned by getForumCategories.
     */
    fun getForumQuestionsByCategory(forumCategoryId: Int): Single<List<ForumQuestion>>
    fun getAllForumQuestions(): Single<List<ForumQuestion>>
    fun searchForumQuestions(query: String): Single<List<ForumQuestion>>
    fun insertForumQuestions(forumQuestions: List<ForumQuestion>): Completable

    fun getPlantCategories(): Single<List<PlantCategory>>
    fun insertPlantCategories(plantCategories: List<PlantCategory>): Completable

    fun getAllPosts(): Single<List<Post>>
    fun insertPosts(posts: List<Post>): Completable

    fun insertFavorite(favorite: Favorite): Completable
    /**
     * Takes the same model string that deleteFavorite uses to tell plant favorites from pest
     * favorites.
     */
    fun getFavoritesByModel(model: String): Single<List<Favorite>>

    /**
     * Deletes the favorites of that model ("plant" or "pest") and model id.
     */
    fun deleteFavorite(model: String, modelId: Int): Completable
}
