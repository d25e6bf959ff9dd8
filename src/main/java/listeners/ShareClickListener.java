/*
 * Handles share-style clicks by type code. On the ingredients screen it acts as back, and on
 * recipe detail it adds a double multiplier. For any other code it builds a plain-text share of
 * the app's store link and opens the system chooser from the settings screen.
 */
package listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import base.BaseFragment;

import com.bellanix.cookbook.R;
import com.bellanix.cookbook.ui.ingredients.IngredientsFragment;
import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment;
import com.bellanix.cookbook.ui.settings.SettingsFragment;

import app.cookbook.data.Shape;
import app.recipedetail.RecipeDetailViewModel;

public final class ShareClickListener implements View.OnClickListener {
    public final int type;
    public final BaseFragment target;

    public ShareClickListener(BaseFragment target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                ((IngredientsFragment) target).requireActivity().onBackPressed();
                break;
            case 1: {
                RecipeDetailViewModel viewModel = ((DetailRecipeFragment) target).viewModelDetail;
                viewModel.addShape(new Shape.DoubleShape());
                break;
            }
            default: {
                SettingsFragment fragment = (SettingsFragment) target;
                Context context = fragment.requireContext();
                // trimIndent drops the blank first and last lines and the common leading
                // whitespace, leaving the share text and the link on two lines; the link ends with
                // the running package name.
                String text = kotlin.text.StringsKt.trimIndent("\n               "
                        + context.getResources().getString(R.string.text_of_share)
                        + "\n               https://play.google.com/store/apps/details?id="
                        + context.getPackageName() + "\n               ");
                String title = context.getResources().getString(R.string.extra_subject);
                String subject = context.getResources().getString(R.string.text_of_share);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TITLE, title);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                // Wrapping the intent in a chooser makes the system ask which app receives the
                // share each time.
                context.startActivity(Intent.createChooser(intent, "ShareService"));
            }
        }
    }
}
