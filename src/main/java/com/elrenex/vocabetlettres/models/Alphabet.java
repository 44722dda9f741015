/*
 * Holds one letter tile for the alphabet screen: its text, a position string, a colour and a
 * visited flag read through isVisited and setVisited. toString returns the letter, so the object
 * prints as its text.
 */
package com.elrenex.vocabetlettres.models;

public class Alphabet {
	private String alphabet;
	private State state;
	boolean isVisited;
	String position;
	private String colorSelected;
	public enum State{VISITED, UNVISITED}
	
	
	/**
	 * Sets only the state and the text: any value other than "visited" (case ignored) gives
	 * UNVISITED. The isVisited flag stays false, and the position and colour stay null.
	 */
	public Alphabet(String alphabet, String state) {
		this.alphabet = alphabet;
		if(state.equalsIgnoreCase("visited"))
			this.state = State.VISITED;
		else
			this.state = State.UNVISITED;
	}
	/**
	 * Leaves state null, so getState returns null for objects built this way.
	 */
	public Alphabet(String alphabet,boolean state,String position,String color){
		this.alphabet=alphabet;
		this.isVisited=state;
		this.position=position;
		this.colorSelected=color;
	}

	public String getColorSelected() {
		return colorSelected;
	}
	public String getPosition() {
		return position;
	}

	public String getAlphabet() {
		return alphabet;
	}
	
	public State getState() {
		return state;
	}
	public void setVisited(boolean state)
	{
		this.isVisited=state;
	}
	public boolean isVisited()
	{
		return isVisited;
	}
	
	@Override
	public String toString() {
		return getAlphabet();
	}
}
