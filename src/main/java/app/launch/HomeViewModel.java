/*
 * Keeps paging state for a feed (a LastEvaluatedKey, a hasMore flag and an AudioListAdapter)
 * alongside an ArtistRepository and six MutableLiveData holders. Each of these seven objects is
 * built only when its Lazy is first read. The static factories below supply those instances.
 * onCleared releases the repository's disposables before the view model is discarded.
 */
package app.launch;

import app.adapters2.AudioListAdapter;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.callbacks4.ArtistRepository;

import com.network.eight.model.LastEvaluatedKey;

import org.jetbrains.annotations.NotNull;

public final class HomeViewModel extends ViewModel {
   /**
    * Null until assigned from outside; this class never reads or changes it.
    */
   public LastEvaluatedKey lastEvaluatedKey;
   public AudioListAdapter pagingHelper;
   @NotNull
   public final kotlin.Lazy<ArtistRepository> feedLiveData;
   /**
    * Starts true; nothing in this class sets it to false.
    */
   public boolean hasMore;
   @NotNull
   public final kotlin.Lazy<MutableLiveData<Object>> detailLiveData;
   @NotNull
   public final kotlin.Lazy<MutableLiveData<Object>> searchLiveData;
   @NotNull
   public final kotlin.Lazy<MutableLiveData<Object>> bannerLiveData;
   @NotNull
   public final kotlin.Lazy<MutableLiveData<Object>> trendingLiveData;
   @NotNull
   public final kotlin.Lazy<MutableLiveData<Object>> favoriteLiveData;
   @NotNull
   public final kotlin.Lazy<MutableLiveData<Object>> historyLiveData;

   public HomeViewModel() {
      // kotlin.LazyKt.lazy defaults to synchronized initialization, so each factory runs at most
      // once per view model, even when read from several threads.
      this.feedLiveData = kotlin.LazyKt.lazy(HomeViewModel::feedLiveData_delegate_lambda_0);
      this.hasMore = true;
      this.detailLiveData = kotlin.LazyKt.lazy(HomeViewModel::detailLiveData_delegate_lambda_1);
      this.searchLiveData = kotlin.LazyKt.lazy(HomeViewModel::searchLiveData_delegate_lambda_2);
      this.bannerLiveData = kotlin.LazyKt.lazy(HomeViewModel::bannerLiveData_delegate_lambda_3);
      this.trendingLiveData = kotlin.LazyKt.lazy(HomeViewModel::trendingLiveData_delegate_lambda_4);
      this.favoriteLiveData = kotlin.LazyKt.lazy(HomeViewModel::favoriteLiveData_delegate_lambda_5);
      this.historyLiveData = kotlin.LazyKt.lazy(HomeViewModel::historyLiveData_delegate_lambda_6);
   }

   @Override
   protected void onCleared() {
      // Checking isInitialized first avoids creating a repository only to clear it when the feed
      // was never read.
      if (feedLiveData.isInitialized()) feedLiveData.getValue().clearDisposables();
      super.onCleared();
   }

   /**
    * Each factory returns a new instance, so every HomeViewModel gets its own repository and live
    * data holders.
    */
   private static final ArtistRepository feedLiveData_delegate_lambda_0() {
      return new ArtistRepository();
   }

   private static final MutableLiveData<Object> detailLiveData_delegate_lambda_1() {
      return new MutableLiveData<>();
   }

   private static final MutableLiveData<Object> searchLiveData_delegate_lambda_2() {
      return new MutableLiveData<>();
   }

   private static final MutableLiveData<Object> bannerLiveData_delegate_lambda_3() {
      return new MutableLiveData<>();
   }

   private static final MutableLiveData<Object> trendingLiveData_delegate_lambda_4() {
      return new MutableLiveData<>();
   }

   private static final MutableLiveData<Object> favoriteLiveData_delegate_lambda_5() {
      return new MutableLiveData<>();
   }

   private static final MutableLiveData<Object> historyLiveData_delegate_lambda_6() {
      return new MutableLiveData<>();
   }
}
