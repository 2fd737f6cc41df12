package com.valtero.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.valtero.database.dao.MissionDetailDao
import com.valtero.database.dao.MissionNewListItemDao
import com.valtero.database.entity.MissionDetailEntity
import com.valtero.database.entity.MissionNewListItemEntity

/**
 * Main Room database for the Valtero application
 */
@Database(
    entities = [
        MissionDetailEntity::class,
        MissionNewListItemEntity::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * Registers these converters for every entity and DAO in this database.
 */
@TypeConverters(DataConverters::class)
abstract class ValteroDatabase : RoomDatabase() {
    
    abstract fun missionDetailDao(): MissionDetailDao

    abstract fun missionNewListItemDao(): MissionNewListItemDao

    companion object {
        // Singleton prevents multiple instances of database from running simultaneously
        @Volatile
        private var INSTANCE: ValteroDatabase? = null

        @JvmStatic
        fun getDatabase(context: Context): ValteroDatabase {
            // If the INSTANCE is not null, then return it, if it is, then create the database
            return INSTANCE ?: synchronized(this) {
                // Built from the application context so the shared instance never holds on to an
                // Activity. If a version change has no migration, the destructive fallback drops
                // and recreates the tables, and stored rows are lost.
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    ValteroDatabase::class.java,
                    "valtero_database"
                )
                    .fallbackToDestructiveMigration(true) // Allow destructive migration
                    .build()
                // Stored before returning so later calls skip the lock and reuse this instance.
                INSTANCE = instance
                instance
            }
        }
    }
}
