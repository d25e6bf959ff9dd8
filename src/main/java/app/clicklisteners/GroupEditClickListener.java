/*
 * Click handler for one group row that reports its construction-time group position to the
 * adapter's onEditClicked, with the same trailing -1 and -3L that PinnedItemClickListener passes
 * in mode 0.
 */
package app.clicklisteners;

import android.view.View;

public final class GroupEditClickListener implements View.OnClickListener {
    public final RecipesAdapter owner;

    public final int position;

    @Override
    public final void onClick(View view) {
        RecipesAdapter recipesAdapter = this.owner;
        int groupPosition = this.position;
        recipesAdapter.onEditClicked.onClick(groupPosition, -1, -3L);
    }

    public GroupEditClickListener(RecipesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
}
