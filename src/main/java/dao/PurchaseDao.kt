/*
 * Reads every cached purchase and appends new ones; each insert gets a freshly generated id.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.bellanix.cookbook.billing.localDb.CachedPurchase

@Dao
interface PurchaseDao {
    @Query("SELECT * FROM purchase_table")
    fun getPurchases(): List<CachedPurchase>

    @Insert
    fun insert(purchase: CachedPurchase)
}
