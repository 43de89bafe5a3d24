/*
 * Cache key that pairs another key with an int version, so changing the version changes both
 * equality and the digest.
 */
package core.keys;

import androidx.annotation.NonNull;

import cache.CacheKey;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import util.HashUtil;

public final class VersionedKey implements CacheKey {

  public final int version;
  public final CacheKey wrappedKey;

  public VersionedKey(int version, CacheKey wrappedKey) {
    this.version = version;
    this.wrappedKey = wrappedKey;
  }

  @Override
  public void updateDigest(@NonNull MessageDigest messageDigest) {
    wrappedKey.updateDigest(messageDigest);
    // ByteBuffer writes big-endian, so version 2 adds the bytes 00 00 00 02 after the wrapped
    // key's bytes; reversing the order of these two steps would change every digest.
    messageDigest.update(ByteBuffer.allocate(4).putInt(version).array());
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof VersionedKey) {
      VersionedKey other = (VersionedKey) o;
      // Both the version and the wrapped key must match, and wrappedKey must not be null at this
      // point.
      return version == other.version && wrappedKey.equals(other.wrappedKey);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return HashUtil.hash(version, wrappedKey);
  }

}
