/*
 * Holds the ingredients screen's views. The caller finds every view and passes it to the public
 * constructor, and each is stored unchanged in a final field. Nothing is looked up or null-checked
 * here.
 */
package databinding;

import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of R.layout.ingredients_fragment, found by IngredientsFragment.onCreateView.
 */
public final class IngredientsFragmentBinding {
    public final ConstraintLayout root;
    public final AutoCompleteTextView etIngredientName;
    public final Button ivAdd;
    public final ImageView ivCancel;
    public final ImageView ivSave;
    public final ConstraintLayout llNewIngredient;
    public final RecyclerView rv;
    public final SearchView searchView;
    public final Toolbar toolbar;
    public final TextView tvIngredientUnit;
    public final TextView tvTitle;
    /** The names the shared click listeners use for the name field and the unit label. */
    public final AutoCompleteTextView nameInput;
    public final AutoCompleteTextView etName;
    public final TextView unitInput;
    public final TextView tvUnit;

    /**
     * Every view must be passed at construction, because the fields are final and cannot be filled
     * in later. Two views that share a type, such as ivCancel and ivSave, bind to each other's
     * fields if their arguments are swapped, and the compiler cannot catch that.
     */
    public IngredientsFragmentBinding(ConstraintLayout root, AutoCompleteTextView etIngredientName,
            Button ivAdd, ImageView ivCancel, ImageView ivSave, ConstraintLayout llNewIngredient,
            RecyclerView rv, SearchView searchView, Toolbar toolbar, TextView tvIngredientUnit,
            TextView tvTitle) {
        this.root = root;
        this.etIngredientName = etIngredientName;
        this.ivAdd = ivAdd;
        this.ivCancel = ivCancel;
        this.ivSave = ivSave;
        this.llNewIngredient = llNewIngredient;
        this.rv = rv;
        this.searchView = searchView;
        this.toolbar = toolbar;
        this.tvIngredientUnit = tvIngredientUnit;
        this.tvTitle = tvTitle;
        // The four alias fields copy the parameters and are not looked up again. Text set through
        // any name shows through all of them, and a null name field or unit label passed in leaves
        // every one of its names null.
        this.nameInput = etIngredientName;
        this.etName = etIngredientName;
        this.unitInput = tvIngredientUnit;
        this.tvUnit = tvIngredientUnit;
    }
}
