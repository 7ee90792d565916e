/*
 * Writes a ForumQuestion to a Parcel and reads it back through CREATOR, once without and once with
 * its optional plant, checking that data-class equality and the nullable fields survive.
 */
package com.dorteza.data.model

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ForumQuestionParcelTest {

    private fun roundTrip(question: ForumQuestion): ForumQuestion {
        val parcel = Parcel.obtain()
        try {
            question.writeToParcel(parcel, 0)
            // Writing leaves the position at the end; rewinding to zero lets createFromParcel read
            // from the first field.
            parcel.setDataPosition(0)
            return ForumQuestion.CREATOR.createFromParcel(parcel)
        } finally {
            // Recycled in finally so the pooled parcel is returned even when reading throws.
            parcel.recycle()
        }
    }

    private val media = Media(3, "question", 7, "a.jpg", "گل.jpg", "http://localhost/a.jpg", "jpg")
    private val category = ForumCategory(2, "آفات", "pests", "http://localhost/c.png")

    private fun question(plantId: Int?, plant: Plant?) = ForumQuestion(
        7, "برگ زرد", "برگ‌های گیاه زرد شده", "question", User(5, null, "ali", null),
        4, plantId, plant, 2, 9, true, "۲ روز پیش", listOf(media), category
    )

    @Test
    fun questionWithoutPlantComesBackWhole() {
        val back = roundTrip(question(null, null))
        assertEquals(question(null, null), back)
        assertNull(back.plantId)
        assertNull(back.plant)
        // The User was built with a null name, so this checks a null string inside a nested
        // object.
        assertNull(back.user.name)
    }

    @Test
    fun questionWithPlantComesBackWhole() {
        val plant = Plant(
            11, "پوتوس", "Pothos", null, "برگ براق", null, "معرفی", null, null,
            listOf(media), emptyList(), "plant", 4.5f, 3, null, 1, "1", "0"
        )
        val back = roundTrip(question(11, plant))
        assertEquals(question(11, plant), back)
        assertEquals("Pothos", back.plant!!.enName)
        assertEquals(listOf(media), back.media)
    }
}
