package com.tortetor.utilities;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

/**
 * Span to allow for custom fonts without specifying a text view. Uses caching to allow for use in repeating elements like
 * list views. Optimally, should preload spans in anticipation of use.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    /**
     * An <code>LruCache</code> for previously loaded typefaces.
     */
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<String, Typeface>(12);

    private Typeface mTypeface;

    /**
     * Load the asset "font.ttf" as the typeface to be used in this span.
     *
     * @param context       the context for accessing the assets
     * @param typefaceName  the key the loaded typeface is cached under
     */
    public TypefaceSpan(Context context, String typefaceName) {
        // typefaceName only chooses the cache key. On a miss the font is always loaded from
        // font.ttf, so every name caches the same asset.
        mTypeface = sTypefaceCache.get(typefaceName);

        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getApplicationContext()
                    .getAssets(), "font.ttf");

            // Cache the loaded Typeface
            sTypefaceCache.put(typefaceName, mTypeface);
        }
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        // Measuring and drawing set the same typeface, so layout widths match the drawn glyphs.
        p.setTypeface(mTypeface);
        // OR keeps the paint's existing flags and only adds subpixel positioning.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
