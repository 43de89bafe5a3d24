/*
 * Concrete b_2 subclass that adds no members; all behavior comes from b_2.
 */
package ly.img.android.pesdk.backend.operator.preview;

import gr.b_2;

public class GlFilterOperation extends b_2 {
}
