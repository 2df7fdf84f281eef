/*
 * Sorts rating items by rating in descending order, because the second item's rating is compared
 * against the first's.
 */
package com.welrelio.onslowconnect.util;

import com.welrelio.onslowconnect.model.RatingListItem;

import java.util.Comparator;

public class RatingComparator implements Comparator<RatingListItem> {

	@Override
	public int compare(RatingListItem object1, RatingListItem object2) {
		return Float.compare(object2.getRating(), object1.getRating());
	}

}
