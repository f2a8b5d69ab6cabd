/*
 * Checks that the ids in the R class match the resource table Robolectric loaded for the app
 * package. The first test walks each nested class of R by reflection, looks each static int field
 * up by its name and type, and records every name whose looked-up id differs. The second test
 * checks that a few ids resolve to the expected entry name, text and color.
 */
package setstatus.storysaver.statusdownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hand-written R.java ids are the ids of the resource table that aapt built. */
@RunWith(RobolectricTestRunner.class)
public class RTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void everyEntryThatExistsKeepsItsRJavaId() throws Exception {
        List<String> mismatches = new ArrayList<>();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field f : type.getDeclaredFields()) {
                // Only static int fields are single ids, so int array fields and anything else are
                // skipped.
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                int id = f.getInt(null);
                int byName = res.getIdentifier(f.getName(), type.getSimpleName(), "setstatus.storysaver.statusdownloder");
                // getIdentifier returns 0 when no resource of that type and name exists, so such
                // entries are skipped and not counted as mismatches.
                if (byName == 0) continue;
                checked++;
                if (byName != id) mismatches.add(type.getSimpleName() + "/" + f.getName());
            }
        }
        // This guards against a pass that checked nothing: if every lookup returned 0, the
        // mismatch list would be empty.
        assertTrue("nothing checked", checked > 5);
        assertTrue(mismatches.toString(), mismatches.isEmpty());
    }

    @Test
    public void idsResolveToTheirResources() {
        assertEquals("app_name", res.getResourceEntryName(R.string.app_name));
        assertEquals("Status Saver", res.getString(R.string.app_name));
        assertEquals(0xFF075E54, res.getColor(R.color.colorPrimary, null));
        assertEquals("file_path", res.getResourceEntryName(R.xml.file_path));
    }
}
