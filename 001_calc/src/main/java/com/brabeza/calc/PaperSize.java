package com.brabeza.calc;

/**
 * A paper size of the page setup list; width and height in points.
 */
public class PaperSize {
    private final String name;
    private final int width;
    private final int height;

    /**
     * Nothing is checked: any name and any width or height, zero or negative too, is kept.
     */
    public PaperSize(String id, String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
