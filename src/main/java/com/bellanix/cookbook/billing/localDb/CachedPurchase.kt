package com.bellanix.cookbook.billing.localDb

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A purchase the billing service reported, kept as its original JSON.
 */
@Entity(tableName = "purchase_table")
data class CachedPurchase(val data: String) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
