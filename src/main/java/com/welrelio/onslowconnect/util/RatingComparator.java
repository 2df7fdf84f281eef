package com.welrelio.onslowconnect.util;

import com.welrelio.onslowconnect.model.RatingListItem;

import java.util.Comparator;

public class RatingComparator implements Comparator<RatingListItem> {

	@Override
	public int compare(RatingListItem object1, RatingListItem object2) {
		// Arguments are swapped, so items sort by rating, highest first.
		return new Float(object2.getRating()).compareTo(new Float(object1.getRating()));
	}

}
