/*
 * Writes product rows: insert replaces any row with the same sku, and update changes only
 * canPurchase on one sku's row.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bellanix.cookbook.billing.localDb.AugmentedSkuDetails

@Dao
interface AugmentedSkuDetailsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(skuDetails: AugmentedSkuDetails)

    @Query("UPDATE AugmentedSkuDetails SET canPurchase = :canPurchase WHERE sku = :sku")
    fun update(sku: String, canPurchase: Boolean)
}
