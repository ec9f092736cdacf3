/*
 * Base type for objects that draw themselves onto a Graphics2D supplied by the caller.
 */
package com.brabeza.calc;

import java.awt.Graphics2D;

abstract class Painter
{
	abstract void paint(Graphics2D g2);
}
