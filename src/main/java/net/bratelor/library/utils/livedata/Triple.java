/*
 * Immutable holder of three values that are equal when all three fields match under null-aware
 * equals; the hash XORs the field hashes, counting null as 0.
 */
package net.bratelor.library.utils.livedata;

import androidx.core.util.ObjectsCompat;

public class Triple<F, S, T> {
  public final F first;
  public final S second;
  public final T third;

  public Triple(F first, S second, T third)
  {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Triple)) return false;
    Triple<?, ?, ?> pair = (Triple<?, ?, ?>) o;
    return ObjectsCompat.equals(pair.first, first) && ObjectsCompat.equals(pair.second, second) && ObjectsCompat.equals(pair.third, third);
  }

  @Override
  public int hashCode() {
    // XOR is order-blind, so Triple(x, y, z) and Triple(z, y, x) get the same hash while equals
    // still separates them.
    return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode())  ^ (third == null ? 0 : third.hashCode());
  }

  @Override
  public String toString() {
    return "Triple{" + first + " " + second + " " + third + "}";
  }

}
