/*
 * Stores the premium entitlement. REPLACE on the default id 1 overwrites the single row on each
 * insert.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.bellanix.cookbook.billing.localDb.PremiumVersion

@Dao
interface PremiumVersionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(premiumVersion: PremiumVersion)
}
