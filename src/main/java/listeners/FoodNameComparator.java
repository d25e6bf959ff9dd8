/*
 * Orders foods alphabetically by the name in each food's database record, ignoring case, through
 * one shared comparator reachable under two field names.
 */
package listeners;

import com.bellanix.cookbook.model.Food;

import java.util.Comparator;

public final class FoodNameComparator implements Comparator<Food> {
    public static final FoodNameComparator INSTANCE = new FoodNameComparator();
    /** The foods screen's name for it. */
    public static final FoodNameComparator instance = INSTANCE;

    @Override
    public final int compare(Food o1, Food o2) {
        String name = o1.getFoodDb().getName();
        String name2 = o2.getFoodDb().getName();
        return name.compareToIgnoreCase(name2);
    }
}
