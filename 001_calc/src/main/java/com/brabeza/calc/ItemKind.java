package com.brabeza.calc;

/**
 * The kinds of value PriceDialog asks for.
 */
public enum ItemKind {
	/**
	 * The only kind, asked for by the status box's Cost item.
	 */
	COST
}
