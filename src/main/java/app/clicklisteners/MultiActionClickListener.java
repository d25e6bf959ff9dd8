/*
 * Serves two unrelated clicks, chosen by mode. Mode 0 casts target to SharedPreferences and action
 * to RecipesAdapter, and every other mode casts target to a PhotoViewHolder and action to a
 * Function1 callback. The constructor takes target before action, so swapped arguments make these
 * casts throw ClassCastException. Mode 0 stores -10 under "appReloaded", calls
 * EmailHelper.sendEmail and removes the adapter's rate item, like ReloadClickListener apart from
 * the stored value and the email. The photo mode picks a path and passes it to the callback inside
 * a PhotoSelectedAction, and with a null imageUri the callback is not invoked.
 */
package app.clicklisteners;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.bellanix.cookbook.R;
import com.bellanix.cookbook.ui.new_recipe.NewRecipeIngredientAdapter;

import utils.EmailHelper;

public final class MultiActionClickListener implements View.OnClickListener {
    public final Object action;
    public final int mode;

    public final Object target;

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        boolean useSavedPath = true;
        switch (mode) {
            case 0:
                SharedPreferences sharedPreferences = (SharedPreferences) this.target;
                RecipesAdapter recipesAdapter = (RecipesAdapter) this.action;
                // A null preferences object makes the click a no-op, and the adapter is not
                // touched.
                if (sharedPreferences != null) {
                    Context context = view.getContext();
                    sharedPreferences.edit().putInt("appReloaded", -10).apply();
                    EmailHelper.sendEmail(context, "", "\"" + context.getString(R.string.app_name) + "\"improvement");
                    recipesAdapter.removeRateItem();
                    recipesAdapter.useRawPositions = true;
                    return;
                }
                return;
            default:
                NewRecipeIngredientAdapter.PhotoViewHolder photoViewHolder = (NewRecipeIngredientAdapter.PhotoViewHolder) this.target;
                kotlin.jvm.functions.Function1 imageAction = (kotlin.jvm.functions.Function1) this.action;
                // Input stays disabled while the path is resolved and is re-enabled on both exits,
                // with or without an image URI.
                photoViewHolder.disableInput();
                String imageUri = photoViewHolder.imageUri;
                if (imageUri != null) {
                    // Only android.resource URIs are decoded and saved. The last path segment is
                    // read as a resource id, and a non-number leaves savedImagePath unchanged.
                    if (kotlin.text.StringsKt.startsWith(imageUri, "android.resource", false)) {
                        Uri uri = Uri.parse(imageUri);
                        String lastPathSegment = uri.getLastPathSegment();
                        // For example, a last segment of "42" gives resource id 42, while a
                        // segment like "photo" gives null and skips decoding.
                        Integer resourceId = lastPathSegment != null ? kotlin.text.StringsKt.toIntOrNull(lastPathSegment) : null;
                        if (resourceId != null) {
                            Bitmap bitmap = BitmapFactory.decodeResource(view.getContext().getResources(), resourceId.intValue());
                            // If decoding yields no bitmap, savedImagePath is overwritten with
                            // null, so the fallback below sends imageUri.
                            String savedPath = null;
                            if (bitmap != null) {
                                Context imageContext = photoViewHolder.ivRecipeImage.getContext();
                                savedPath = app.cookbook.ImageFileUtils.Companion.saveBitmap(imageContext, bitmap);
                            }
                            photoViewHolder.savedImagePath = savedPath;
                        }
                    }
                    // For URIs outside android.resource, savedImagePath is not touched here, so
                    // any value it already held is sent if it is not blank.
                    String savedImagePath = photoViewHolder.savedImagePath;
                    // Falls back to imageUri when the saved path is null or blank.
                    if (savedImagePath == null || kotlin.text.StringsKt.isBlank(savedImagePath)) {
                        useSavedPath = false;
                    }
                    imageAction.invoke(new NewRecipeIngredientAdapter.PhotoViewHolder.PhotoAction.PhotoSelectedAction(useSavedPath ? photoViewHolder.savedImagePath : photoViewHolder.imageUri));
                    photoViewHolder.enableInput();
                    return;
                }
                photoViewHolder.enableInput();
                return;
        }
    }

    public MultiActionClickListener(Object target, Object action, int mode) {
        this.mode = mode;
        this.target = target;
        this.action = action;
    }
}
