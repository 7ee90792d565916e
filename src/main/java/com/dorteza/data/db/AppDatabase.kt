/*
 * Room database exposing a single DAO, AppDao, through plantDao.
 */
package com.dorteza.data.db

import androidx.room.RoomDatabase
import app.dao.AppDao

abstract class AppDatabase : RoomDatabase() {
    abstract val plantDao: AppDao
}
