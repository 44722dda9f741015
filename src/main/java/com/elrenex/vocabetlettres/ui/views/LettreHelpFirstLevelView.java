/*
 * Concrete LettreHelpView with no behaviour of its own; both constructors pass straight through to
 * the abstract base.
 */
package com.elrenex.vocabetlettres.ui.views;

import android.content.Context;

import com.selvoza.drawlibrary.CheminCompletionListener;
import com.selvoza.drawlibrary.Lettre;

public class LettreHelpFirstLevelView extends LettreHelpView {
    public LettreHelpFirstLevelView(Context context, Lettre lettre,
                              CheminCompletionListener listener) {
        super(context, lettre, listener);
    }

    public LettreHelpFirstLevelView(Context context, Lettre lettre,
            CheminCompletionListener listener,
            LettreHelpView.OnHelpCompletedListener helpListener) {
        super(context, lettre, listener, helpListener);
    }
}
