/*
 * Immutable key-value pair printed as key="value", so id and 5 give id="5", and a null value
 * prints as null.
 */
package app.telemetry2;

public final class XmlAttribute {
   public final String key;
   public final Object value;

   public XmlAttribute(String k, Object v) {
      this.key = k;
      this.value = v;
   }

   @Override
   public final String toString() {
      return this.key + "=\"" + this.value + "\"";
   }
}
