/*
 * Holds one rated resource. The constructor turns the rating text into a float once, and compareTo
 * orders by name ignoring case, so sorting a list without a comparator gives alphabetical order.
 */
package com.welrelio.onslowconnect.model;

/**
 * One resource of a unit with its rating. The natural order is by name, ignoring case;
 * RatingComparator orders by rating.
 */
public class RatingListItem implements Comparable<RatingListItem> {

	private String author;
	private String creationDate;
	private int imid;
	private String name;
	private float rating;

	/**
	 * The rating text is parsed here, so a non-numeric rating throws NumberFormatException.
	 */
	public RatingListItem(String author, String creationDate, int imid, String name, String rating)
	{
		this.author = author;
		this.creationDate = creationDate;
		this.imid = imid;
		this.name = name;
		this.rating = Float.parseFloat(rating);
	}

	public int getImid() {
		return imid;
	}

	public String getName() {
		return name;
	}

	public float getRating() {
		return rating;
	}

	@Override
	public int compareTo(RatingListItem another) {
		// compareToIgnoreCase throws on a null name, so every item needs a name before a sort.
		return name.compareToIgnoreCase(another.name);
	}
}
