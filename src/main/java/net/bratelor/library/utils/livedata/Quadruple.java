/*
 * Immutable holder of four values that are equal when every field matches under null-aware equals,
 * and whose hash XORs the four field hashes with null counted as 0.
 */
package net.bratelor.library.utils.livedata;

import androidx.core.util.ObjectsCompat;

public class Quadruple<F, S, T, Q> {
  public final F first;
  public final S second;
  public final T third;
  public final Q fourth;

  public Quadruple(F first, S second, T third, Q fourth)
  {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }

  @Override
  public boolean equals(Object o) {
    // The instanceof check ignores type parameters, so any two Quadruples with equal fields
    // compare equal.
    if (!(o instanceof Quadruple)) return false;
    Quadruple<?, ?, ?, ?> pair = (Quadruple<?, ?, ?, ?>) o;
    return ObjectsCompat.equals(pair.first, first) && ObjectsCompat.equals(pair.second, second) && ObjectsCompat.equals(pair.third, third) && ObjectsCompat.equals(pair.fourth, fourth);
  }

  @Override
  public int hashCode() {
    // Equal fields cancel under XOR: for Quadruple(x, x, y, z) the two x hashes give 0, leaving
    // y's hash XOR z's.
    return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode())  ^ (third == null ? 0 : third.hashCode())  ^ (fourth == null ? 0 : fourth.hashCode());
  }

  @Override
  public String toString() {
    return "Quadruple{" + first + " " + second + " " + third + " " + fourth + "}";
  }

}
