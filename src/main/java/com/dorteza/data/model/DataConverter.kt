package com.dorteza.data.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The database's column converters: each list or object is stored as its JSON text and read back
 * from it. A null value is stored as NULL, and a NULL column reads back as null.
 */
class DataConverter {
    private val gson = Gson()

    fun mediaToString(media: List<Media>?): String? = media?.let { gson.toJson(it) }

    fun stringToMedia(value: String?): List<Media>? =
        value?.let { gson.fromJson(it, object : TypeToken<List<Media>>() {}.type) }

    fun propertiesToString(properties: List<PlantProperty>?): String? = properties?.let { gson.toJson(it) }

    fun stringToProperties(value: String?): List<PlantProperty>? =
        value?.let { gson.fromJson(it, object : TypeToken<List<PlantProperty>>() {}.type) }

    fun userToString(user: User?): String? = user?.let { gson.toJson(it) }

    fun stringToUser(value: String?): User? = value?.let { gson.fromJson(it, User::class.java) }

    fun plantToString(plant: Plant?): String? = plant?.let { gson.toJson(it) }

    fun stringToPlant(value: String?): Plant? = value?.let { gson.fromJson(it, Plant::class.java) }

    fun forumCategoryToString(category: ForumCategory?): String? = category?.let { gson.toJson(it) }

    fun stringToForumCategory(value: String?): ForumCategory? =
        value?.let { gson.fromJson(it, ForumCategory::class.java) }
}
