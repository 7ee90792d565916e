/*
 * Checks the Room DAO by inserting fixture entities built from shared media, property and category
 * values, then reading them back through lookups, searches and deletes and comparing them with
 * freshly built fixtures. Each test gets a database from open and loses it in close. Every Single
 * or Completable runs on the IO scheduler and is blocked on through the get and run extensions.
 * The equality checks depend on the models comparing by value, so nested lists such as media and
 * property must come back unchanged for them to pass.
 */
package app.dao

import androidx.room.Room
import androidx.room.rxjava3.EmptyResultSetException
import androidx.test.core.app.ApplicationProvider
import com.dorteza.data.db.AppDatabase
import com.dorteza.data.model.Favorite
import com.dorteza.data.model.ForumCategory
import com.dorteza.data.model.ForumQuestion
import com.dorteza.data.model.GardenPlant
import com.dorteza.data.model.Media
import com.dorteza.data.model.Pest
import com.dorteza.data.model.Plant
import com.dorteza.data.model.PlantCategory
import com.dorteza.data.model.PlantProperty
import com.dorteza.data.model.PlantPropertyType
import com.dorteza.data.model.Post
import com.dorteza.data.model.Reminder
import com.dorteza.data.model.User
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Every DAO family written to and read back from the app's database file ("appDb") in real SQLite. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlantDaoImplTest {
    /**
     * Opened before each test and closed after it; dao is the database's plantDao and is only
     * valid while db is open.
     */
    private lateinit var db: AppDatabase
    private lateinit var dao: AppDao

    // Room refuses the main thread, which is the test's thread under Robolectric.
    private fun <T : Any> Single<T>.get(): T = subscribeOn(Schedulers.io()).blockingGet()
    /**
     * Completable counterpart of get: it blocks until the insert or delete finishes, or rethrows
     * its error into the test.
     */
    private fun Completable.run() = subscribeOn(Schedulers.io()).blockingAwait()

    /**
     * One media value is attached to plants, pests, posts and questions, so each round trip also
     * checks that nested lists are stored and restored.
     */
    private val media = Media(1, "plant", 1, "a.jpg", "برگ.jpg", "http://localhost/a.jpg", "jpg")
    private val property = PlantProperty(
        2, "3", "5", "day", "day", "روز", "1", PlantPropertyType(4, "water", "آبیاری", null, "day")
    )
    private val category = ForumCategory(3, "آفات", "pests", "http://localhost/c.png")

    /**
     * Default names carry the id, so plant(3) is "Plant 3" and no generated plant matches the
     * searches for the Pothos names; needMaintain is a string flag, read back as isNeedMaintain.
     */
    private fun plant(id: Int, faName: String = "گیاه $id", enName: String = "Plant $id", needMaintain: String = "1") =
        Plant(
            id, faName, enName, null, null, "توضیح", null, null, null, listOf(media), listOf(property),
            "plant", 4.5f, 2, null, null, "1", needMaintain
        )

    /**
     * A question without a plant passes null for both the plant id and the plant, which the
     * category test reads back as two nulls.
     */
    private fun question(id: Int, categoryId: Int, title: String, plant: Plant?) = ForumQuestion(
        id, title, "متن پرسش", "question", User(9, "علی", "ali", null), 3, plant?.id, plant,
        categoryId, 1, true, "۲ روز پیش", listOf(media), category
    )

    /**
     * The reminder's text id is the lookup key; the number after it is derived from that id, so it
     * is the same each time the same id is built.
     */
    private fun reminder(id: String, plantId: Int, enabled: Boolean) = Reminder(
        id, id.hashCode(), plantId, "water", 8, 30, 2, 1403, 5, 10, isEnable = enabled, isInit = true
    )

    @Before
    fun open() {
        // A named database rather than an in-memory one; close in the After step releases it
        // before the next test builds it again.
        db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java, "appDb").build()
        dao = db.plantDao
    }

    @After
    fun close() = db.close()

    @Test
    fun plantsRoundTripAndAreFoundByIdIdsAndName() {
        dao.insertPlants((1..55).map { plant(it) }).run()
        // Plant 7 already exists from the batch, and the lookup returns the new names, so
        // insertPlant replaces a row with the same id instead of failing.
        dao.insertPlant(plant(7, "پوتوس", "Pothos", needMaintain = "0").apply { isFavorite = true }).run()

        val pothos = dao.getPlantById(7).get()
        assertEquals(plant(7, "پوتوس", "Pothos", needMaintain = "0"), pothos)
        // The favorite flag set through apply is checked on its own after the equality check.
        assertTrue(pothos.isFavorite)
        assertFalse(pothos.isNeedMaintain)
        assertEquals(listOf(property), pothos.property)
        // Id 999 has no row and is simply left out rather than raising an error; the ids are
        // sorted because this query's order is not asserted.
        assertEquals(listOf(3, 7), dao.getPlantsByIds(listOf(3, 7, 999)).get().map { it.id }.sorted())
        // The first search term is the start of the Persian name; the next one is the end of the
        // English name, so a fragment of either name matches.
        assertEquals(listOf(7), dao.searchPlants("پوت").get().map { it.id })
        assertEquals(listOf(7), dao.searchPlants("thos").get().map { it.id })
        // getAllPlants returns at most 50 rows, highest id first: with ids 1 to 55 the list starts
        // at 55 and leaves out the five lowest ids.
        val newest = dao.getAllPlants().get()
        assertEquals(50, newest.size)
        assertEquals(55, newest.first().id)
    }

    @Test
    fun aMissingIdGivesEmptyResultSetException() {
        // Each lookup is built before it is subscribed, and get subscribes it; a missing key must
        // fail with Room's EmptyResultSetException instead of emitting a value.
        for (lookup in listOf(dao.getPlantById(1), dao.getPestById(1), dao.getReminderById("none"))) {
            try {
                lookup.get()
                fail("a missing row must not give a value")
            } catch (e: EmptyResultSetException) {
            }
        }
    }

    @Test
    fun pestsAndPostsRoundTrip() {
        // The second pest has empty texts and no media, so empty values must also survive the
        // round trip.
        dao.insertPests(listOf(Pest(1, "شته", "Aphid", "ریز", "متن", listOf(media)), Pest(2, "کنه", "Mite", "", "", emptyList()))).run()
        assertEquals("Aphid", dao.getPestById(1).get().enName)
        assertEquals(listOf(2), dao.searchPests("کنه").get().map { it.id })
        assertEquals(listOf(1), dao.getPestsByIds(listOf(1)).get().map { it.id })
        // Inserted as 1 then 2, read back as 2 then 1: pests are listed highest id first.
        assertEquals(listOf(2, 1), dao.getAllPests().get().map { it.id })

        dao.insertPosts((1..7).map { Post(it, "خبر $it", "متن", listOf(media)) }).run()
        // Seven posts go in and five come out in descending id, so the post list is capped at
        // five.
        assertEquals(listOf(7, 6, 5, 4, 3), dao.getAllPosts().get().map { it.id })
    }

    @Test
    fun forumQuestionsByCategoryAndSearch() {
        val pothos = plant(7, "پوتوس", "Pothos")
        dao.insertForumQuestions(
            listOf(question(1, 3, "برگ زرد", pothos), question(2, 3, "آبیاری", null), question(3, 4, "ریشه", null))
        ).run()

        val inCategory = dao.getForumQuestionsByCategory(3).get()
        // Only category 3 is returned, highest id first; question 3 sits in category 4 and is left
        // out.
        assertEquals(listOf(2, 1), inCategory.map { it.id })
        // Question 1 compares equal with its whole plant attached, so the plant object is stored
        // with the question.
        assertEquals(question(1, 3, "برگ زرد", pothos), inCategory[1])
        assertNull(inCategory[0].plantId)
        assertNull(inCategory[0].plant)
        assertEquals(listOf(3), dao.searchForumQuestions("ریشه").get().map { it.id })
        // With no category filter all three questions come back, again highest id first.
        assertEquals(listOf(3, 2, 1), dao.getAllForumQuestions().get().map { it.id })
    }

    @Test
    fun categoriesRoundTrip() {
        dao.insertPlantCategories(listOf(PlantCategory(1, "آپارتمانی", "indoor", "http://localhost/i.png"))).run()
        dao.insertForumCategories(listOf(category)).run()
        // The plant categories' content is compared in full, which covers all four fields written.
        assertEquals(listOf(PlantCategory(1, "آپارتمانی", "indoor", "http://localhost/i.png")), dao.getPlantCategories().get())
        assertEquals(listOf(category), dao.getForumCategories().get())
    }

    @Test
    fun favoritesByModelAreListedAndDeletedByModelAndId() {
        // Every favorite is given id 0, and all three rows are later found, so the zero id does
        // not make them replace each other.
        dao.insertFavorite(Favorite(0, "plant", 7)).run()
        dao.insertFavorite(Favorite(0, "plant", 8)).run()
        dao.insertFavorite(Favorite(0, "pest", 7)).run()

        assertEquals(listOf(7, 8), dao.getFavoritesByModel("plant").get().map { it.modelID })
        // The delete matches model name and id together, so the pest favorite with the same id 7
        // stays.
        dao.deleteFavorite("plant", 7).run()
        assertEquals(listOf(8), dao.getFavoritesByModel("plant").get().map { it.modelID })
        assertEquals(listOf(7), dao.getFavoritesByModel("pest").get().map { it.modelID })
    }

    @Test
    fun gardenPlantsAreDeletedByPlantId() {
        dao.insertGardenPlants(listOf(GardenPlant(1, 7, 9), GardenPlant(2, 8, 9))).run()
        dao.insertGardenPlant(GardenPlant(3, 10, 9)).run()
        // Rows are deleted by their plant id, not by their own id: plant 7 is the first row's
        // second field.
        dao.deleteGardenPlantByPlantId(7).run()
        assertEquals(listOf(GardenPlant(2, 8, 9), GardenPlant(3, 10, 9)), dao.getAllGardenPlants().get())
    }

    @Test
    fun remindersByPlantByTitleAndDeletedByPlant() {
        // Plant 7 gets two reminders, one of them disabled; both are returned by plant id, so the
        // enabled flag does not filter that query.
        dao.insertReminders(listOf(reminder("7-water", 7, true), reminder("7-fertilise", 7, false))).run()
        dao.insertReminder(reminder("8-water", 8, true)).run()

        // Compared as sets because the order of reminders is not asserted.
        assertEquals(setOf("7-water", "7-fertilise"), dao.getRemindersByPlantId(7).get().map { it.id }.toSet())
        assertEquals(reminder("8-water", 8, true), dao.getReminderById("8-water").get())
        assertEquals(setOf("7-water", "8-water"), dao.getAllReminders().get().map { it.id }.toSet())
        dao.deleteRemindersByPlantId(7).run()
        // Deleting by plant 7 removes both of its reminders and leaves plant 8's.
        assertEquals(listOf("8-water"), dao.getAllReminders().get().map { it.id })
    }
}
