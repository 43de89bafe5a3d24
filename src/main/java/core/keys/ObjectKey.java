/*
 * Cache key wrapping one non-null object, with equality and hashCode delegated to that object.
 */
package core.keys;

import androidx.annotation.NonNull;

import cache.CacheKey;

import java.security.MessageDigest;

import util.Checks;

public final class ObjectKey implements CacheKey {
  public final Object object;

  public ObjectKey(@NonNull Object object) {
    // The null check runs once here, so the other methods use the object without checking it.
    Checks.checkNotNull(object, "Argument must not be null");
    this.object = object;
  }

  @Override
  public void updateDigest(@NonNull MessageDigest messageDigest) {
    // The digest comes from the toString bytes, so equal objects that print the same way give the
    // same digest.
    messageDigest.update(object.toString().getBytes(CacheKey.CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + object + '}';
  }
}
