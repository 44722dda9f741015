/*
 * Describes one letter by its number and an audio path. Depending on the constructor used, it also
 * holds either layout limits with a display mode, or the letter's Tifinagh spelling. The audio
 * path has a variant for a female voice.
 */
package com.elrenex.vocabetlettres.models;

public class Lettre {
	private int lettre;
	private int nbrFormesParColonne;
	private String audioPath;
	private int maxLettre;
	private int maxNbrFormes;
	private String modeAffichage;
	private String ecritureTifinagh;
	
	/**
	 * Layout constructor, which leaves ecritureTifinagh null.
	 */
	public Lettre(int lettre, int nbrFormesParColonne, String audioPath, int maxLettre, int maxNbrFormes, String modeAffichage) {
		this.lettre = lettre;
		this.nbrFormesParColonne = nbrFormesParColonne;
		this.audioPath = audioPath;
		this.maxLettre = maxLettre;
		this.maxNbrFormes = maxNbrFormes;
		this.modeAffichage = modeAffichage;
	}
	/**
	 * Leaves the count and limit fields at 0 and modeAffichage null.
	 */
	public Lettre(int lettre, String ecritureTifinagh,String audioPath) {
		this.lettre = lettre;
		this.ecritureTifinagh = ecritureTifinagh;
		this.audioPath = audioPath;
	}
	

	public int getLettre() {
		return lettre;
	}

	public String getEcritureTifinagh() {
		return ecritureTifinagh;
	}
	public int getNbrFormesParColonne() {
		return nbrFormesParColonne;
	}
	
	/**
	 * 
	 * @param estFeminin true si la personne parlant est feminin , false sinon 
	 */
	public String getAudioPath(boolean estFeminin) {
		if (estFeminin) {
			// Inserts "f" before every dot, so "sons/a.ogg" becomes "sons/af.ogg". A path with
			// several dots gets an "f" before each one.
			return audioPath.replace(".", "f.");
		}
		
		return audioPath;
	}

	public int getMaxLettre() {
		return maxLettre;
	}

	public int getMaxNbrFormes() {
		return maxNbrFormes;
	}

	public String getModeAffichage() {
		return modeAffichage;
	}
	
}
