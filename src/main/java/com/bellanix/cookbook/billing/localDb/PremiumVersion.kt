package com.bellanix.cookbook.billing.localDb

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The premium entitlement: one row, present once the premium version is bought.
 */
@Entity(tableName = "premium_version")
data class PremiumVersion(val entitled: Boolean, @PrimaryKey val id: Int = 1)
