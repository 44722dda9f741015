/*
 * Parses the lettres_directions.xml asset into a Lettres tree with XStream, once: the first
 * getLettres call builds the parser, and later calls return the cached result whatever context
 * they pass. The constructor maps element names to classes and reads x, y, broshsize and num as
 * attributes. It treats repeated children as implicit collections, so the XML needs no wrapper
 * elements around lists.
 */
package com.selvoza.drawlibrary;

import android.content.Context;

import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.io.InputStream;

public class LettresDirectionsXmlParser {
	private static LettresDirectionsXmlParser sParser = null;

	public static Lettres getLettres(Context context) {
		if (sParser == null) {
			InputStream is = null;
			try {
				is = context.getAssets().open("lettres_directions.xml");
			} catch (IOException e) {
				e.printStackTrace();
			}
			sParser = new LettresDirectionsXmlParser(is);
		}
		return sParser.mLettres;
	}

	private Lettres mLettres;

	public LettresDirectionsXmlParser(InputStream is) {
		XStream xstream = new XStream();
		xstream.alias("point", Point.class);
		xstream.useAttributeFor(Point.class, "x");
		xstream.useAttributeFor(Point.class, "y");
		xstream.useAttributeFor(Point.class, "broshsize");

		xstream.alias("segment", Points.class);
		xstream.addImplicitCollection(Points.class, "mPointItems");

		xstream.alias("chemin", Chemin.class);
		xstream.addImplicitCollection(Chemin.class, "mPointsItems");

		xstream.alias("lettre", Lettre.class);
		xstream.useAttributeFor(Lettre.class, "num");

		xstream.alias("lettres", Lettres.class);
		xstream.addImplicitCollection(Lettres.class, "mLettreItems");

		mLettres = (Lettres) xstream.fromXML(is);

	}

}
