/*
 * Defines the Room database over four entity tables at schema version 13 and builds it once per
 * process. Opening a file at version 7 to 12 runs the listed migrations in a chain up to 13. For
 * example, a version 9 file runs 9→10, then 10→11, 11→12 and 12→13. A lower version has no path in
 * this chain. A downgrade drops and recreates the data. The companion object caches the one
 * instance behind a lock.
 */
package com.bellanix.cookbook.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.cookbook.data.FoodDb
import app.cookbook.data.IngredientDb
import app.cookbook.data.RecipeDbModel
import app.cookbook.data.RecipeGroupDb
import app.recipe.db.RecipeDao

@Database(
    entities = [RecipeDbModel::class, IngredientDb::class, FoodDb::class, RecipeGroupDb::class],
    version = 13,
    exportSchema = false
)
abstract class RecipeRoomDb : RoomDatabase() {

    abstract fun getRecipeDao(): RecipeDao

    /** The same DAO under the other names callers use. */
    val recipeDao: RecipeDao
        /**
         * The property's getter would otherwise compile to getRecipeDao(), clashing with the
         * abstract method of that name. The explicit JVM name avoids that clash.
         */
        @JvmName("recipeDaoProperty") get() = getRecipeDao()

    fun recipeDao(): RecipeDao = getRecipeDao()

    companion object {
        // Volatile lets the unlocked read in getDatabase see an instance that another thread fully
        // published.
        @Volatile
        private var INSTANCE: RecipeRoomDb? = null

        val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The default is fixed when the migration runs. Every existing row therefore gets
                // the upgrade time as its creation date, not when it was really created.
                database.execSQL("ALTER TABLE RecipeDbModel ADD COLUMN dateCreatedLong INTEGER DEFAULT ${System.currentTimeMillis()} NOT NULL")
            }
        }

        val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE RecipeDbModel ADD COLUMN recipeDescription TEXT DEFAULT '' NOT NULL")
            }
        }

        val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing recipes get groupId -1. The new group table starts empty.
                database.execSQL("ALTER TABLE RecipeDbModel ADD COLUMN groupId INTEGER DEFAULT -1 NOT NULL")
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS RecipeGroupDb (id INTEGER NOT NULL PRIMARY KEY DEFAULT 0," +
                        " name TEXT NOT NULL DEFAULT ''," +
                        " orderNumber INTEGER NOT NULL DEFAULT 1)",
                )
            }
        }

        val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The table is rebuilt in four steps: create, copy, drop, rename. The copy must
                // come before the drop, or the rows are lost. The rename must come last, once the
                // old name is free.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS IngredientDb_new" +
                        " (ingredientId INTEGER NOT NULL PRIMARY KEY DEFAULT 0," +
                        " name TEXT NOT NULL DEFAULT ''," +
                        " count FLOAT NOT NULL DEFAULT 1.0," +
                        " orderNumber INTEGER NOT NULL DEFAULT 1," +
                        " unitId INTEGER NOT NULL DEFAULT 0," +
                        " recipeId INTEGER NOT NULL DEFAULT 0" +
                        ")",
                )

                // Only the six listed columns are copied. Any other column of the old table is
                // lost with the drop.
                database.execSQL("INSERT INTO `IngredientDb_new` (ingredientId, name, count, orderNumber, unitId, recipeId) SELECT ingredientId, name, count, orderNumber, unitId, recipeId FROM IngredientDb")
                database.execSQL("DROP TABLE IngredientDb")
                database.execSQL("ALTER TABLE IngredientDb_new RENAME TO IngredientDb")
            }
        }

        val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Every existing food starts with deleted set to 0.
                database.execSQL("ALTER TABLE FoodDb ADD COLUMN deleted INTEGER DEFAULT 0 NOT NULL")
            }
        }

        val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Every existing group starts with expanded set to 1.
                database.execSQL("ALTER TABLE RecipeGroupDb ADD COLUMN expanded INTEGER DEFAULT 1 NOT NULL")
            }
        }

        fun getInstance(context: Context): RecipeRoomDb = getDatabase(context)

        /**
         * One database per process: every caller gets the same instance, so a write made through
         * one screen refreshes the LiveData another screen observes.
         */
        fun getDatabase(context: Context): RecipeRoomDb {
            // Fast path: once the instance is built, callers skip the lock.
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
                // Re-checks inside the lock, because another thread may have built the instance
                // between the first check and the lock.
                INSTANCE?.let { return it }
                // The application context keeps the long-lived instance from holding an activity.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    RecipeRoomDb::class.java,
                    "recipe_database",
                ).addMigrations(
                    MIGRATION_7_8,
                    MIGRATION_8_9,
                    MIGRATION_9_10,
                    MIGRATION_10_11,
                    MIGRATION_11_12,
                    MIGRATION_12_13,
                ).fallbackToDestructiveMigrationOnDowngrade()
                    .build()
                INSTANCE = instance
                return instance
            }
        }
    }
}
