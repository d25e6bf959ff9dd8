package databinding;

import android.widget.Button;
import android.widget.ScrollView;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Views of R.layout.fragment_description_edit_dialog, found by DescriptionDialogFragment.
 */
public final class FragmentDescriptionEditDialogBinding {
    public final ScrollView root;
    public final Button btnCancel;
    public final Button btnSave;
    public final TextInputEditText etDescription;
    /** The name the dialog's save listener uses for the description field. */
    public final TextInputEditText descriptionInput;

    public FragmentDescriptionEditDialogBinding(ScrollView root, Button btnCancel, Button btnSave,
            TextInputEditText etDescription) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.btnSave = btnSave;
        this.etDescription = etDescription;
        this.descriptionInput = etDescription;
    }
}
