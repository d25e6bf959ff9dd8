/*
 * Defines the Room database for the PremiumVersion, AugmentedSkuDetails and CachedPurchase tables,
 * with one DAO per table and a lazily built process-wide singleton.
 */
package com.bellanix.cookbook.billing.localDb

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import kotlin.jvm.Volatile
import dao.AugmentedSkuDetailsDao
import dao.PremiumVersionDao
import dao.PurchaseDao

@Database(
    entities = [PremiumVersion::class, AugmentedSkuDetails::class, CachedPurchase::class],
    version = 1
)
abstract class LocalBillingDb : RoomDatabase() {
    // The associated DAOs for the database
    abstract fun getPremiumVersionDao(): PremiumVersionDao

    abstract fun getProductDao(): AugmentedSkuDetailsDao

    abstract fun getPurchaseDao(): PurchaseDao

    companion object {
        @Volatile
        private var INSTANCE: LocalBillingDb? = null
        fun getInstance(context: Context): LocalBillingDb {
            // Lock-free fast path. @Volatile makes a finished build visible to other threads, and
            // the second read under the lock stops two threads that both saw null from building
            // twice.
            INSTANCE?.let { return it }
            synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    // Uses the application context so the singleton keeps no activity alive; a
                    // schema version change without a migration drops and recreates the tables.
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        LocalBillingDb::class.java,
                        "purchase_db"
                    ).allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .build()
                    INSTANCE = instance
                }
                return instance
            }
        }
    }
}
