/*
 * Keeps a shared set of progress entries, each an s_2.a_2 with an int a and two BigDecimal values
 * b and c, and records new reports into it. n builds an entry, checks it against the current set
 * under h's lock, and swaps in an updated copy when the report wins. It then signals the
 * export-progress event. The set is never edited in place: a changed copy is assigned back to h.a,
 * so a reader holding the previous set sees it unchanged.
 */
package ly.img.android.pesdk.backend.model.state;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.s_2;

public class ProgressState extends ImglyState {
  public final AtomicBoolean f = new AtomicBoolean(false);
  public final AtomicBoolean g = new AtomicBoolean(false);
  /**
   * Doubles as the lock: n reads and replaces its set a only inside synchronized(h).
   */
  public final s_2 h;

  public ProgressState() {
    new AtomicBoolean(false);
    h = new s_2();
    new ThreadUtils.f_2() {
      @Override
      public final void run() {

      }
    };
  }

  /**
   * Scans a copy of h.a. Entries whose a is above zero are dropped, entries whose a is zero are
   * compared by ratio, and entries below zero are kept. The new entry is constructed with
   * denominator passed first, then numerator.
   */
  public final void n(long numerator, long denominator) {
    s_2 values = this.h;
    synchronized (values) {
      s_2.a_2 entry = new s_2.a_2(denominator, numerator);
      TreeSet set = new TreeSet<>(values.a);
      ArrayList list = new ArrayList<>();
      Iterator iterator = set.iterator();
      while (true) {
        if (!iterator.hasNext()) {
          set.removeAll(list);
          set.add(entry);
          values.a = set;
          break;
        }
        s_2.a_2 existing = (s_2.a_2) iterator.next();
        // This is the stored entry's own a field, not a result of comparing it with the new entry.
        int comparison = existing.a;
        if (comparison > 0) {
          list.add(existing);
          continue;
        }
        if (comparison == 0) {
          MathContext mathContext = s_2.b;
          // Example: existing b=1, c=2 gives 0.5 and new b=3, c=4 gives 0.75, so the max equals
          // only the new ratio and the old entry is marked for removal; with both at 0.5 the max
          // equals both and the loop breaks.
          BigDecimal existingRatio = existing.b.divide(existing.c, mathContext);
          BigDecimal newRatio = entry.b.divide(entry.c, mathContext);
          BigDecimal maxRatio = existingRatio.max(newRatio);
          // an entry of equal rank is only replaced by a strictly larger ratio
          if (!(maxRatio.equals(newRatio) && !maxRatio.equals(existingRatio))) {
            // Breaking here skips the add and the assignment, so h.a keeps its previous set, the
            // copy is dropped, and later entries are not examined.
            break;
          }
          list.add(existing);
        }
      }
    }
    // Runs outside the lock on every call, whether or not the set changed.
    this.c("ProgressState.EXPORT_PROGRESS", false);
  }
}
