package app.launch;

import app.adapters2.AudioListAdapter;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.callbacks4.ArtistRepository;

import com.network.eight.model.LastEvaluatedKey;

import org.jetbrains.annotations.NotNull;

/**
 * Paging state and the per-screen streams share this view model, so they keep their values for as
 * long as it lives.
 */
public final class HomeViewModel extends ViewModel {
   public LastEvaluatedKey lastEvaluatedKey;
   public AudioListAdapter pagingHelper;
   @NotNull
   public final ad.e_2 feedLiveData;
   public boolean hasMore;
   @NotNull
   public final ad.e_2 detailLiveData;
   @NotNull
   public final ad.e_2 searchLiveData;
   @NotNull
   public final ad.e_2 bannerLiveData;
   @NotNull
   public final ad.e_2 trendingLiveData;
   @NotNull
   public final ad.e_2 favoriteLiveData;
   @NotNull
   public final ad.e_2 historyLiveData;

   public HomeViewModel() {
      // Each holder gets its own factory, so the screens never share one MutableLiveData.
      // feedLiveData alone holds an ArtistRepository instead.
      this.feedLiveData = ad.f_2.a(HomeViewModel::feedLiveData_delegate_lambda_0);
      // hasMore starts true so the first page can be asked for before any response arrives.
      // lastEvaluatedKey starts null.
      this.hasMore = true;
      this.detailLiveData = ad.f_2.a(HomeViewModel::detailLiveData_delegate_lambda_1);
      this.searchLiveData = ad.f_2.a(HomeViewModel::searchLiveData_delegate_lambda_2);
      this.bannerLiveData = ad.f_2.a(HomeViewModel::bannerLiveData_delegate_lambda_3);
      this.trendingLiveData = ad.f_2.a(HomeViewModel::trendingLiveData_delegate_lambda_4);
      this.favoriteLiveData = ad.f_2.a(HomeViewModel::favoriteLiveData_delegate_lambda_5);
      this.historyLiveData = ad.f_2.a(HomeViewModel::historyLiveData_delegate_lambda_6);
   }

   private static final ArtistRepository feedLiveData_delegate_lambda_0() {
      return new ArtistRepository();
   }

   private static final MutableLiveData detailLiveData_delegate_lambda_1() {
      return new MutableLiveData();
   }

   private static final MutableLiveData searchLiveData_delegate_lambda_2() {
      return new MutableLiveData();
   }

   private static final MutableLiveData bannerLiveData_delegate_lambda_3() {
      return new MutableLiveData();
   }

   private static final MutableLiveData trendingLiveData_delegate_lambda_4() {
      return new MutableLiveData();
   }

   private static final MutableLiveData favoriteLiveData_delegate_lambda_5() {
      return new MutableLiveData();
   }

   private static final MutableLiveData historyLiveData_delegate_lambda_6() {
      return new MutableLiveData();
   }
}
