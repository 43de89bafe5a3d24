/*
 * Stateless callback that maps a Firestore DocumentSnapshot to BusyDialogTextResponse, writes its
 * messages as a JSON ArrayList of LoadingTextModel, and stores that JSON encrypted under
 * loadingMessages. A null mapping stores nothing. Any exception is logged twice, once through
 * logException and once under the OFFLINE tag.
 */
package app.launch;

import com.google.gson.Gson;
import com.network.eight.model.BusyDialogTextResponse;

import app.core.EncryptedPrefs;
import app.core.Logger2;

import java.lang.reflect.Type;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.google.firebase.firestore.DocumentSnapshot;

import kotlin.jvm.internal.Lambda;

public final class BusyDialogTextHandler extends Lambda implements Function1 {
   public static final BusyDialogTextHandler INSTANCE = new BusyDialogTextHandler(1);

   @Override
   public final Object invoke(Object input) {
      DocumentSnapshot parser = (DocumentSnapshot) input;
      try {
         BusyDialogTextResponse result = parser.toObject(BusyDialogTextResponse.class);
         if (result != null) {
            Type type = (new LoadingMessagesTypeToken()).getType();
            // saveEncrypted receives the JSON first and the key name second.
            EncryptedPrefs.saveEncrypted(new Gson().toJson(result.getMessages(), type), "loadingMessages");
         }
      } catch (Exception e) {
         Logger2.logException(e);
         Logger2.log(e.getLocalizedMessage(), "OFFLINE");
      }

      return Unit.INSTANCE;
   }

   public BusyDialogTextHandler(int arity) {
      super(arity);
   }
}
