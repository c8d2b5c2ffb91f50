/*
 * Robolectric tests that load the four slide animations and check where each one sits vertically
 * at its start and at its end, then apply the dialog and transparent styles to a fresh theme and
 * read their window flags. The slide check initializes each animation against a parent of known
 * height, samples its transformation matrix at time 0 and at its duration, and reads the Y
 * translation. The style checks resolve one attribute per fresh theme, so no style carries over
 * into another check.
 */
package com.alveto.fpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The slides move the way their names say; the dialog themes float and the transparent ones are translucent. */
@RunWith(RobolectricTestRunner.class)
public class AnimationsAndStylesTest {
    /**
     * The expected offsets equal this height, so each slide must move by one full parent height,
     * e.g. from 1000 down to 0 when sliding in from the bottom.
     */
    private static final int PARENT_HEIGHT = 1000;

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void slidesMoveFromAndToWhereTheirNamesSay() {
        assertSlide(R.anim.dj_slide_in_from_bottom, PARENT_HEIGHT, 0);
        // A negative offset places the view above its own position, so sliding in from the top
        // starts at -1000.
        assertSlide(R.anim.dj_slide_in_from_top, -PARENT_HEIGHT, 0);
        assertSlide(R.anim.dj_slide_out_to_bottom, 0, PARENT_HEIGHT);
        assertSlide(R.anim.dj_slide_out_to_top, 0, -PARENT_HEIGHT);
    }

    @Test
    public void dialogThemesFloatAndTransparentThemesAreTranslucent() {
        for (int dialog : new int[] {R.style.DJ_Dialog, R.style.DJ_DemoLogin_Dialog,
                R.style.dj_style_dialog_loading_transparent}) {
            assertTrue(name(dialog), flag(dialog, android.R.attr.windowIsFloating));
            assertFalse(name(dialog), flag(dialog, android.R.attr.windowIsTranslucent));
        }
        for (int transparent : new int[] {R.style.DJ_Transparent, R.style.dj_style_theme_transparent}) {
            assertTrue(name(transparent), flag(transparent, android.R.attr.windowIsTranslucent));
            assertFalse(name(transparent), flag(transparent, android.R.attr.windowIsFloating));
        }
        // Resolved as a colour, a data value of 0 has alpha 0, so the loading dialog's window
        // background is fully transparent.
        TypedValue background = resolve(R.style.dj_style_dialog_loading_transparent, android.R.attr.windowBackground);
        assertEquals(0, background.data);
    }

    private void assertSlide(int anim, float fromY, float toY) {
        Animation slide = AnimationUtils.loadAnimation(context, anim);
        // The arguments are own width, own height, parent width and parent height; only the parent
        // height affects the expected values.
        slide.initialize(100, 100, 100, PARENT_HEIGHT);
        // Fixing the start at 0 makes the times passed below count as elapsed time, so sampling at
        // getDuration() gives the last frame.
        slide.setStartTime(0);
        // A tolerance of half a pixel allows for float rounding in the matrix.
        assertEquals(fromY, translationYAt(slide, 0), 0.5f);
        assertEquals(toY, translationYAt(slide, slide.getDuration()), 0.5f);
    }

    private static float translationYAt(Animation animation, long time) {
        Transformation transformation = new Transformation();
        // At a time equal to the duration the normalized time is 1, so the matrix holds the final
        // translation.
        animation.getTransformation(time, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        // A slide that also moves sideways fails here instead of passing on Y alone.
        assertEquals(0, values[Matrix.MTRANS_X], 0.5f);
        return values[Matrix.MTRANS_Y];
    }

    private String name(int style) {
        return context.getResources().getResourceEntryName(style);
    }

    private boolean flag(int style, int attr) {
        // Boolean attributes resolve to non-zero data when true.
        return resolve(style, attr).data != 0;
    }

    private TypedValue resolve(int style, int attr) {
        // A new theme for each lookup keeps earlier applied styles from stacking into this one.
        Resources.Theme theme = context.getResources().newTheme();
        theme.applyStyle(style, true);
        TypedValue value = new TypedValue();
        // The return value is ignored; if the attribute is absent, value keeps data 0, so flag
        // reads it as false.
        theme.resolveAttribute(attr, value, true);
        return value;
    }
}
