/*
 * Holds a name with a value that is text, an ArrayList or a LinkedList. Each constructor and
 * setter sets one kind and clears the others, and isText and isLinked report which kind is held.
 */
package com.brabeza.calc;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Name paired with a text, list or linked-list value
 */
public class NamedValue {

	private String name;
	private String text;
	private ArrayList list;
	private LinkedList linkedList;
	
	public NamedValue(String _name, String _value) {
		name = _name;
		text = _value;
		list = null;
		linkedList = null;
	}
	
	public NamedValue(String _name, ArrayList _value) {
		// A list-valued instance keeps text as "" rather than null, so getText never returns null
		// here.
		name = _name;
		list = _value;
		text = "";
		linkedList = null;
	}
	
	public NamedValue(String _name, LinkedList _value) {
		name = _name;
		list = null;
		text = "";
		linkedList = _value;
	}
	
	public String getName() {
		return name;
	}
	
	public String getText() {
		return text;
	}
	
	/**
	 * Setting text drops both lists, so isText becomes true afterwards.
	 */
	public void setText(String _text) {
		text = _text;
		list = null;
		linkedList = null;
	}
	
	public ArrayList getList() {
		return list;
	}
	
	/**
	 * No setter exists for the linked list, so it can only come from the constructor.
	 */
	public void setList(ArrayList _list) {
		list = _list;
		text = "";
		linkedList = null;
	}
	
	public LinkedList getLinkedList() {
		return linkedList;
	}
	
	public boolean isText() {
		// Passing a null list to a list constructor leaves both lists null, so the instance
		// reports itself as text with text "".
		return null == list && null == linkedList;
	}
	
	public boolean isLinked() {
		return null != linkedList;
	}
}
