/*
 * A label that reports one fixed size to layout managers, whether it is built with a size alone or
 * with text, size and font.
 */
package com.brabeza.calc;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

public class FixedSizeLabel extends JLabel {
	
	private Dimension size = null;
		
	public FixedSizeLabel(int width, int height) {
		
		size = new Dimension(width, height);
		setPreferredSize(size);
	}
	
	public FixedSizeLabel(String text, Dimension size, Font font) {
		super(text);
		// The passed Dimension is stored without copying, so changing it later changes the label's
		// reported size.
		this.size = size;
		setFont(font);
		setPreferredSize(this.size);
	}
	
	@Override
	public Dimension getPreferredSize() {
	    // Preferred, minimum and maximum all return the same object, so layouts cannot stretch or
	    // shrink the label.
	    return size;
	}
	
	@Override
	public Dimension getMinimumSize() {
	    return size;
	}
	
	@Override
	public Dimension getMaximumSize() {
	    return size;
	}
}
