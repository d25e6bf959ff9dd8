/*
 * Finds the recipe form's views once, at construction, under a CoordinatorLayout root and keeps
 * them in final fields. The constructor is package-private, so instances come only from code in
 * this package, such as a subclass that supplies the root.
 */
package databinding;

import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanix.cookbook.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of R.layout.new_recipe_fragment, the new / edit recipe form. FragmentNewRecipeBinding binds
 * it; the new-group dialog's listener calls the group field groupNameInput.
 */
public class NewRecipeFragmentBinding {
    public final CoordinatorLayout root;
    public final Toolbar toolbar2;
    public final TextView tvTitle;
    public final TextInputEditText etNameRecipe;
    public final TextInputLayout tilNameRecipe;
    public final AutoCompleteTextView tvGroupName;
    public final AutoCompleteTextView groupNameInput;
    public final ImageView ivAddGroup;
    public final ImageView ivAddImage;
    public final RecyclerView rvItemRecipe;
    public final Button btAddIngredient;
    public final Button buttonDescription;
    public final Button btSave;

    /**
     * Each lookup is an unchecked findViewById. An id absent from the layout leaves its field
     * null, and the failure appears only when that field is first used.
     */
    NewRecipeFragmentBinding(CoordinatorLayout root) {
        this.root = root;
        this.toolbar2 = root.findViewById(R.id.toolbar2);
        this.tvTitle = root.findViewById(R.id.tvTitle);
        this.etNameRecipe = root.findViewById(R.id.etNameRecipe);
        this.tilNameRecipe = root.findViewById(R.id.tilNameRecipe);
        this.tvGroupName = root.findViewById(R.id.tvGroupName);
        // This line must stay after the tvGroupName assignment, because it copies that field's
        // value. Java rejects reading a blank final field before it is assigned.
        this.groupNameInput = tvGroupName;
        this.ivAddGroup = root.findViewById(R.id.ivAddGroup);
        this.ivAddImage = root.findViewById(R.id.ivAddImage);
        this.rvItemRecipe = root.findViewById(R.id.rvItemRecipe);
        this.btAddIngredient = root.findViewById(R.id.btAddIngredient);
        this.buttonDescription = root.findViewById(R.id.buttonDescription);
        this.btSave = root.findViewById(R.id.btSave);
    }
}
