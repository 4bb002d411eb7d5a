/*
 * Inflates the download task menu resource into the sub dialog and checks the rows built from it.
 */
package com.tencent.padbrowser.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tencent.padbrowser.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void downloadMenuResourceBuildsOneItemPerEntry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MttSubDialog dialog = new MttSubDialog(activity);
        dialog.setMenuItems(R.menu.download_task_item, null);
        LinearLayout menu = (LinearLayout) dialog.findViewById(R.id.SubDialogMenuContainer);
        // The menu resource has five entries, one row each.
        assertEquals(5, menu.getChildCount());
        TextView first = (TextView) ((LinearLayout) menu.getChildAt(0)).getChildAt(0);
        // The label is the first child of each row, and the first entry reads "Pause".
        assertEquals("Pause", first.getText().toString());
    }
}
