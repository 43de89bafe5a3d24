/*
 * Holds one BackPressRecommendedContentListItem and looks up the ID of its publishContent entry at
 * a given position.
 */
package app.launch;

import androidx.lifecycle.ViewModel;

import com.network.eight.model.BackPressRecommendedContentListItem;
import com.network.eight.model.ExtendedContentListItem;

import java.util.ArrayList;

public final class ContentViewModel extends ViewModel {
   public BackPressRecommendedContentListItem publishContent;

   /**
    * Returns null when no content is set or its list is null; an index outside the list throws
    * IndexOutOfBoundsException from ArrayList.get.
    */
   public final String getContentIdAt(int index) {
      BackPressRecommendedContentListItem content = this.publishContent;
      if (content != null) {
         ArrayList<ExtendedContentListItem> items = content.getPublishContent();
         if (items != null) {
            return items.get(index).getId();
         }
      }

      return null;
   }
}
