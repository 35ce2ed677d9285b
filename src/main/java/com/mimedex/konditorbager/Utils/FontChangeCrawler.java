package com.mimedex.konditorbager.Utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets a font from the assets on every TextView (buttons and edit texts included) in a view tree,
 * keeping each view's bold or italic style.
 */
public class FontChangeCrawler {
    private final Typeface typeface;

    public FontChangeCrawler(AssetManager assets, String assetsFontFileName) {
        // Loaded once here and shared by every view this crawler changes.
        typeface = Typeface.createFromAsset(assets, assetsFontFileName);
    }

    /**
     * Only descendants change; the root group itself is never given the font.
     */
    public void replaceFonts(ViewGroup viewTree) {
        for (int i = 0; i < viewTree.getChildCount(); ++i) {
            View child = viewTree.getChildAt(i);
            if (child instanceof ViewGroup) {
                replaceFonts((ViewGroup) child);
            } else if (child instanceof TextView) {
                TextView text = (TextView) child;
                // getTypeface() can be null, so the style then falls back to NORMAL instead of
                // reading it from null.
                text.setTypeface(typeface, text.getTypeface() == null ? Typeface.NORMAL : text.getTypeface().getStyle());
            }
        }
    }
}
