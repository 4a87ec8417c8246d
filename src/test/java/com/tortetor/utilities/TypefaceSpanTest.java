/*
 * Applies a TypefaceSpan loaded by the name "font" to a string, runs both paint hooks on fresh
 * TextPaints and checks that each gets the same Typeface from assets/font.ttf with subpixel text
 * turned on.
 */
package com.tortetor.utilities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A TypefaceSpan puts the app font (assets/font.ttf) on the paint of the text it covers. */
@RunWith(RobolectricTestRunner.class)
public class TypefaceSpanTest {

    @Test
    public void spanSetsTheAppFontOnDrawAndMeasurePaints() {
        SpannableString title = new SpannableString("My Baby");
        title.setSpan(new TypefaceSpan(RuntimeEnvironment.getApplication(), "font"), 0, title.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TypefaceSpan span = title.getSpans(0, title.length(), TypefaceSpan.class)[0];

        TextPaint draw = new TextPaint();
        TextPaint measure = new TextPaint();
        span.updateDrawState(draw);
        span.updateMeasureState(measure);

        assertNotNull(draw.getTypeface());
        // The font name "font" must resolve to a file name ending in font.ttf.
        assertTrue(shadowOf(draw.getTypeface()).getFontDescription().getFamilyName().endsWith("font.ttf"));
        // assertSame: both hooks must set the very same Typeface object, not two equal loads.
        assertSame(draw.getTypeface(), measure.getTypeface());
        assertTrue((draw.getFlags() & Paint.SUBPIXEL_TEXT_FLAG) != 0);
        assertTrue((measure.getFlags() & Paint.SUBPIXEL_TEXT_FLAG) != 0);
    }
}
