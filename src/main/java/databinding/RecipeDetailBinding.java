/*
 * Holds the recipe detail screen's views in final fields, each stored exactly as received from the
 * constructor. Nothing is looked up or null-checked here, so the caller does all the finding and
 * owns the consequences of a null argument.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Views of R.layout.recipe_fragment, found by DetailRecipeFragment.onCreateView.
 */
public final class RecipeDetailBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout clResult;
    public final CollapsingToolbarLayout collapseTb;
    /**
     * The six cvMulti buttons are separate fields, not an array, so code acting on all of them
     * must name each one.
     */
    public final Button cvMulti1;
    public final Button cvMulti2;
    public final Button cvMulti3;
    public final Button cvMulti4;
    public final Button cvMulti5;
    public final Button cvMulti6;
    public final ImageView ivBackResult;
    public final ImageView ivCloseResult;
    public final ShapeableImageView ivRecipeImage;
    public final FloatingActionButton ivShare;
    public final ImageView ivVisibleResult;
    public final LinearProgressIndicator progressLinearDeterminate;
    public final RecyclerView rvItemRecipe;
    public final MaterialToolbar toolbar;
    public final TextView tvCount;

    /**
     * The constructor takes eighteen parameters, and only their order ties each one to its field.
     * Several share a type: six Buttons, three ImageViews (a ShapeableImageView also fits them)
     * and two ConstraintLayouts. Two same-typed arguments given in swapped order still compile,
     * and each field then holds the other's view, so the argument order must follow this parameter
     * list.
     */
    public RecipeDetailBinding(ConstraintLayout root, ConstraintLayout clResult,
            CollapsingToolbarLayout collapseTb, Button cvMulti1, Button cvMulti2, Button cvMulti3,
            Button cvMulti4, Button cvMulti5, Button cvMulti6, ImageView ivBackResult,
            ImageView ivCloseResult, ShapeableImageView ivRecipeImage, FloatingActionButton ivShare,
            ImageView ivVisibleResult, LinearProgressIndicator progressLinearDeterminate,
            RecyclerView rvItemRecipe, MaterialToolbar toolbar, TextView tvCount) {
        this.root = root;
        this.clResult = clResult;
        this.collapseTb = collapseTb;
        this.cvMulti1 = cvMulti1;
        this.cvMulti2 = cvMulti2;
        this.cvMulti3 = cvMulti3;
        this.cvMulti4 = cvMulti4;
        this.cvMulti5 = cvMulti5;
        this.cvMulti6 = cvMulti6;
        this.ivBackResult = ivBackResult;
        this.ivCloseResult = ivCloseResult;
        this.ivRecipeImage = ivRecipeImage;
        this.ivShare = ivShare;
        this.ivVisibleResult = ivVisibleResult;
        this.progressLinearDeterminate = progressLinearDeterminate;
        this.rvItemRecipe = rvItemRecipe;
        this.toolbar = toolbar;
        this.tvCount = tvCount;
    }
}
