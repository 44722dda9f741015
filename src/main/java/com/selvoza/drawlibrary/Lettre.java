package com.selvoza.drawlibrary;

/**
 *
 * Cette classe représente une lettre.
 * Une lettre possède un identifient, et un parcours.
 * Le parcours sur la lettre est modélisé avec la classe Chemin.
 */
public class Lettre {

    Chemin chemin;

    int num;//le num de la lettre dans la séquence

    private int mLevel = 0; //Index du niveau

    public int getNum() {
        return num;
    }

    public String getNumAsString() {
        // Pads to two digits for asset names: 7 gives "07" and 12 gives "12".
        return (num < 10) ? "0" + num : "" + num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public Chemin getChemin() {
        return chemin;
    }

    public void setChemin(Chemin chemin) {
        this.chemin = chemin;
    }

    /**
     * @return Le niveau du parcours.
     */
    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

}
