/*
 * Fills an axis-aligned rectangle given in float coordinates, rounding its size to whole pixels.
 */
package com.brabeza.calc;

import java.awt.Graphics2D;

class FilledRect extends Painter {
  float left, top, width, height;
  final Canvas parent;

  public FilledRect(Canvas parent, float left, float top, float width, float height) {
    super();
    this.parent = parent;
    this.left = left;
    this.top = top;
    // Adding 0.5 makes the int cast in paint round the size: width 10.6 becomes 11.1 and is drawn
    // as 11.
    this.width = width + 0.5f;
    this.height = height + 0.5f;
  }

  @Override
  void paint(Graphics2D g2) {
    g2.fillRect((int) left, (int) top, (int) width, (int) height);
  }
}
