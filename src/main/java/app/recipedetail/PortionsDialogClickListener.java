/*
 * Opens the portions dialog on click. It inflates a layout with a previous and a new portion field
 * and shows example hints. The confirm button is wired to PortionsConfirmListener and the cancel
 * button to DismissPortionsListener. After showing the dialog, it disables confirm and gives each
 * field a text watcher holding the dialog and the other field.
 */
package app.recipedetail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.bellanix.cookbook.R;
import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment;

public final class PortionsDialogClickListener implements View.OnClickListener {
    public final DetailRecipeFragment fragment;

    public PortionsDialogClickListener(DetailRecipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        final DetailRecipeFragment fragment = this.fragment;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext());
        LayoutInflater inflater = fragment.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_portions, null);

        builder.setView(dialogView);
        builder.setTitle(R.string.dialog_title_portions);

        final EditText etLastValue = dialogView.findViewById(R.id.etLastValue);
        final EditText etNewValue = dialogView.findViewById(R.id.etNewValue);

        // These are the same hints the focus listeners restore when a field loses focus; the
        // listeners blank them while a field is being edited.
        etLastValue.setHint("4");
        etNewValue.setHint("5");

        etLastValue.setOnFocusChangeListener(new LastValueFocusListener(etLastValue));
        etNewValue.setOnFocusChangeListener(new NewValueFocusListener(etNewValue));

        builder.setPositiveButton(android.R.string.ok, new PortionsConfirmListener(etLastValue, etNewValue, fragment));
        builder.setNegativeButton(android.R.string.cancel, DismissPortionsListener.INSTANCE);

        final AlertDialog dialog = builder.create();
        dialog.show();
        // The confirm button stays disabled until the fields are filled in
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

        etLastValue.addTextChangedListener(new BothFieldsFilledWatcher(dialog, etNewValue));
        etNewValue.addTextChangedListener(new PairFieldWatcher(dialog, etLastValue));
    }
}
