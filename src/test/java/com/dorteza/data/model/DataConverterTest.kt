/*
 * Plain JVM tests of DataConverter's string pairs for media lists, properties, users, plants and
 * forum categories: each value written and read back equals the original, null stays null, and the
 * stored JSON keeps the server's snake_case keys.
 */
package com.dorteza.data.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DataConverterTest {
    private val converter = DataConverter()
    private val media = listOf(Media(1, "plant", 7, "a.jpg", "گل.jpg", "http://localhost/a.jpg", "jpg"))
    private val plant = Plant(
        7, "پوتوس", "Pothos", null, null, null, null, null, null, media,
        listOf(PlantProperty(1, null, null, null, null, "روز", "0", null)), "plant", 4f, 0, null, 2, "1", "0"
    )
    private val category = ForumCategory(3, "آفات", "pests", "http://localhost/c.png")
    private val user = User(5, "علی", null, "http://localhost/u.png")

    @Test
    fun eachPairRoundTripsAndKeepsNull() {
        assertEquals(media, converter.stringToMedia(converter.mediaToString(media)))
        assertEquals(plant.property, converter.stringToProperties(converter.propertiesToString(plant.property)))
        assertEquals(user, converter.stringToUser(converter.userToString(user)))
        assertEquals(plant, converter.stringToPlant(converter.plantToString(plant)))
        assertEquals(category, converter.stringToForumCategory(converter.forumCategoryToString(category)))

        // Media and plants go through their writer with null first, so a null written must read
        // back as null; the other readers are given null directly.
        assertNull(converter.stringToMedia(converter.mediaToString(null)))
        assertNull(converter.stringToProperties(null))
        assertNull(converter.stringToUser(null))
        assertNull(converter.stringToPlant(converter.plantToString(null)))
        assertNull(converter.stringToForumCategory(null))
    }

    @Test
    fun storedTextKeepsTheServersKeys() {
        // The stored JSON is the server's: a plant stored by an older build reads back the same.
        val json = converter.plantToString(plant)!!
        // The JSON text is the assertion message, so a failure shows exactly what was written.
        assertTrue(json, json.contains("\"fa_name\":\"پوتوس\"") && json.contains("\"need_maintain\":\"0\""))
        // The plant above carries "0" for the field stored under need_maintain, and that reads
        // back as false.
        assertEquals(false, converter.stringToPlant(json)!!.isNeedMaintain)
    }
}
