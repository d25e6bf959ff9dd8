package app.clicklisteners;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.bellanix.cookbook.R;
import com.bellanix.cookbook.ui.new_recipe.NewRecipeIngredientAdapter;

import p7.ToastHelper;

/**
 * In mode 0, target is SharedPreferences, which may be null, and action is a RecipesAdapter. In
 * other modes, target is a PhotoViewHolder and action is an image callback. Mismatched types throw
 * ClassCastException.
 */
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
                nc.f_2.e(recipesAdapter, "this$0");
                // With null preferences the click does nothing.
                if (sharedPreferences != null) {
                    Context context = view.getContext();
                    nc.f_2.d(context, "it.context");
                    // Stores -10 under appReloaded, whereas ReloadClickListener stores 0.
                    sharedPreferences.edit().putInt("appReloaded", -10).apply();
                    ToastHelper.showMessage(context, "", "\"" + context.getString(R.string.app_name) + "\"improvement");
                    // The rate item is removed before raw positions are switched on.
                    recipesAdapter.removeRateItem();
                    recipesAdapter.useRawPositions = true;
                    return;
                }
                return;
            default:
                NewRecipeIngredientAdapter.PhotoViewHolder photoViewHolder = (NewRecipeIngredientAdapter.PhotoViewHolder) this.target;
                mc.l_2 imageAction = (mc.l_2) this.action;
                int stable = NewRecipeIngredientAdapter.PhotoViewHolder.$stable;
                nc.f_2.e(photoViewHolder, "this$0");
                nc.f_2.e(imageAction, "$imageAction");
                photoViewHolder.disableInput();
                String imageUri = photoViewHolder.imageUri;
                if (imageUri != null) {
                    // Only android.resource URIs are decoded and saved. The last path segment goes
                    // through ve.h.M, and a null result leaves savedImagePath unchanged.
                    if (kotlin.text.b_2.V(imageUri, "android.resource", false)) {
                        String imageUri2 = photoViewHolder.imageUri;
                        nc.f_2.b(imageUri2);
                        Uri parse = Uri.parse(imageUri2);
                        nc.f_2.d(parse, "parse(this)");
                        String lastPathSegment = parse.getLastPathSegment();
                        Integer resourceId = lastPathSegment != null ? ve.h.M(lastPathSegment) : null;
                        if (resourceId != null) {
                            Bitmap bitmap = BitmapFactory.decodeResource(view.getContext().getResources(), resourceId.intValue());
                            String savedPath = null;
                            if (bitmap != null) {
                                Context imageContext = photoViewHolder.ivRecipeImage.getContext();
                                nc.f_2.d(imageContext, "ivRecipeImage.context");
                                savedPath = app.cookbook.FileUtils2.helper.saveBitmap(imageContext, bitmap);
                            }
                            // A failed decode stores null here, replacing any earlier saved path.
                            photoViewHolder.savedImagePath = savedPath;
                        }
                    }
                    String savedImagePath = photoViewHolder.savedImagePath;
                    // Falls back to imageUri when the saved path is null or passes ve.i_2.P.
                    if (savedImagePath == null || ve.i_2.P(savedImagePath)) {
                        useSavedPath = false;
                    }
                    // Whenever the saved file path is usable, it is passed on in place of the
                    // original URI.
                    imageAction.invoke(new NewRecipeIngredientAdapter.PhotoViewHolder.PhotoAction.PhotoSelectedAction(useSavedPath ? photoViewHolder.savedImagePath : photoViewHolder.imageUri));
                    photoViewHolder.enableInput();
                    return;
                }
                return;
        }
    }

    public MultiActionClickListener(Object target, Object action, int mode) {
        this.mode = mode;
        this.target = target;
        this.action = action;
    }
}
