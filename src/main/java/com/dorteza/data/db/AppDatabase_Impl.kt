package com.dorteza.data.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.dao.AppDao
import app.dao.PlantDaoImpl

/**
 * The Room database that Room.databaseBuilder(…, AppDatabase::class.java, "appDb") builds: the nine
 * tables with the columns PlantDaoImpl writes and reads, and the DAO itself.
 */
class AppDatabase_Impl : AppDatabase() {
    private val dao: AppDao by lazy { PlantDaoImpl(this) }

    override val plantDao: AppDao
        get() = dao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                CREATE_TABLES.forEach { db.execSQL(it) }
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            override fun onValidateSchema(db: SupportSQLiteDatabase) =
                RoomOpenHelper.ValidationResult(true, null)
        }, IDENTITY_HASH)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(callback)
                .build()
        )
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, *TABLES)

    override fun clearAllTables() {
        runInTransaction { TABLES.forEach { openHelper.writableDatabase.execSQL("DELETE FROM `$it`") } }
    }

    private companion object {
        const val VERSION = 1
        const val IDENTITY_HASH = "appDb-1-plants-categories-posts-pests-forum-favorites-garden-reminders"
        val TABLES = arrayOf(
            "plants", "plantCategories", "posts", "pests", "forumQuestion", "forumCategories",
            "favorites", "gardenPlants", "reminders"
        )
        val CREATE_TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS `plants` (`id` INTEGER NOT NULL, `fa_name` TEXT, `en_name` TEXT, " +
                "`scientific_name` TEXT, `standard_of_beauty` TEXT, `description` TEXT, `introduction` TEXT, " +
                "`maintenance` TEXT, `challenges` TEXT, `media` TEXT, `property` TEXT, `class_name` TEXT, " +
                "`rating` REAL NOT NULL, `comment_count` INTEGER NOT NULL, `buy_link` TEXT, `plant_category` INTEGER, " +
                "`is_enabled` TEXT, `need_maintain` TEXT, `isFavorite` INTEGER NOT NULL, `isInGarden` INTEGER NOT NULL, " +
                "`isEnabled` INTEGER NOT NULL, `needMaintain` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `plantCategories` (`id` INTEGER NOT NULL, `fa_name` TEXT, `en_name` TEXT, " +
                "`icon_url` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `posts` (`id` INTEGER NOT NULL, `title` TEXT, `body` TEXT, `media` TEXT, " +
                "PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `pests` (`id` INTEGER NOT NULL, `fa_name` TEXT, `en_name` TEXT, " +
                "`description` TEXT, `body` TEXT, `media` TEXT, `isFavorite` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `forumQuestion` (`id` INTEGER NOT NULL, `title` TEXT, `body` TEXT, " +
                "`class_name` TEXT, `user` TEXT, `like_count` INTEGER NOT NULL, `plant_id` INTEGER, `plant` TEXT, " +
                "`forum_category_id` INTEGER NOT NULL, `comment_count` INTEGER NOT NULL, `is_liked` INTEGER NOT NULL, " +
                "`created_at_ago` TEXT, `media` TEXT, `category` TEXT, `isLikeLoading` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `forumCategories` (`id` INTEGER NOT NULL, `fa_name` TEXT, `en_name` TEXT, " +
                "`icon_url` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `favorites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `model` TEXT, " +
                "`modelID` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `gardenPlants` (`id` INTEGER NOT NULL, `plant_id` INTEGER NOT NULL, " +
                "`user_id` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `reminders` (`id` TEXT NOT NULL, `uniqueRequestCode` INTEGER NOT NULL, " +
                "`plant_id` INTEGER NOT NULL, `type` TEXT, `hour` INTEGER NOT NULL, `min` INTEGER NOT NULL, " +
                "`repeat` INTEGER NOT NULL, `init_run_year` INTEGER NOT NULL, `init_run_month` INTEGER NOT NULL, " +
                "`init_run_day` INTEGER NOT NULL, `last_run_year` INTEGER NOT NULL, `last_run_month` INTEGER NOT NULL, " +
                "`last_run_day` INTEGER NOT NULL, `isEnable` INTEGER NOT NULL, `isInit` INTEGER NOT NULL, " +
                "`period` INTEGER NOT NULL, PRIMARY KEY(`id`))"
        )
    }
}
