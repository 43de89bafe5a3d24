/*
 * Abstract b_2 subclass that adds no members of its own.
 */
package ly.img.android.pesdk.backend.operator.preview;

import gr.b_2;

public abstract class GlScreenOperation extends b_2 {
}
