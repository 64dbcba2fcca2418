package net.bratelor.parent.fragments.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import net.bratelor.parent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A zone is saved only under a name, and a new zone only under a name no other zone has. */
@RunWith(RobolectricTestRunner.class)
public class GeoZoneCreateDialogFragmentTest {

    private final List<String> saved = new ArrayList<>();
    private final GeoZoneCreateDialogFragment.GeoDialogListener listener = new GeoZoneCreateDialogFragment.GeoDialogListener() {
        @Override
        public void onCancelled() {
        }

        @Override
        public void onZoneSaved(String type, String name, boolean isNew) {
            saved.add(type + ":" + name);
        }
    };

    private AlertDialog show(AppCompatActivity activity, GeoZoneCreateDialogFragment fragment) {
        fragment.show(activity.getSupportFragmentManager(), "GeoZoneCreateDialogFragment");
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void nameIsRequiredAndFreeForANewZone() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<String> names = new ArrayList<>(List.of("Home"));

        AlertDialog dialog = show(activity, GeoZoneCreateDialogFragment.newInstance(listener, names));
        EditText name = dialog.findViewById(R.id.dialog_et_name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.invalid_data_error), String.valueOf(name.getError()));
        name.setText("Home");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.in_use_data_error), String.valueOf(name.getError()));
        assertTrue(dialog.isShowing());
        name.setText("School");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());

        // a zone being edited keeps its own name and type
        dialog = show(activity, GeoZoneCreateDialogFragment.newInstanceWithDetails(listener, names, "PARK", "Home"));
        assertEquals(R.id.dialog_rb_park, ((RadioGroup) dialog.findViewById(R.id.dialog_rg_type)).getCheckedRadioButtonId());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("HOME:School", "PARK:Home"), saved);
    }
}
