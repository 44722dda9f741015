package com.selvoza.drawlibrary;

/**
 * Prévenu lorsque tous les points du chemin d'une lettre ont été tracés.
 */
public interface CheminCompletionListener {

    void onCheminCompleted();

}
