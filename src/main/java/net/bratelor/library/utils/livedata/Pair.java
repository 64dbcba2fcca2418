/*
 * Immutable holder of two values that are equal when both fields match under null-aware equals;
 * the hash XORs the field hashes, counting null as 0.
 */
package net.bratelor.library.utils.livedata;

import androidx.core.util.ObjectsCompat;

public class Pair<F, S> {
  public final F first;
  public final S second;

  public Pair(F first, S second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Pair)) return false;
    Pair<?, ?> pair = (Pair<?, ?>) o;
    return ObjectsCompat.equals(pair.first, first) && ObjectsCompat.equals(pair.second, second);
  }

  @Override
  public int hashCode() {
    // XOR lets swapped values collide: Pair(x, y) and Pair(y, x) hash alike, though equals still
    // tells them apart.
    return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
  }

  @Override
  public String toString() {
    return "Pair{" + first + " " + second + "}";
  }

}
