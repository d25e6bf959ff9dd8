package app.cookbook.data

data class FoodDb(
    var name: String
) {
    /**
     * Body properties are outside the constructor, so equals, hashCode and copy compare name only.
     */
    var deleted: Boolean = false
    var id: Long = 0
    var foodId: Long = -1L
    var unitId: Int = 0
    var protein: String = ""
    var fat: String = ""
    var hydrocarbonate: String = ""
    var kCal: String = ""
}
