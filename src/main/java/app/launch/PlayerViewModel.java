package app.launch;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.callbacks4.SongApi;

import com.network.eight.model.AudioData;

import app.core.ContentKind;

import org.jetbrains.annotations.NotNull;

public final class PlayerViewModel extends ViewModel {
   public AudioData audioData;
   public String currentTitle;
   public String currentId;
   public ContentKind playbackController;
   @NotNull
   public final ad.e_2 stateHolder;
   @NotNull
   public final ad.e_2 liveDataHolder;

   public PlayerViewModel() {
      // Each holder is given its own static factory, so every PlayerViewModel gets a separate
      // SongApi and a separate MutableLiveData.
      this.stateHolder = ad.f_2.a(PlayerViewModel::stateHolder_delegate_lambda_0);
      this.liveDataHolder = ad.f_2.a(PlayerViewModel::liveDataHolder_delegate_lambda_1);
   }

   private static final SongApi stateHolder_delegate_lambda_0() {
      return new SongApi();
   }

   private static final MutableLiveData liveDataHolder_delegate_lambda_1() {
      return new MutableLiveData();
   }
}
