/*
 * Fills the layout's intensity spinner and notes field from one Contraction. It writes both back
 * into that same object only when OK is pressed, and calls the listener on any dismissal. The
 * object is edited in place, so whoever passed it in sees the change without a return value.
 * setContraction has to run before the dialog is created, because onCreateDialog reads its fields.
 */
package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixteto.contractions.R;

import model.Contraction;

/**
 * Edits the intensity and the notes of one contraction; the listener hears of every dismissal,
 * saved or cancelled.
 */
public class ContractionEditDialog extends DialogFragment {
    private Contraction contraction;
    private DialogInterface.OnDismissListener onDismissListener;

    public void setContraction(Contraction contraction) {
        this.contraction = contraction;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_contraction_edit, null);
        Spinner intensity = view.findViewById(R.id.spinnerIntensity);
        EditText notes = view.findViewById(R.id.editTextNotes);
        // A contraction without a chosen intensity starts at medium, the level its row shows.
        intensity.setSelection(contraction.intensity >= 0 ? contraction.intensity : 2);
        notes.setText(contraction.notes);
        return new MaterialAlertDialogBuilder(requireContext(), getTheme())
                .setTitle(R.string.edit_contraction)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The spinner position equals the stored intensity, 0 to 4, so OK on an
                    // untouched unset contraction stores 2. Notes are read back as text, so null
                    // notes become an empty string.
                    contraction.intensity = intensity.getSelectedItemPosition();
                    contraction.notes = notes.getText().toString();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * On OK the handler has already written the fields when this runs, so the listener sees the
     * new values. Cancel also reaches here, with the contraction untouched.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null)
            onDismissListener.onDismiss(dialog);
    }
}
