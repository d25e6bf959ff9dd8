package com.bellanix.cookbook.billing.localDb

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A product as the billing service listed it, and whether it can still be bought.
 */
@Entity
data class AugmentedSkuDetails(
    val canPurchase: Boolean,
    @PrimaryKey val sku: String,
    val type: String?,
    val price: String?,
    val title: String?,
    val description: String?,
    val originalJson: String?
)
