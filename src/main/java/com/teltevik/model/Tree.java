/*
 * An ArrayList whose constructor puts a Root in slot 0. Index methods shift by one, so callers see
 * children from 0 and the root at -1. size, isEmpty and iterator leave the root out.
 */
package com.teltevik.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * <p>树对象。</p>
 * <p>树的儿子节点下标从0开始编码,</p>
 * <p>根节点的下标为-1。</p>
 */
public class Tree extends ArrayList{

	private static final long serialVersionUID = 7528607258049892438L;

	public Tree(){
		super();
		this.add(new Root());
	}
	/**
	 * 本类的下标含0时指向第一个节点。而根节点的下标为-1。
	 */
	public void add(int index,Node node) {
		// Declared with Node, so this overloads rather than overrides add(int, Object); an
		// argument not typed as Node takes the unshifted index.
		super.add(index + 1, node);
	}
	/**
	 * 本类的下标含0时指向第一个节点。而根节点的下标为-1。
	 */
	public boolean addAll(int index,Collection nodeList) {
		return super.addAll(index + 1, nodeList);
	}
	/**
	 * 本类的下标含0时指向第一个节点。而根节点的下标为-1。
	 */
	public Object get(int index) {
		return (Node)super.get(index + 1);
	}
	/**
	 * 本类的下标含0时指向第一个节点。而根节点的下标为-1。
	 */
	public int indexOf(Object node) {
		// A missing node gives -2 (ArrayList's -1 minus 1), while the root gives -1.
		return super.indexOf(node) - 1;
	}
	/**
	 * 本类的下标含0时指向第一个节点。而根节点的下标为-1。
	 */
	public int lastIndexOf(Object element) {
		return super.lastIndexOf(element) - 1;
	}
	/**
	 * 本类的大小不含根节点(实际列表比返回数大1)。
	 */
	public int size() {
		return super.size() - 1;
	}
	/**
	 * 不含根节点时为空。
	 */
	public boolean isEmpty() {
		return size() == 0;
	}
	/**
	 * 从第一个节点开始迭代，不含根节点。
	 */
	public Iterator iterator() {
		return super.subList(1, super.size()).iterator();
	}
	/**
	 * 本类的下标含0时指向第一个节点。而根节点的下标为-1。
	 */
	public Node set(int index, Node node) {
		return (Node)super.set(index + 1, node);
	}
	/**
	 * 本类的下标含0时指向第一个节点。而根节点的下标为-1。
	 */
	public Object remove(int index) {
		return (Node)super.remove(index + 1);
	}
}
