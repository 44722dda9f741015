/*
 * Provides static helpers for views: cached font loading, asset bitmaps, dp conversion, palette
 * color names, theme attribute lookup and screen size. The position helpers walk up the parent
 * chain, summing each view's left or top wrapped into its parent's measured size. The result is a
 * point relative to the content view or root, and the edge and center helpers build on it.
 */
package com.elrenex.vocabetlettres.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.elrenex.vocabetlettres.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class Util {

	/**
	 * Keyed by the bare font name, and only successful loads are stored.
	 */
	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	public static Typeface getTypeface(Context c, String fontName) {
		synchronized (cache) {
			if (!cache.containsKey(fontName)) {
				try {
					Typeface t = Typeface.createFromAsset(c.getAssets(),
							"fonts/" + fontName + ".ttf");
					cache.put(fontName, t);
				} catch (Exception e) {
					Log.e("TAG", "Could not get typeface '" + fontName
							+ "' because " + e.getMessage());
					// Nothing is cached on failure, so the next call tries the asset again.
					return null;
				}
			}
			return cache.get(fontName);
		}
	}

	public static Bitmap getBitmapFromAsset(Context context, String filePath) {
		Bitmap bitmap = null;
		AssetManager assetManager = context.getAssets();
		InputStream is;
		try {
			is = assetManager.open(filePath);
			// Returns null if the asset can't be opened, and decodeStream also gives null for data
			// it can't decode.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static int dpToPx(Context context, int densityPixel) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Uses the logical density: 10 dp at density 2 (320 dpi) gives 20 px.
		return Math.round(densityPixel * metrics.density);
	}

	public static String getNomCouleur(Context context, int intCouleur) {
		int rouge = context.getResources().getColor(R.color.palette_rouge);
		int violet = context.getResources().getColor(R.color.palette_violet);
		int bleu = context.getResources().getColor(R.color.palette_bleu);
		int vert = context.getResources().getColor(R.color.palette_vert);
		int jaune = context.getResources().getColor(R.color.palette_jaune);
		// Any color that matches none of the first four yields bleu, the blue palette entry
		// included.
		return intCouleur == rouge ? "rouge" : intCouleur == violet ? "violet"
				: intCouleur == vert ? "vert" : intCouleur == jaune ? "jaune"
				: "bleu";
	}

	public static int getResIdByAttribute(Context context, int attr) {
		// Reads the attribute from R.style.AppTheme itself, not from the theme applied to the
		// context, and yields 0 when that style doesn't define it.
		TypedArray a = context.getTheme().obtainStyledAttributes(
				R.style.AppTheme, new int[] { attr });
		int attributeResourceId = a.getResourceId(0, 0);
		a.recycle();
		return attributeResourceId;
	}

	// Wraps the left position into the parent's width
	public static int getLeft(View view) {
		int left = view.getLeft();
		int gWidth = ((View) view.getParent()).getMeasuredWidth();
		// For example, left 1050 in a 400 px wide parent goes to 650, then 250. An unmeasured
		// parent of width 0 leaves left unchanged.
		if (gWidth > 0 && left >= gWidth) {
			do {
				left -= gWidth;
			} while (left >= gWidth);
		}
		return left;
	}

	// Wraps the top position into the parent's height
	public static int getTop(View view) {
		int top = view.getTop();
		int gHeight = ((View) view.getParent()).getMeasuredHeight();
		if (gHeight > 0 && top >= gHeight) {
			do {
				top -= gHeight;
			} while (top >= gHeight);
		}
		return top;
	}

	public static int getX(View view) {
		int x;
		// Adds wrapped offsets up the parent chain until the parent is the content view (below the
		// action bar) or the root view; that parent's own offset isn't added.
		if (view.getParent() == view.getRootView() || ((View) view.getParent()).getId() == android.R.id.content) {
			x = getLeft(view);
		} else {
			x = getLeft(view) + getX((View) view.getParent());
		}
		return x;
	}

	public static int getY(View view) {
		int y;
		if (view.getParent() == view.getRootView() || ((View) view.getParent()).getId() == android.R.id.content) {
			y = getTop(view);
		} else {
			y = getTop(view) + getY((View) view.getParent());
		}
		return y;
	}

	public static int getParentYBottom(View view) {
		// Gives the parent's bottom edge in its own parent's coordinates, not wrapped or summed
		// like getY.
		return ((View) view.getParent()).getBottom();
	}

	public static int getXRight(View view) {
		int left = getX(view);
		int width = view.getMeasuredWidth();
		return left + width;
	}

	public static int getYLeftCenter(View view) {
		// getYLeftCenter and getYRightCenter give the same value: y 100 and height 51 give 125.
		int y = getY(view);
		return y + view.getMeasuredHeight() / 2;
	}

	public static int getYRightCenter(View view) {
		int y = getY(view);
		return y + view.getMeasuredHeight() / 2;
	}

	public static int getScreenWidth(Activity context) {
		Display display = context.getWindowManager().getDefaultDisplay();
		return display.getWidth();
	}

	public static int getScreenHeight(Activity context) {
		Display display = context.getWindowManager().getDefaultDisplay();
		return display.getHeight();
	}
}
