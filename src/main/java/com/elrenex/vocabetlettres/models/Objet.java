/*
 * Models a vocabulary item or category: a name, its images with the first one cached, audio paths
 * for the name and for an interaction, and whether that interaction is plain or an animation.
 * Equality and hashing use only the name, so two objects with the same name count as the same key
 * in maps and sets.
 */
package com.elrenex.vocabetlettres.models;

import android.graphics.drawable.Drawable;

import java.util.List;

public class Objet {

	private String nom;
	private List<Drawable> listeImages;
	private Drawable firstImage;
	private String nomObjetAudioPath;
	private String interactionAudioPath;
	
	private TypeInteraction typeInteraction;
	
	public enum TypeInteraction
	{
		NORMALE,
		ANIMATION
	}

	/**
	 * listeImages must hold at least one image, because get(0) throws on an empty list. Any
	 * typeInteraction other than "animation" (case ignored) gives NORMALE.
	 */
	public Objet(String nom, List<Drawable> listeImages, String nomObjetAudioPath, String interactionAudioPath,String typeInteraction) {
		this.nom = nom;
		this.listeImages = listeImages;
		this.firstImage = listeImages.get(0);
		this.nomObjetAudioPath = nomObjetAudioPath;
		this.interactionAudioPath = interactionAudioPath;

		this.typeInteraction=typeInteraction.equalsIgnoreCase("animation")?TypeInteraction.ANIMATION:TypeInteraction.NORMALE;
	}

	/**
	 * The single path given becomes the interaction sound, while the name audio path and the
	 * interaction type stay null.
	 */
	public Objet(String nom, List<Drawable> listeImages, String path) {
		this.nom = nom;
		this.listeImages = listeImages;
		this.firstImage = listeImages.get(0);
		this.interactionAudioPath = path;
	}
	/**
	 * Sets only the name and the images; all audio paths and the interaction type stay null.
	 */
	public Objet(String nom, List<Drawable> listeImages) {
		this.nom = nom;
		this.listeImages = listeImages;
		this.firstImage = listeImages.get(0);
	}
	public Objet(String nom, Drawable image) {
		super();
		this.nom = nom;
	}

	public String getNom() {
		return nom;
	}

	public List<Drawable> getListeImages() {
		return listeImages;
	}
	public Drawable getFirstImage() {
		return firstImage;
	}

	/**
	 * boolean: si true, retourne le chemin de la version audio singulier sinon retour pluriel
	 */
	public String getNomObjetAudioPath(boolean singulier)
	{
		if(singulier)
		{
			return nomObjetAudioPath;
		}
		else
		{
			// Replaces every "01" with "02" to reach the plural file, so "objets/chat01.ogg"
			// becomes "objets/chat02.ogg".
			return nomObjetAudioPath.replace("01", "02");
		}
	}
	public String getInteractionAudioPath() {
		return interactionAudioPath;
	}
	
	public TypeInteraction getTypeInteraction() {
		return typeInteraction;
	}
	
	@Override
	public boolean equals(Object o)
	{
		// Compares names only, which matches hashCode below, so equal objects share a hash.
		return o instanceof Objet && ((Objet) o).getNom().equals(this.getNom());
	}

	@Override
	public int hashCode()
	{
		return nom.hashCode();
	}
}
