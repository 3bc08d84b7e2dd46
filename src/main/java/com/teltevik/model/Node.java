/*
 * Holds one tree node's data: id, label, action, parent link, depth and width numbers, three flags
 * and an attached object, each set through its own setter, while isRoot answers false.
 */
package com.teltevik.model;

import java.io.Serializable;

/**
 * <p>树节点Bean,Root和Tree的节点。</p>
 */
public class Node implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String id;
	private String label;
	private String action;
	/**
	 * Not transient, so serializing a node also writes its whole chain of ancestors.
	 */
	private Node parent;
	private int depth;
	private int width;
	private boolean leaf;
	private boolean display;
	private boolean open;
	/**
	 * Serializing the node fails unless this object is serializable too.
	 */
	private Object innerObject;
	
	/**
	 * 本节点不是根节点(Root重写了这个方法)。
	 */
	public boolean isRoot(){
		return false;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setAction(String action) {
		this.action = action;
	}
	
	public void setParent(Node parent) {
		this.parent = parent;
	}
	
	public void setDepth(int depth) {
		this.depth = depth;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}
	
	public void setDisplay(boolean display) {
		this.display = display;
	}
	
	public void setOpen(boolean open) {
		this.open = open;
	}
	
	public void setInnerObject(Object innerObject) {
		this.innerObject = innerObject;
	}
}
