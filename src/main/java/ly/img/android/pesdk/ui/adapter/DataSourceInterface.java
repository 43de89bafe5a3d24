/*
 * Parcelable contract for adapter data: an int lookup by string identifier, binding to a View, two
 * boolean queries and a checked-state setter.
 */
package ly.img.android.pesdk.ui.adapter;

import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;

public interface DataSourceInterface extends Parcelable {
  int L(String identifier);

  @NonNull
  Class<? extends f_2.i_2> S0();

  void c0(View view);

  boolean d();

  boolean g();

  void o(boolean isChecked);

}
