/*
 * Orders ChildDutyInsp items by their sort letters: "@" comes before everything, "#" after
 * everything, and other values follow plain string order.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.util.Comparator;

public class SortComparator implements Comparator<ChildDutyInsp> {

	@Override
	public int compare(ChildDutyInsp lhs, ChildDutyInsp rhs) {
		if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
			return 0;
		} else if (lhs.getSortLetters().equals("@") || rhs.getSortLetters().equals("#")) {
			return -1;
		} else if (lhs.getSortLetters().equals("#") || rhs.getSortLetters().equals("@")) {
			return 1;
		} else {
			return lhs.getSortLetters().compareTo(rhs.getSortLetters());
		}
	}
}
