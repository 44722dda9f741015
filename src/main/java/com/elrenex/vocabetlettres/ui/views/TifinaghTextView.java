/*
 * Passes the font name ebrimabd.ttf to the matching CustomFontTextView constructor for each of the
 * three standard view constructors.
 */
package com.elrenex.vocabetlettres.ui.views;

import android.content.Context;
import android.util.AttributeSet;

public class TifinaghTextView extends CustomFontTextView {

	private static final String FONT_NAME = "ebrimabd.ttf";

	public TifinaghTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle, FONT_NAME);
	}

	public TifinaghTextView(Context context, AttributeSet attrs) {
		super(context, attrs, FONT_NAME);
	}

	public TifinaghTextView(Context context) {
		super(context, FONT_NAME);
	}
}
