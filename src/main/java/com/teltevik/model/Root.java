/*
 * Sits at the top of a Tree as a Node with no id, label, action or parent, depth and width -1,
 * hidden and open, and not a leaf.
 */
package com.teltevik.model;

public class Root extends Node {

	private static final long serialVersionUID = 2648847781788675725L;

	public Root(){
		super();
		this.setId(null);
		this.setLabel(null);
		this.setAction(null);
		this.setParent(null);
		this.setDepth(-1);
		this.setWidth(-1);
		this.setLeaf(false);
		this.setDisplay(false);
		this.setOpen(true);
		this.setInnerObject(null);
	}
	
	/**
	 * 重写了这个方法，标识本节点为根节点。
	 */
	public boolean isRoot(){
		return true;
	}
}
