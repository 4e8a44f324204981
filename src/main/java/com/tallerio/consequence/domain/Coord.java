/*
 * A mutable 2D point or vector with float x and y, whose arithmetic returns new instances and
 * leaves the receiver unchanged. It converts to and from flat x,y float arrays for storage.
 */
package com.tallerio.consequence.domain;

import java.util.ArrayList;
import java.util.List;

public class Coord  implements Cloneable {

  private static final long serialVersionUID = -56768L;
  
  public float x;
  public float y;
  
  public Coord() {
    this(0.0f, 0.0f);
  }

  public Coord(float x, float y) {
    this.x = x;
    this.y = y;
  }

  /**
   * Exact comparison, so a point at (0.0001, 0) does not count as clear.
   */
  public boolean isClear() {
    return x == 0.0f && y == 0.0f;
  }

  public float distanceTo(Coord other) {
    return (float) Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y));
  }

  public Coord diff(Coord other) {
    return new Coord(x - other.x, y - other.y);
  }

  public Coord add(Coord other) {
    return new Coord(x + other.x, y + other.y);
  }

  public Coord scale(float scale) {
    return new Coord(x * scale, y * scale);
  }

  /**
   * Math.atan limits the result to -π/2..π/2, so (-1,-1) gives the same π/4 as (1,1); x == 0 uses
   * the sign of y, and (0,0) gives 0.
   */
  public float angle() {
    return (float) (x == 0.0f ? Math.PI / 2.0 * Math.signum(y) : Math.atan(y / x));
  }

  /**
   * Reflects the vector about a line at the given angle: newAngle = 2·angle − angle(), length
   * kept. For example, (1,0).flip(π/4) gives thisAngle 0, newAngle π/2, so the result is about
   * (0,1).
   */
  public Coord flip(float angle) {
    float thisAngle = angle();
    float deltaAngle = angle - thisAngle;
    float newAngle = angle + deltaAngle;
    float length = length();

    return new Coord((float) Math.cos(newAngle) * length, (float) Math
        .sin(newAngle) * length);
  }

  private float length() {
    return (float) Math.sqrt(x * x + y * y);
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("Coord");
    sb.append("{x=").append(x);
    sb.append(", y=").append(y);
    sb.append('}');
    return sb.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Coord coord = (Coord) o;

    if (Float.compare(coord.x, x) != 0) return false;
    return Float.compare(coord.y, y) == 0;

  }

  @Override
  public int hashCode() {
    // Both +0.0f and -0.0f compare equal to +0.0f here, so either adds 0 to the hash. Equal coords
    // still hash alike because equals uses Float.compare.
    int result = (x != +0.0f ? Float.floatToIntBits(x) : 0);
    result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
    return result;
  }

  public Coord round() {
    // Math.round(float) yields an int, which is widened back to float.
    return new Coord(Math.round(x), Math.round(y));
  }

  public static List<Coord> fromFloatArray(float[] floatArray) {
    ArrayList<Coord> result = new ArrayList<Coord>();
    if (floatArray != null) {
      // Reads the array as x,y pairs; an odd trailing value is dropped, so length 5 gives 2
      // coords, and null gives an empty list.
      for (int i = 0; i < floatArray.length / 2; i++) {
        result.add(new Coord(floatArray[i * 2], floatArray[i * 2 + 1]));
      }
    }
    return result;
  }

  public static float[] toFloatArray(List<Coord> coords) {
    // Inverse of fromFloatArray: a null list gives an empty array, and n coords give 2n floats
    // laid out x0,y0,x1,y1.
    float[] result;
    if (coords == null) {
      result = new float[0];
    } else {
      result = new float[coords.size() * 2];
      for (int i = 0; i < coords.size(); i++) {
        Coord coord = coords.get(i);
        result[i * 2] = coord.x;
        result[i * 2 + 1] = coord.y;
      }
    }
    return result;
  }
}
