/*
 * Presenter for the home tab: it fetches banners, floating banners, ad texts, often-used products,
 * service types and user info, passes each result to the view held by a weak reference, and writes
 * most results to AppCache. start must run before any request method, because it builds the
 * callbacks and API objects those methods use. setSuspendVisible is the entry point that fires a
 * batch of requests. Each returned Call is stored so onDestroy can cancel it along with the two
 * CountDownHelper timers, which ask the view to refresh. loadCache fills the view from AppCache
 * without any network request.
 */
package com.lornelia.cloud.app.home.hometab;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.api.userinfo.UserInfoApi;
import com.lornelia.cloud.app.home.HomePageActivity;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.bean.AdText;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.KindsData;
import com.lornelia.cloud.bean.ProductCode;
import com.lornelia.cloud.bean.Products;
import com.lornelia.cloud.bean.ServiceType;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.core.presenter.AttachableView;
import com.lornelia.cloud.home.api.ProductApi;
import com.lornelia.cloud.callback.AdTextsCallback;
import com.lornelia.cloud.home.callback.ProductCallback;
import com.lornelia.cloud.callback.ServiceTypesCallback;
import com.lornelia.cloud.callback.UserInfoCallback;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.mode.BannerLoader;
import com.lornelia.cloud.mode.ProductLoader;
import com.lornelia.cloud.mode.callback.ResultCallback;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.AppChannelUtil;
import com.lornelia.cloud.util.CountDownHelper;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.cloud.util.UserLogout;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.dialog.OneButtonDialog;
import com.lornelia.dlbaselib.util.CryptoUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class HomeTabPresenter implements HomeTabContract.Presenter {

	/**
	 * Countdown length of pollTimer; when the countdown finishes, the view is asked to refresh its
	 * data.
	 */
	private static final long POLL_INTERVAL = 5000L;
	/**
	 * Countdown length of delayTimer, which loadMarquee creates and restarts.
	 */
	private static final long MARQUEE_DELAY  = 2000L;

	/**
	 * Strong reference used by getView and the timer listeners; the callbacks read the view
	 * through viewRef instead.
	 */
	private HomeTabContract.View2 view;
	private WeakReference<HomeTabContract.View2> viewRef;
	/**
	 * Every Call started here is added so onDestroy can cancel requests still in flight.
	 */
	private List<Call> calls = new ArrayList<>();

	private UserInfoApi userInfoApi;
	private ProductApi sessionApi;

	private UserInfoCallback userCallback;
	private ResultCallback bannerCallback;
	private ResultCallback suspendCallback;
	private AdTextsCallback adCallback;
	private ProductCallback productCallback;
	private ServiceTypesCallback serviceCallback;

	private CountDownHelper pollTimer;
	private CountDownHelper delayTimer;

	private HintDialog loginDialog;
	/**
	 * Starts true and becomes false after the first expired-login dialog, so that dialog is shown
	 * at most once per presenter.
	 */
	private boolean loginPromptShown = true;

	/**
	 * The presenter registers itself with the view through attachView before it stores the weak
	 * reference.
	 */
	public HomeTabPresenter(HomeTabContract.View2 view) {
		this.view = view;
		view.attachView(this);
		this.viewRef = new WeakReference<>(view);
	}

	@Override public AttachableView getView() {
		return view;
	}

	/**
	 * Callbacks and API objects are rebuilt on every call. The poll timer is created only once and
	 * reused, so a later call restarts the existing timer.
	 */
	@Override public void start() {
		initCallbacks();
		sessionApi = new ProductApi();
		userInfoApi = new UserInfoApi();

		if (pollTimer == null) {
			pollTimer = new CountDownHelper(POLL_INTERVAL, new CountDownHelper.TickListener() {
				@Override public void onTick(long millisUntilFinished) {
					// Each tick cancels the poll timer once the view reports a logged-in state.
					if (HomeTabPresenter.this.view.isLoggedIn()) {
						pollTimer.cancel();
					}
				}

				@Override public void onFinish() {
					// Cancelling here does not skip the next line, so the view is still asked to
					// refresh.
					if (HomeTabPresenter.this.view.isSuspendVisible()) {
						pollTimer.cancel();
					}
					HomeTabPresenter.this.view.onDataRefreshed();
				}
			});
		}
		pollTimer.start();
	}

	/**
	 * User info is shown only for user type "member", and service types only when kinds data is
	 * cached.
	 */
	@Override public void loadCache() {
		if (isViewAttached()) {
			if ("member".equals(UserConfig.getUserType())) {
				viewRef.get().showUserInfo(AppCache.getUserInfo());
			}
			viewRef.get().showBanners(AppCache.getBannerInfoList("key_home_banner"));
			viewRef.get().showAdvertising(AppCache.getAdTexts());
			viewRef.get().showProducts(AppCache.getOftenUsedProducts());
			if (AppCache.getKindsData() != null) {
				viewRef.get().showServiceTypes(AppCache.getKindsData().getData());
			}
		}
	}

	private void initCallbacks() {
		// Only the list overload does any work. It caches under "key_home_banner", the same key
		// loadCache reads.
		bannerCallback = new ResultCallback() {
			@Override public void onSuccess(List list) {
				if (isViewAttached()) {
					viewRef.get().showBanners(list);
				}
				AppCache.setBannerInfoList(list, "key_home_banner");
			}

			@Override public void onSuccess(Object object) {

			}

			@Override public void onFail(String msg) {
				if (isViewAttached()) {
					viewRef.get().showToast(msg);
				}
			}
		};

		adCallback = new AdTextsCallback() {
			@Override public void onResult(boolean success, String msg) {
				// The message is toasted only when success is true.
				if (isViewAttached() && success) {
					viewRef.get().showToast(msg);
				}
			}

			@Override public void onAdTexts(List<AdText> texts, ApiResponse<List<AdText>> response) {
				if (isViewAttached()) {
					viewRef.get().showAdvertising(texts);
				}
				AppCache.setAdTexts(response);
			}
		};

		productCallback = new ProductCallback() {
			@Override public void onResult(boolean success, String msg) {
				if (isViewAttached() && success) {
					viewRef.get().showToast(msg);
				}
			}

			// The codes lead to a second request through loadProductsByCode. That request fills in
			// the products and shows them.
			@Override public void onProductCodes(List<ProductCode> productCodes) {
				loadProductsByCode(productCodes);
			}

			@Override public void onProducts(List<Products> products) {
				if (isViewAttached()) {
					viewRef.get().showProducts(products);
				}
			}

			// The flag is cleared before the dialog opens, so repeated onAction calls do not stack
			// dialogs.
			@Override public void onAction() {
				if (isViewAttached() && loginPromptShown) {
					loginPromptShown = false;
					showLoginExpired();
				}
			}

			@Override public void onFinish() {
				showLoginHint();
			}
		};

		serviceCallback = new ServiceTypesCallback() {
			@Override public void onServiceTypes(List<ServiceType> types, KindsData kindsData) {
				if (isViewAttached()) {
					viewRef.get().showServiceTypes(types);
				}
				if (kindsData != null) {
					AppCache.setKindsData(kindsData);
				}
			}

			@Override public void onResult(boolean success, String msg) {
				if (isViewAttached()) {
					viewRef.get().showToast(msg);
				}
			}
		};

		userCallback = new UserInfoCallback() {
			// The message string is shown as the message count, and only on success.
			@Override public void onFlagResult(boolean iSyourName, boolean success, String msg) {
				if (isViewAttached() && success) {
					viewRef.get().showMessageCount(msg);
				}
			}

			@Override public void onUserInfo(UserInfo info) {
				if (isViewAttached()) {
					viewRef.get().showUserInfo(info);
					// The nickname slot shows the restriction tip only when youth model equals 1
					// and the restriction flag is set.
					if (info != null && info.getYouth_model() == 1 && info.isYouth_model_astrict()) {
						viewRef.get().showNickname(info.getYouth_model_astrict_tip());
					}
				}
				// The info is cached even when the view is gone or info is null.
				AppCache.setUserInfo(info);
			}
		};

		// Handles the position "2" banners requested by stopRefresh and compares them with the
		// list cached under "key_home_suspend".
		suspendCallback = new ResultCallback() {
			@Override public void onFail(String msg) {
				if (isViewAttached()) {
					viewRef.get().showToast(msg);
				}
			}

			@Override public void onSuccess(List list) {
				List<BannerInfo.BannerInfoDetial> oldList = AppCache.getBannerInfoList("key_home_suspend");
				if (oldList != null) {
					// when the cached items differ from the new ones, reset the shown time
					if (!CryptoUtil.hash(GsonHelper.getGson().toJson(oldList)).equals(CryptoUtil.hash(GsonHelper.getGson().toJson(list)))) {
						AppCache.putCache("key_home_box_banner_showed_time", "");
						if (isViewAttached()) {
							viewRef.get().showMarqueeItems(list);
						}
					} else {
						if (isViewAttached()) {
							viewRef.get().showMarqueeItems(AppCache.getBannerInfoList("key_home_suspend"));
						}
					}
				} else {
					if (isViewAttached()) {
						viewRef.get().showMarqueeItems(list);
					}
				}
				// The new list is always cached, whether or not it differed.
				AppCache.setBannerInfoList(list, "key_home_suspend");
			}

			@Override public void onSuccess(Object object) {

			}
		};
	}

	/**
	 * Requests the ad text list; adCallback shows and caches it.
	 */
	@Override public void loadOftenUse() {
		Call call = sessionApi.getAdTextList(adCallback);
		calls.add(call);
	}

	/**
	 * When a "member" user's suspend view becomes visible, user info is requested through
	 * loadProducts. When the view becomes hidden, the cached user info is shown again. The five
	 * requests below run in every case.
	 */
	@Override public void setSuspendVisible(boolean visible) {
		if ("member".equals(UserConfig.getUserType()) && visible) {
			loadProducts();
		} else {
			if (!visible) {
				if (isViewAttached()) {
					viewRef.get().showUserInfo(AppCache.getUserInfo());
				}
			}
		}
		loadServiceTypes();
		loadOftenUse();
		checkRegisterGuide();
		stopRefresh();
		loadUserInfo();
	}

	/**
	 * Only cancels and discards both timers; onDestroy relies on this. start and loadMarquee
	 * create new timers afterwards.
	 */
	@Override public void loadBanners() {
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}

		if (delayTimer != null) {
			delayTimer.cancel();
			delayTimer = null;
		}
	}

	/**
	 * Requests the often-used product codes using the stored phone number, token and app channel.
	 * Replies arrive in productCallback.
	 */
	@Override public void loadUserInfo() {
		if (!isViewAttached()) {
			return;
		}
		Call call = sessionApi.getOftenUsedProducts(UserConfig.getUserType(), SpHelper.get(viewRef.get().getContext(), "UserPhoneNum", "")
				, SpHelper.get(viewRef.get().getContext(), "UserToken", ""), AppChannelUtil.getChannel(viewRef.get().getContext(), viewRef.get().getContext().getPackageName()), productCallback);
		calls.add(call);
	}

	/**
	 * On confirm, user data is cleared, quick login opens, and the home activity is finished when
	 * it is the view's context.
	 */
	private void showLoginExpired() {
		if (viewRef == null) {
			return;
		}
		OneButtonDialog.showMessageWithOkAction(viewRef.get().getContext(), viewRef.get()
				.getContext().getResources().getString(R.string.loginExpiration),viewRef.get().getContext().getString(R.string.go_to_login)
				, new OneButtonDialog.ConfirmListener() {
			@Override public void onConfirm() {
				UserLogout.clearUserData(viewRef.get().getContext(), false, true);
				QuickLoginActivity.start7(viewRef.get().getContext(), 1);
				if (viewRef.get().getContext() instanceof HomePageActivity) {
					((HomePageActivity) viewRef.get().getContext()).finish();
				}
			}
		});
	}

	/**
	 * Requests banners for position "1"; bannerCallback shows and caches them.
	 */
	@Override public void loadServiceTypes() {
		Call call = BannerLoader.loadBanners("index", "1", "", bannerCallback);
		calls.add(call);
	}

	/**
	 * Sends the stored phone number, password and login token to fetch user info into
	 * userCallback.
	 */
	@Override public void loadProducts() {
		if (!isViewAttached()) {
			return;
		}
		String number = SpHelper.get(viewRef.get().getContext(), "UserPhoneNum", "");
		String password = SpHelper.get(viewRef.get().getContext(), "UserPsw", "");
		String token = SpHelper.get(viewRef.get().getContext(), "check_login_token_key", "");
		Call call = userInfoApi.getUserInfo(number, password, token, userCallback);
		calls.add(call);
	}

	/**
	 * The timer is reused, and calling cancel before start restarts the countdown, so each call
	 * pushes the refresh back by the full delay.
	 */
	@Override public void loadMarquee() {
		if (delayTimer == null) {
			delayTimer = new CountDownHelper(MARQUEE_DELAY, new CountDownHelper.TickListener() {
				@Override public void onTick(long millisUntilFinished) {

				}

				@Override public void onFinish() {
					HomeTabPresenter.this.view.onDataRefreshed();
				}
			});
		}
		delayTimer.cancel();
		delayTimer.start();
	}

	/**
	 * Only cancels delayTimer and keeps it, so the next loadMarquee can restart it.
	 */
	@Override public void loadMessageCount() {
		if (delayTimer != null) {
			delayTimer.cancel();
		}
	}

	/**
	 * True only while the weak reference still holds the view.
	 */
	private boolean isViewAttached() {
		return viewRef != null && viewRef.get() != null;
	}

	/**
	 * Timers are stopped first, then each stored call is cancelled; null entries are skipped.
	 */
	@Override public void onDestroy() {
		loadBanners();
		if (calls.size() > 0) {
			for (Call call : calls) {
				if (call != null) {
					call.cancel();
				}
			}
		}
	}

	/**
	 * Requests service kinds for the user type and stored phone number; serviceCallback shows them
	 * and caches the kinds data.
	 */
	@Override public void checkRegisterGuide() {
		String userType = UserConfig.getUserType();
		String phoneNum = SpHelper.get(viewRef.get().getContext(), "UserPhoneNum", "");
		Call call = sessionApi.getServiceKinds(userType, phoneNum, serviceCallback);
		calls.add(call);
	}

	/**
	 * The dialog is built once and reused on later calls. Result 2 opens quick login, and other
	 * results trigger nothing here.
	 */
	private void showLoginHint() {
		if (loginDialog == null && isViewAttached()) {
			loginDialog = new HintDialog(viewRef.get().getContext());
			loginDialog.setButtonTexts(viewRef.get().getContext().getResources().getString(R.string.cancel),
					viewRef.get().getContext().getResources().getString(R.string.ok));
			loginDialog.setContentText(viewRef.get().getContext().getResources().getString(R.string.no_login));
			loginDialog.setResultListener(new HintDialog.OnResultListener() {
				@Override public void onResult(int which) {
					switch (which) {
					case 2:
						QuickLoginActivity.start7(viewRef.get().getContext(), 1);
						break;
					}
				}
			});
		}
		loginDialog.show();
	}

	/**
	 * Requests banners for position "2"; suspendCallback handles them.
	 */
	@Override public void stopRefresh() {
		Call call = BannerLoader.loadBanners("index", "2", "", suspendCallback);
		calls.add(call);
	}

	/**
	 * A null or empty code list shows and caches an empty product list without any request.
	 * Otherwise the codes are joined with commas and the trailing comma is dropped; for example,
	 * codes A and B give "A,B," and then "A,B".
	 */
	private void loadProductsByCode(final List<ProductCode> productCodes) {
		if (productCodes == null || productCodes.size() == 0) {
			final List<Products> products = new ArrayList<>();
			if (isViewAttached()) {
				viewRef.get().showProducts(products);
			}
			AppCache.setOftenUsedProducts(products);
			return;
		}

		StringBuilder productParam = new StringBuilder();
		for (ProductCode code : productCodes) {
			productParam.append(code.getProductcode()).append(",");
		}
		String productParamStr = productParam.toString();

		ProductLoader.loadProducts(productParamStr.substring(0, productParamStr.length() - 1), new ProductLoader.ProductCallback() {
			@Override public void onSuccess(List<Products> products) {
				applyProductUse(products, productCodes);
			}

			// Failures are ignored, so the view keeps whatever products it last showed.
			@Override public void onFail(String msg) {

			}
		});
	}

	/**
	 * Each product takes the use value of every code whose product code equals its own, and codes
	 * with a null product code are skipped. A null or empty product list leaves both the view and
	 * the cache untouched.
	 */
	private void applyProductUse(List<Products> products, List<ProductCode> productCodes) {
		if (products != null && products.size() != 0) {
			for (final Products product : products) {
				for (final ProductCode code : productCodes) {
					if (code.getProductcode() != null && code.getProductcode().equals(product.getProductcode())) {
						product.setLUse(code.getUse());
					}
				}
			}
			if (isViewAttached()) {
				viewRef.get().showProducts(products);
			}
			AppCache.setOftenUsedProducts(products);
		}

	}
}
