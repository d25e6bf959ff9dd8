/*
 * Acts on the choice made in an image-source dialog for the new-recipe screen. Index 0 starts a
 * camera capture into a new file, index 1 opens a single-image picker, and any other index only
 * dismisses the dialog. Both launches use startActivityForResult with the fragment's own request
 * codes, so the results come back to that fragment.
 */
package app.ui.recipe;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bellanix.cookbook.ui.new_recipe.NewRecipeFragment;

import java.io.File;
import java.io.IOException;

import views.ViewUtils;
import databinding.FragmentNewRecipeBinding;

public final class ImageSourceDialogListener implements DialogInterface.OnClickListener {
    public final NewRecipeFragment fragment;
    public final Context context;

    public ImageSourceDialogListener(NewRecipeFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        NewRecipeFragment f = this.fragment;
        Context context = this.context;
        switch (which) {
            case 0: {
                File photoFile = null;
                Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                // If no app can handle the capture intent, nothing is launched and the choice has
                // no effect.
                if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
                    try {
                        photoFile = f.createImageFile(context);
                    } catch (IOException ex) {
                        FragmentNewRecipeBinding binding = f.binding;

                        TextView saveButton = binding.btSave;
                        ViewUtils.showErrorMessage(saveButton);
                    }

                    if (photoFile != null) {
                        // The file is exposed as a content URI through FileProvider under a fixed
                        // authority, which must match a configured provider or getUriForFile
                        // throws.
                        Uri photoURI = FileProvider.getUriForFile(context, "com.bellanix.cookbook", photoFile);
                        takePictureIntent.putExtra("output", photoURI);
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        f.startActivityForResult(takePictureIntent, f.cameraRequestCode);
                    }
                }
                break;
            }
            case 1: {
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                f.startActivityForResult(Intent.createChooser(intent, "Select Picture"), f.galleryRequestCode);
                break;
            }
            default:
                dialogInterface.dismiss();
        }

    }
}
