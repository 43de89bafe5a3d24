/*
 * EditorActivity variant whose only change is that Z() reports b_2.PESDK.
 */
package ly.img.android.pesdk.ui.activity;

import lq.b_2;

public class PhotoEditorActivity extends EditorActivity {
    @Override
    public final b_2 Z() {
        return b_2.PESDK;
    }
}
