/*
 * Declares a queue of SecondBannerClick items with clear, peek and poll.
 */
package app.state2;

import org.jetbrains.annotations.NotNull;

public interface Queue2 {
  public void clear();

  @NotNull SecondBannerClick peek();

  @NotNull SecondBannerClick poll();
}
