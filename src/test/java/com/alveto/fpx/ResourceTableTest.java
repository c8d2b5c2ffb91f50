/*
 * Checks through reflection that every constant in five R classes resolves in the packaged
 * resource table to the same type and entry name, and that drawables, layouts, strings, animations
 * and styles actually load. It then probes the id just past the highest id of each type, and the
 * first id of the type after the highest one, expecting NotFoundException. Together these show
 * that the table holds no entry or type that the R classes leave unnamed.
 */
package com.alveto.fpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every number that the five committed R classes hold names its resource in the packaged table. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {
    /**
     * All five R classes must resolve against the one application's resources.
     */
    private static final Class<?>[] R_CLASSES = {
        com.alveto.fpx.R.class, com.dalronia.fpx.R.class, com.jalvirix.fpx.R.class,
        com.midezo.fpx.R.class, com.priririx.fpx.R.class,
    };

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void everyConstantNamesItsOwnResourceAndLoadsAsItsKind() throws Exception {
        for (Class<?> r : R_CLASSES) {
            int highest = 0;
            // getClasses() returns the public nested classes, one per resource type, such as anim,
            // layout or string.
            for (Class<?> type : r.getClasses()) {
                int lastOfType = 0;
                for (Field field : type.getFields()) {
                    // getInt(null) reads the static field; each field must hold an int id.
                    int id = field.getInt(null);
                    String where = r.getName() + "." + type.getSimpleName() + "." + field.getName();
                    // The resource type name, e.g. layout, must equal the nested class's simple
                    // name.
                    assertEquals(where, type.getSimpleName(), resources.getResourceTypeName(id));
                    assertEquals(where, field.getName(), resources.getResourceEntryName(id));
                    assertLoads(where, type.getSimpleName(), id);
                    lastOfType = Math.max(lastOfType, id);
                }
                // A type class with no fields leaves lastOfType at 0 and is skipped.
                if (lastOfType != 0) {
                    // Entries in a type are numbered in sequence, so if the id after the last
                    // named one exists, R lacks a name for it, e.g. a last layout of 0x7f0b0012
                    // probes 0x7f0b0013.
                    int next = lastOfType + 1;
                    assertThrows(r.getName() + "." + type.getSimpleName() + " has more resources than R names",
                            Resources.NotFoundException.class, () -> resources.getResourceName(next));
                }
                highest = Math.max(highest, lastOfType);
            }
            // The mask keeps the package and type bytes, and adding 0x10000 steps to entry 0 of
            // the next type, e.g. 0x7f0b0012 gives 0x7f0c0000.
            int nextType = (highest & 0xffff0000) + 0x10000;
            assertThrows(r.getName() + " has a resource type that R lacks",
                    Resources.NotFoundException.class, () -> resources.getResourceName(nextType));
        }
    }

    private void assertLoads(String where, String type, int id) {
        switch (type) {
            case "anim":
                // An anim entry whose qualified name contains "interpolator" is loaded with
                // loadInterpolator instead of loadAnimation.
                assertNotNull(where, where.contains("interpolator")
                        ? AnimationUtils.loadInterpolator(context, id)
                        : AnimationUtils.loadAnimation(context, id));
                break;
            case "drawable":
                assertNotNull(where, context.getDrawable(id));
                break;
            case "layout":
                assertNotNull(where, LayoutInflater.from(context).inflate(id, null));
                break;
            case "string":
                assertNotNull(where, resources.getString(id));
                break;
            // Each style must set windowNoTitle to true.
            case "style":
                Resources.Theme theme = resources.newTheme();
                theme.applyStyle(id, true);
                TypedValue noTitle = new TypedValue();
                // resolveAttribute returns false when the theme has no value for the attribute.
                assertTrue(where, theme.resolveAttribute(android.R.attr.windowNoTitle, noTitle, true));
                assertTrue(where, noTitle.data != 0);
                break;
            // Other types are checked only by their type and entry names.
            default:
                break;
        }
    }
}
