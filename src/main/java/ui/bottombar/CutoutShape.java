/*
 * Edge shape carrying four public float offsets, one per side.
 */
package ui.bottombar;

import shape.ShapeEdge;

public class CutoutShape extends ShapeEdge implements Cloneable {

  public float topOffset;
  public float rightOffset;
  public float bottomOffset;
  public float leftOffset;

}
