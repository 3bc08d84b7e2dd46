/*
 * Tree acts as a list of Nodes whose hidden root sits at index -1, outside size, indexes and
 * iteration.
 */
package com.teltevik.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TreeTest {

	@Test
	public void rootIsHiddenAtIndexMinusOne() {
		Tree tree = new Tree();
		assertEquals(0, tree.size());
		assertTrue(tree.isEmpty());
		assertFalse(tree.iterator().hasNext());
		Node a = new Node();
		Node b = new Node();
		Node c = new Node();
		tree.add(a);
		tree.add(0, b);
		assertEquals(2, tree.size());
		assertSame(b, tree.get(0));
		assertSame(a, tree.get(1));
		assertEquals(1, tree.indexOf(a));
		assertTrue(((Node) tree.get(-1)).isRoot());
		assertFalse(a.isRoot());
		// set returns the replaced node. A node may appear twice, so lastIndexOf(c) is 2, and
		// remove(0) drops only the first c.
		assertSame(b, tree.set(0, c));
		tree.add(c);
		assertEquals(2, tree.lastIndexOf(c));
		assertSame(c, tree.remove(0));
		assertEquals(2, tree.size());
		assertSame(a, tree.get(0));
		assertSame(a, tree.iterator().next());
	}
}
