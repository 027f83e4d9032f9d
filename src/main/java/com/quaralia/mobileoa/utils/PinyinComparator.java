/*
 * Orders MOASortModel entries by sort letter, with "#" after every other letter; both entries must
 * have a non-null sortLetters.
 */
package com.quaralia.mobileoa.utils;

import com.quaralia.mobileoa.model.MOASortModel;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#"排在最后
 */
public class PinyinComparator implements Comparator<MOASortModel> {

	@Override
	public int compare(MOASortModel o1, MOASortModel o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("#")) {
			return 1;
		} else if (o2.getSortLetters().equals("#")) {
			return -1;
		} else {
			// Plain string order for everything else, so "A" comes before "B" and so on through
			// "Z".
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
