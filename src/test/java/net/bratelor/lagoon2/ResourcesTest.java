package net.bratelor.lagoon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The build's resources reach Robolectric: the manifest's theme and a layout of src/main/res. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void themeResolvesAppCompatAttributeAndLayoutInflates() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);

        TypedValue value = new TypedValue();
        assertTrue(activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true));
        assertEquals(activity.getColor(R.color.colorPrimary), value.data);

        View view = LayoutInflater.from(activity).inflate(R.layout.activity_base, null);
        assertNotNull(view.findViewById(R.id.container));
    }
}
