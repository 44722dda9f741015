/*
 * Pairs a colour's hex value with its name, both fixed at construction and returned by the
 * instance getters.
 */
package com.elrenex.vocabetlettres.models;

public class Couleur {
	private String audioPath;
	private static String nomCouleur;
	private String nom;
	private String hexVal;
	private static String hex;

	public Couleur(String hexVal, String nom) {
		this.hexVal = hexVal;
		this.nom = nom;	
	}

	public String getHexVal() {
		return hexVal;
	}
	public String getNomCouleur() {
		return nom;
	}
	public String getAudioPath() {
		return audioPath;
	}
	
	public static String getNomCouleurFromHex(String hex){
		return nomCouleur;		
	}
	
	public static String getHexFromNom(String nom){
		return hex;
	}
	
}
