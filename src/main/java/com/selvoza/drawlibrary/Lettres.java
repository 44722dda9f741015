/*
 * Root object that XStream fills from the lettres element, with each lettre child going straight
 * into mLettreItems.
 */
package com.selvoza.drawlibrary;

import java.util.ArrayList;
import java.util.List;

public class Lettres {
	
	List<Lettre> mLettreItems = new ArrayList<Lettre>();

	public List<Lettre> getLettreItems() {
		return mLettreItems;
	}

	public void setLettreItems(List<Lettre> lettreItems) {
		this.mLettreItems = lettreItems;
	}

	
}
