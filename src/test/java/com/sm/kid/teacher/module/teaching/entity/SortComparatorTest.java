/*
 * Unit tests for SortComparator on ChildDutyInsp sort letters. "@" ranks before every other letter
 * and "#" after every other letter, including after "@". Other letters compare alphabetically.
 */
package com.sm.kid.teacher.module.teaching.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SortComparatorTest {

	private static ChildDutyInsp child(String sortLetters) {
		ChildDutyInsp model = new ChildDutyInsp();
		model.setSortLetters(sortLetters);
		return model;
	}

	@Test
	public void putsAtFirstAndHashLast() {
		SortComparator comparator = new SortComparator();
		// The special cases return exactly -1 or 1, not merely a negative or positive value.
		assertEquals(-1, comparator.compare(child("@"), child("A")));
		assertEquals(1, comparator.compare(child("A"), child("@")));
		assertEquals(-1, comparator.compare(child("Z"), child("#")));
		assertEquals(1, comparator.compare(child("#"), child("Z")));
		assertEquals(-1, comparator.compare(child("@"), child("#")));
	}

	@Test
	public void ordersOtherLettersAlphabetically() {
		SortComparator comparator = new SortComparator();
		assertTrue(comparator.compare(child("B"), child("M")) < 0);
		assertTrue(comparator.compare(child("M"), child("B")) > 0);
		assertEquals(0, comparator.compare(child("K"), child("K")));
	}

	@Test
	public void sortsAListOfChildren() {
		List<ChildDutyInsp> list = new ArrayList<ChildDutyInsp>();
		// Unsorted input "W", "#", "C", "@", "L" must come out as "@", "C", "L", "W", "#".
		for (String letters : Arrays.asList("W", "#", "C", "@", "L")) {
			list.add(child(letters));
		}
		Collections.sort(list, new SortComparator());

		List<String> sorted = new ArrayList<String>();
		for (ChildDutyInsp e : list) {
			sorted.add(e.getSortLetters());
		}
		assertEquals(Arrays.asList("@", "C", "L", "W", "#"), sorted);
	}
}
