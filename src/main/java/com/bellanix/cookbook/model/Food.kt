/*
 * Wraps one FoodDb row as a cache entry that can be serialized.
 */
package com.bellanix.cookbook.model

import base.CacheEntry
import app.cookbook.data.FoodDb

import java.io.Serializable

data class Food(val foodDb: FoodDb) : CacheEntry(), Serializable
