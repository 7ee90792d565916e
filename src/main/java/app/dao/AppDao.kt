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
import yb.b_2
import yb.m_2

/**
 * Every insert, delete and update returns b_2. Every get and search returns m_2.
 */
interface AppDao {
    fun insertGardenPlants(gardens: List<GardenPlant>) : b_2
    fun deleteGardenPlantById(id: Int): b_2
    fun getAllGardenPlants(): m_2<List<GardenPlant>>
    fun insertGardenPlant(garden: GardenPlant): b_2

    fun insertRemindersAsync(reminder: List<Reminder>): b_2
    fun insertReminderAsync(reminder: Reminder): b_2
    fun getAllReminders(): m_2<List<Reminder>>
    /**
     * Returns a list even though it takes a single id.
     */
    fun getRemindersByIdSync(id: Int): m_2<List<Reminder>>
    fun getReminderByTitleSync(title: String): m_2<Reminder>
    fun deleteReminderByIdSync(id: Int): b_2

    /**
     * Looks up several plants in one call. The result holds only the plants found.
     */
    fun getPlantsByIdsSync(ids: List<Int>): m_2<List<Plant>>
    fun insertPlantsAsync(plants: List<Plant>): b_2
    fun getAllPlantsAsync(): m_2<List<Plant>>
    fun getPlantByIdSync(id: Int): m_2<Plant>
    fun insertPlantAsync(plant: Plant): b_2
    fun searchPlantsAsync(search: String): m_2<List<Plant>>

    fun getPestsByIdsAsync(ids: List<Int>): m_2<List<Pest>>
    fun getAllPestsAsync(): m_2<List<Pest>>
    fun getPestByIdSync(id: Int): m_2<Pest>
    fun searchPestsAsync(search: String): m_2<List<Pest>>
    fun insertPestsAsync(pests: List<Pest>): b_2

    fun getAllForumCategoriesAsync(): m_2<List<ForumCategory>>
    fun insertForumCategoriesAsync(forumCategories: List<ForumCategory>): b_2
    fun getForumQuestionsByCategoryAsync(category: Int): m_2<List<ForumQuestion>>
    fun getAllForumQuestionsAsync(): m_2<List<ForumQuestion>>
    fun searchForumQuestionsAsync(search: String): m_2<List<ForumQuestion>>
    fun insertForumQuestionsAsync(forumQuestions: List<ForumQuestion>): b_2

    fun getAllPlantCategoriesAsync(): m_2<List<PlantCategory>>
    fun insertPlantCategoriesAsync(plantCategories: List<PlantCategory>): b_2

    fun getAllPostsAsync(): m_2<List<Post>>
    fun insertPostsAsync(posts: List<Post>): b_2

    fun insertFavoriteAsync(favorite: Favorite): b_2
    fun getFavoritesByUserAsync(userId: String): m_2<List<Favorite>>

    /**
     * Records a search tag together with its type id.
     */
    fun updateSearchHistoryAsync(tag: String, typeId: Int): b_2
}
