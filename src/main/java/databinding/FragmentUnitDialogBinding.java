/*
 * Inflates the unit chooser layout and keeps its root and units list. LayoutInflater returns the
 * parent itself when attachToParent is true and parent is non-null, so root is then the parent and
 * rvUnits is searched under it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanix.cookbook.R;

/**
 * Views of R.layout.fragment_unit_dialog, the unit chooser.
 */
public final class FragmentUnitDialogBinding {
    public final View root;
    public final RecyclerView rvUnits;

    private FragmentUnitDialogBinding(View root) {
        this.root = root;
        // findViewById is not checked here, so a layout without rvUnits leaves this field null.
        this.rvUnits = root.findViewById(R.id.rvUnits);
    }

    public static FragmentUnitDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentUnitDialogBinding(inflater.inflate(R.layout.fragment_unit_dialog, parent, attachToParent));
    }
}
