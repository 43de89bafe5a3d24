/*
 * Holds the current song's AudioData, its parent's name and ID, and a StreamType, all set from
 * outside. It also holds a SongApi and a MutableLiveData, each created on the first read of its
 * Lazy.
 */
package app.launch;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.callbacks4.SongApi;

import com.network.eight.model.AudioData;

import app.core.StreamType;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class PlayerViewModel extends ViewModel {
   public AudioData songData;
   public String parentName;
   public String parentId;
   public StreamType streamingType;
   @NotNull
   public final Lazy<SongApi> stateHolder;
   @NotNull
   public final Lazy<MutableLiveData<Object>> liveDataHolder;

   public PlayerViewModel() {
      // Each factory yields a fresh instance per view model, and the default synchronized lazy
      // runs it at most once.
      this.stateHolder = LazyKt.lazy(PlayerViewModel::stateHolder_delegate_lambda_0);
      this.liveDataHolder = LazyKt.lazy(PlayerViewModel::liveDataHolder_delegate_lambda_1);
   }

   private static final SongApi stateHolder_delegate_lambda_0() {
      return new SongApi();
   }

   private static final MutableLiveData<Object> liveDataHolder_delegate_lambda_1() {
      return new MutableLiveData<>();
   }
}
