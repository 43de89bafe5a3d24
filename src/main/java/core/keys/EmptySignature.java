/*
 * Cache key with no content: updateDigest adds no bytes, so the digest is left unchanged; EMPTY is
 * a shared instance.
 */
package core.keys;

import androidx.annotation.NonNull;

import cache.CacheKey;

import java.security.MessageDigest;

public final class EmptySignature implements CacheKey {
  public static final EmptySignature EMPTY = new EmptySignature();

  @Override
  public void updateDigest(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
