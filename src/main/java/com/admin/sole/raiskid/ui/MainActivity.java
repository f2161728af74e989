/*
 * Hosts a four-tab home screen (home, category, cart, mine). It swaps one fragment container
 * between tabs and recolors each tab's label and icon to mark the selected one. On create it wires
 * the views, builds the fragment list, registers a broadcast receiver and EventBus, binds the push
 * connector service and fires one-shot requests (install report, user-detail sync, app status
 * check). Each resume it checks cache timestamps, coupons and the app version. Connector callbacks
 * route every reconnect through connectHandler, which posts message 2 after three seconds and
 * first drops any pending one, while push messages of type "999" log the user out.
 */
package com.admin.sole.raiskid.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.admin.sole.raiskid.BuildConfig;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.CIMMonitorFragmentActivity;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.action.UserPrefs;
import com.admin.sole.raiskid.bean.BankBean;
import com.admin.sole.raiskid.bean.BankListBean;
import com.admin.sole.raiskid.bean.CacheTimeBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.Constant;
import com.admin.sole.raiskid.bean.Ft_CrashHandler;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.LoginResultBean;
import com.admin.sole.raiskid.bean.MainCouponBean;
import com.admin.sole.raiskid.bean.UpdateVersionBean;
import com.admin.sole.raiskid.bean.User;
import com.admin.sole.raiskid.bean.UserDetail;
import com.admin.sole.raiskid.bean.VersionInfoBean;
import com.admin.sole.raiskid.callback2.ResultCallback;
import com.admin.sole.raiskid.database.BankDao;
import com.admin.sole.raiskid.database.MessageDao;
import com.admin.sole.raiskid.database.UserDetailDao;
import com.admin.sole.raiskid.database.UserManager;
import com.admin.sole.raiskid.dialog.CustomDialog;
import com.admin.sole.raiskid.dialog.UpdateVersionDialog;
import com.admin.sole.raiskid.farsunset.cim.client.android.CIMConnectorManager;
import com.admin.sole.raiskid.farsunset.cim.client.android.CIMConnectorService;
import com.admin.sole.raiskid.fragment.ContentFragment;
import com.admin.sole.raiskid.fragment.MineFragment;
import com.admin.sole.raiskid.fragment.ProductCategoryFragment;
import com.admin.sole.raiskid.fragment.ShoppingCartFragment;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.annotation.MethodCode;
import com.admin.sole.raiskid.annotation.PermissionHelper;
import com.admin.sole.raiskid.popupwindow.ScreenPopWindow;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppConfig;
import com.admin.sole.raiskid.utils.AppPrefs;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.DateTimeUtils;
import com.admin.sole.raiskid.utils.DeviceUtils;
import com.admin.sole.raiskid.utils.FileUtils2;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.utils.OrderCartUtils;
import com.admin.sole.raiskid.view.SoleImageView;
import com.farsunset.cim.nio.mutual.Message;
import com.farsunset.cim.nio.mutual.SentBody;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MainActivity extends CIMMonitorFragmentActivity implements View.OnClickListener, PermissionHelper.PermissionCallbacks {

	/**
	 * Kept in step with currentFragment by selectTab and the home broadcast; onClick and the
	 * receiver branch on it, so the filter popup opens only while it is 0.
	 */
	private int currentTab = 0; // 当前Tab页面索引
	private ImageView homeIcon,categoryIcon, cartIcon, mineIcon; // Tab图片
	private TextView homeLabel,categoryLabel, cartLabel, mineLabel; // 主页、分类、购物车、我的 文字
	private LinearLayout homeLayout, cartLayout, mineLayout, categoryLayout; // 主页、购物车、我的 布局

	private LinearLayout rightIconLayout;
	private RelativeLayout rootLayout;

	/**
	 * Assigned in onCreate before any tab recoloring; selectTab and the receiver dereference it,
	 * so it must be set before either can run.
	 */
	private Resources resources; // 让Tab按钮两个图片和两个文字实现切换

	private RelativeLayout titleLayout;
	private TextView titleText;
	private LinearLayout searchLayout;
	private EditText searchEdit;
	ContentFragment contentFragment;
	ShoppingCartFragment cartFragment;
	MineFragment mineFragment;
	private ProductCategoryFragment categoryFragment;
	private ImageView searchImage;
	private ImageView screenImage;
	/**
	 * Static so code without an activity reference can reach the mine-tab dot; findViews reassigns
	 * it every time this activity is created.
	 */
	public static ImageView mineDotImage;
	private TextView rightText;
	private UpdateVersionDialog updateDialog;

	/**
	 * One quarter of the screen width and its multiples, filled by computeTabOffsets.
	 */
	private int homeTabOffset;
	private int categoryTabOffset;
	private int cartTabOffset;

	/**
	 * The fragment now shown in the container; every later transaction calls hide() on it, so
	 * onCreate must set it before any tab switch.
	 */
	private Fragment currentFragment;
	/**
	 * Order defines tab indexes: position 0 is home, 1 category, 2 cart, 3 mine, matching the
	 * TabClickListener indexes.
	 */
	private ArrayList<Fragment> fragments;
	private FragmentManager fragmentManager;

	/**
	 * Stays null until onServiceConnected runs; the reconnect path through connectHandler calls
	 * connect on it.
	 */
	CIMConnectorService connectorService;

	private String[] storagePermissions;

	/**
	 * Recomputed from MessageDao whenever offline or live messages arrive.
	 */
	public static int unreadMessageCount;//未读消息

	/**
	 * Holds the last scanned QR text, which onActivityResult may extend before opening it.
	 */
	private String scanResult = "";
	/**
	 * Passed to each new ScreenPopWindow and replaced through setDeliveryPlace.
	 */
	private String deliveryPlace = "";
	/**
	 * Created once on first use, then reused for later coupons.
	 */
	private PopupWindow couponPopup = null;

	/**
	 * Connects only when the app's ready flag is set and the manager reports no live connection.
	 * Rebinding after login therefore does not open a second socket. A non-numeric serverPort
	 * makes Integer.parseInt throw NumberFormatException, both in the log line and in the connect
	 * call.
	 */
	ServiceConnection connectorConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName classname, IBinder service) {
			connectorService = ((CIMConnectorService.LocalBinder) service).getService();
			Log.i("Tracer", "获取connectorService====="+ connectorService);
			Log.i("Tracer", "判断是否connect========"+ CIMConnectorManager.getManager(context).isConnected());
			Log.i("Tracer", "=============" + AppConfig.getInstance().serverHost + "=========" + Integer.parseInt(AppConfig.getInstance().serverPort));
			if (MChatApplication.getInstance().ready && !CIMConnectorManager.getManager(MainActivity.this).isConnected()) {
				connectorService.connect(AppConfig.getInstance().serverHost, Integer.parseInt(AppConfig.getInstance().serverPort));
			}
		}

		public void onServiceDisconnected(ComponentName name) {
		}
	};

	/**
	 * True during the two seconds after a first back press; a second press inside that window
	 * exits.
	 */
	private boolean exitPending = false;

	/**
	 * Two actions get a response. The cart refresh resets the cart texts when the cart tab is
	 * showing; otherwise it jumps to the cart only if the launching intent asked for tab 2 through
	 * "currIndex". The home action switches back to the home fragment and restores the search
	 * title bar.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {// 更新上方购物车字
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction().trim();
			if (ApiUtils.isEmpty(action)) return;
			if (action.equals(Constant.ConstantStaticTag.RECEIVER_REFRESH_SHOPCAIT_TOP)) {
				if (currentTab ==2){
					cartLabel.setText(getString(R.string.shopcait));//购物车
					titleText.setText(getString(R.string.shopcait));//购物车
				}else {
					if(MainActivity.this.getIntent().getIntExtra("currIndex", 0)==2)selectTab(2);
				}

			}

			if (action.equals(Constant.ConstantStaticTag.RECEIVER_REFRESH_TO_HOMPAGER)) {
				// Same hide/add-or-show swap as selectTab; adding happens only the first time a
				// fragment is shown, because adding it twice would throw.
				Fragment to = fragments.get(0);
				if (currentFragment != to) {
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					if (!to.isAdded())
						fragmentTransaction.hide(currentFragment)
								.add(R.id.fragment_container, to).commit();
					else
						fragmentTransaction.hide(currentFragment).show(to).commit();
					currentFragment = to;
				}

				// Only home, mine and cart colors are touched here, with home set as selected.
				currentTab = 0;
				homeLabel.setTextColor(resources
						.getColor(R.color.red_wish_list));
				homeIcon.setBackgroundResource(R.mipmap.main_home_press);

				mineLabel.setTextColor(resources.getColor(R.color.gray));
				mineIcon.setBackgroundResource(R.mipmap.main_my_numol);
				cartLabel.setTextColor(resources.getColor(R.color.gray));
				cartIcon.setBackgroundResource(R.mipmap.main_shopcat_numol);
				titleText.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.VISIBLE);
				searchImage.setVisibility(View.VISIBLE);
				screenImage.setVisibility(View.VISIBLE);
			}
		}
	};
	/**
	 * Message 2 is the delayed reconnect request. It re-checks the ready flag and connection state
	 * when it fires, because either may have changed during the three-second delay.
	 */
	@SuppressLint("HandlerLeak")
	private Handler connectHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 2:
					if (MChatApplication.getInstance().ready && !CIMConnectorManager.getManager(MainActivity.this).isConnected()) {
						connectorService.connect(AppConfig.getInstance().serverHost, Integer.parseInt(AppConfig.getInstance().serverPort));
					}
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		EventBus.getDefault().register(this);
		MChatApplication.registerActivity(this);
		findViews();
		computeTabOffsets();
		initFragments();
		resources = getResources();
		fragmentManager = getSupportFragmentManager();
		IntentFilter filter = new IntentFilter();// 动态接收 ，广播 n次刷新
		filter.addAction(Constant.ConstantStaticTag.RECEIVER_REFRESH_SHOPCAIT_TOP);
		filter.addAction(Constant.ConstantStaticTag.RECEIVER_REFRESH_MAIN);
		filter.addAction(Constant.ConstantStaticTag.RECEIVER_REFRESH_TO_HOMPAGER);
		registerReceiver(refreshReceiver, filter);
		// requestStoragePermission is entered only when the permission is missing. Cache directory
		// creation and crash handler setup inside it run only once it sees the permission held.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestStoragePermission();
		}
		// 设置Tab索引
		if (currentTab == 3) {// 我的
			TranslateAnimation translateAnimation = new TranslateAnimation(
					cartTabOffset, 0, 0, 0);
			homeLabel.setTextColor(resources.getColor(R.color.gray));
			homeIcon.setBackgroundResource(R.mipmap.main_home_numol);

			mineLabel.setTextColor(resources.getColor(R.color.red_wish_list));
			mineIcon.setBackgroundResource(R.mipmap.main_my_press);
		} else if (currentTab == 2) {// 购物车
			TranslateAnimation translateAnimation = new TranslateAnimation(
					categoryTabOffset, categoryTabOffset, 0, 0);
			cartLabel.setTextColor(resources.getColor(R.color.gray));
			titleText.setText(getCartTitle());

		} else if (currentTab == 1) {//分类
			TranslateAnimation translateAnimation = new TranslateAnimation(
					homeTabOffset, 0, 0, 0);
			categoryLabel.setTextColor(resources
					.getColor(R.color.red_wish_list));
			categoryIcon.setBackgroundResource(R.mipmap.ic_product_category_valid);
		} else if (currentTab == 0) {// 首页
			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
					0, 0);
			homeLabel.setTextColor(resources.getColor(R.color.gray));
			homeLabel.setTextColor(resources
					.getColor(R.color.red_wish_list));
		}
		// The container is empty on first creation, so the fragment is added without hiding
		// anything; currentFragment is recorded so later swaps have something to hide.
		currentFragment = fragments.get(currentTab);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.fragment_container,
				fragments.get(currentTab));
		fragmentTransaction.commit();
		// The welcome screen opens on every launch while "isFirstScreen" reads true, its default;
		// nothing in this activity clears it.
		if (AppPrefs.getConfig().getBoolean("isFirstScreen", true)) startActivity(new Intent(this, WelcomeActivity.class));
		loadProductCategories();
		bindConnectorService();

		// "timer" is seeded with the current time on first run. The rating dialog appears once
		// AppUtils.isOlderThanSevenDays accepts that stamp, and only if the user has not chosen to
		// rate. The left button re-stamps "timer", which restarts the wait. The right button sets
		// "isFristscore" so the dialog never returns, then opens the store page.
		if (AppPrefs.getConfig().getLongOrZero("timer") == 0) AppPrefs.getConfig().putLong("timer",System.currentTimeMillis());
		if (AppUtils.isOlderThanSevenDays(AppPrefs.getConfig().getLongOrZero("timer"))
				&& !AppPrefs.getConfig().getBoolean("isFristscore",false)) {

			final CustomDialog dialog = new CustomDialog(this);
			dialog.setTitle(getString(R.string.score_notife));
			dialog.setMessage(getString(R.string.score_message));
			dialog.setButtonsText(getString(R.string.score_left), getString(R.string.score_right));
			dialog.setOperationListener(new CustomDialog.OnOperationListener() {
				@Override
				public void onLeftClick() {
					dialog.dismiss();
					AppPrefs.getConfig().putLong("timer",System.currentTimeMillis());
				}

				@Override
				public void onRightClick() {
					AppPrefs.getConfig().putBoolean("isFristscore",true);
					dialog.dismiss();
					// If no app can handle the view intent, startActivity throws; the catch shows
					// a toast instead of crashing.
					try {
						Uri uri = Uri.parse("http://play.google.com/store/apps/details?id="
								+ getPackageName());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(MainActivity.this,
								getString(R.string.score_notife),
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			});
			dialog.show();
		}
		LogUtils.log("msg",">>>>>>>>des>===" +  JPushInterface.getRegistrationID(MChatApplication.getInstance()).toString());
		LogUtils.log("msg",">>>>>>>>des2>===" + DeviceUtils.getDeviceId(this));
		// "firstinstall" stays "0" until reportInstall gets code "0" back, so the report is
		// re-sent on every non-debug launch until one succeeds.
		String stringFirstInstall = AppPrefs.getConfig().getString("firstinstall", "0").trim();
		if (stringFirstInstall.equals("0") && !BuildConfig.BUILD_TYPE.equals("debug")){
			//首次安装上传调用接口
			reportInstall();
		}
		syncUserDetail();
		// While the user is not ready, the anonymous-device status report is sent and keeps
		// retrying.
		if (!MChatApplication.getInstance().ready)
			checkAppStatus();
	}


	/**
	 * Runs once per stored marker: after "lastVersion" holds "5.3.5" it returns at once. The
	 * marker is written only after a non-empty result list arrives, so an empty response or an
	 * error leads to another try on the next launch.
	 */
	private void syncUserDetail() {
		String lastVer=AppPrefs.getConfig().getStringOrEmpty("lastVersion");
		if("5.3.5".equals(lastVer)){
			return;
		}
		String url = ApiUrls.updateAppVerUrl+"&AppVer=5.3.5"+ AppUtils.buildLoginParams();
		HttpManager.getWithCallBack(url, new CallBack<UpdateVersionBean>() {
			@Override
			public void onSuccess(HttpResponseEntity entity, UpdateVersionBean result) {
				handleUpdateInfo(entity,result);
			}

			public void handleUpdateInfo(HttpResponseEntity entity, UpdateVersionBean updateInfo) {
				if (updateInfo!=null) {
					if (updateInfo.getTypes() == null || updateInfo.getTypes().getList() == null || updateInfo.getTypes().getList().size() == 0) {
						return;
					}
					AppPrefs.getConfig().putString("lastVersion","5.3.5");
					// Only the first entry of the returned list is used; each string field is
					// null-mapped to empty before saving.
					LoginResultBean bean = updateInfo.getTypes().getList().get(0);
					UserDetail user = new UserDetail();
					user.ServerHost = AppConfig.getInstance().serverHost;
					user.ServerPort = AppConfig.getInstance().serverPort;
					user.ServerUrl = AppConfig.getInstance().serverUrl;
					user.InfoID = AppUtils.nullToEmpty(bean.InfoID);
					user.City = AppUtils.nullToEmpty(bean.City);
					user.CityId = AppUtils.nullToEmpty(bean.CityId);
					user.Country = AppUtils.nullToEmpty(bean.Country);
					user.CountryId = AppUtils.nullToEmpty(bean.CountryId);
					user.StateName = AppUtils.nullToEmpty(bean.StateName);
					user.HeadImg = AppUtils.nullToEmpty(bean.HeadImg);
					user.StateId = AppUtils.nullToEmpty(bean.StateId);
					user.NiName = AppUtils.nullToEmpty(bean.NiName);
					user.LoginKey = AppUtils.nullToEmpty(bean.LoginKey);
					user.LoginName = AppUtils.nullToEmpty(bean.LoginName);
					user.IsKefu = AppUtils.nullToEmpty(bean.IsKefu);
					user.Kefu = AppUtils.nullToEmpty(bean.Kefu);
					user.IsFirstLogin = AppUtils.nullToEmpty(bean.IsFirstLogin);
					user.PromoCode = AppUtils.nullToEmpty(bean.PromoCode);
					UserDetailDao.getInstance().saveUser(user);
					// The login name, icon and nickname are copied into the shared User, which is
					// saved back, so UserManager matches the new UserDetail.
					UserPrefs.getInstance(MainActivity.this.context).setLoginName(AppUtils.nullToEmpty(bean.LoginName));
					User u = UserManager.getInstance().getUser();
					u.account=user.LoginName;
					u.icon=user.HeadImg;
					u.name=user.NiName;
					UserManager.getInstance().saveUser(u);
				}
			}

			@Override
			public void onError(HttpResponseEntity response) {
			}
		});
	}

	/**
	 * Reports device ID, URL-encoded model (it can hold spaces), SDK level and version name;
	 * URLEncoder.encode with one argument uses the platform default charset.
	 */
	private void reportInstall() {
		String sn=DeviceUtils.getDeviceId(this);
		String str = ApiUrls.installUserUrl+ "&appType=1"+"&deviceId="+sn+"&deviceMode="+ URLEncoder.encode(android.os.Build.MODEL).trim() +"&versionNum="+android.os.Build.VERSION.SDK.trim()+"&installfromType=0" + "&versionName=" + AppUtils.getPackageVersion(this).trim();
		LogUtils.log("msg",">>>>>>>>>>>>>str====url=" + str);
		HttpManager.getInstance();
		HttpManager.getWithCallBack(str, new CallBack<String>() {
			@Override
			public void onSuccess(HttpResponseEntity entity, String result) {
				handleInstallResponse(entity, result);
			}

			public void handleInstallResponse(HttpResponseEntity entity, String result) {
				LogUtils.log("msg",">>>>>>>>>>>>>str=====" + result);
				if (ApiUtils.isNotEmpty(result)) {
					try {
						JSONObject object = new JSONObject(result);
						// Only a code of "0" marks the install as reported; any other code, or
						// unparsable JSON, leaves the flag at "0" for a later retry.
						if (object.optString("code").equals("0"))
							AppPrefs.getConfig().putString("firstinstall", "1");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(HttpResponseEntity response) {

			}
		});
	}

	private void bindConnectorService() {
		Log.i("Tracer", "serviceConnection======" + connectorConnection);
		// BIND_AUTO_CREATE starts the service if it is not running; whether a socket opens is
		// decided in onServiceConnected.
		boolean isBoolean = bindService(new Intent(this, CIMConnectorService.class), connectorConnection, Context.BIND_AUTO_CREATE);
		Log.i("Tracer", "是否绑定了服务器======" + isBoolean);
	}

	/**
	 * A cart count of 0 gives the plain cart label; any other count is formatted into
	 * R.string.shop_title, e.g. 3 becomes the format filled with "3".
	 */
	private String getCartTitle(){
		String title = getString(R.string.shopcait);//购物车
		int count = OrderCartUtils.getCartCount();
		if (count == 0){
			title = getString(R.string.shopcait);
		}else {
			title = String.format(getResources().getString(R.string.shop_title), count + "");
		}
		return title;
	}

	private void loadProductCategories() {
		// Fetches the shared areas list only when it is missing or empty; a responseCode of 1
		// counts as success, and the payload is cast to ArrayList.
		if (MChatApplication.getInstance().getAreas() == null || MChatApplication.getInstance().getAreas().size() == 0) {
			HttpManager.getInstance();
			HttpManager.fetchUserInfo(new ResultCallback() {
				@Override
				public void onResult(HttpResponseEntity entity, Object response) {
					if (entity.responseCode == 1) {
						ArrayList areas = (ArrayList) response;
						MChatApplication.getInstance().setAreas(areas);
					}
				}
			});
		}

		// Push registration runs here only for a user who is not ready; loginOut re-registers
		// after a logout.
		if (!MChatApplication.getInstance().ready){
			AppUtils.registerJPushAppId();
		}
	}

	/**
	 * Must run before anything else touches these fields. Tab indexes given to TabClickListener
	 * match positions in fragments. The title-bar views share this activity as listener, and
	 * onClick tells them apart by view id.
	 */
	private void findViews() {
		// TextView
		homeLabel = (TextView) findViewById(R.id.main_homepage_tv);
		cartLabel = (TextView) findViewById(R.id.main_shoppingcart_tv);
		mineLabel = (TextView) findViewById(R.id.main_mine_tv);
		categoryLabel = (TextView) findViewById(R.id.tv_product_category);

		// ImageView
		homeIcon = (ImageView) findViewById(R.id.main_homepage_image);
		cartIcon = (ImageView) findViewById(R.id.main_shoppingcart_image);
		mineIcon = (ImageView) findViewById(R.id.main_mine_image);
		categoryIcon = (ImageView) findViewById(R.id.iv_product_category);

		// LinearLayout
		homeLayout = (LinearLayout) findViewById(R.id.main_homepage_layout);
		cartLayout = (LinearLayout) findViewById(R.id.main_shoppingcart_layout);
		mineLayout = (LinearLayout) findViewById(R.id.main_mine_layout);
		categoryLayout = (LinearLayout) findViewById(R.id.ll_product_category);

		titleLayout = (RelativeLayout) findViewById(R.id.main_layout_title);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_main_root);

		// Tab
		homeLayout.setOnClickListener(new TabClickListener(0));
		categoryLayout.setOnClickListener(new TabClickListener(1));
		cartLayout.setOnClickListener(new TabClickListener(2));
		mineLayout.setOnClickListener(new TabClickListener(3));

		// 公共Title
		titleText = (TextView) findViewById(R.id.top_title_name);
		searchLayout = (LinearLayout) findViewById(R.id.top_serch_layout);
		searchEdit = (EditText) findViewById(R.id.search_top_edit);
		searchLayout.setOnClickListener(this);
		searchEdit.setOnClickListener(this);
		searchImage = (ImageView) findViewById(R.id.top_titlt_search_img);
		searchImage.setVisibility(View.VISIBLE);
		rightIconLayout = (LinearLayout) findViewById(R.id.ll_right_icon_layout);
		rightIconLayout.setVisibility(View.GONE);
		screenImage = (ImageView) findViewById(R.id.top_titlt_screen_img);
		screenImage.setVisibility(View.VISIBLE);
		rightText = (TextView) findViewById(R.id.tv_right_text2);
		mineDotImage = (ImageView) findViewById(R.id.main_mine_dot_iv);
		searchImage.setOnClickListener(this);
		rightIconLayout.setOnClickListener(this);
		screenImage.setOnClickListener(this);
	}

	/**
	 * Captures a fixed tab index that must be a valid position in fragments.
	 */
	public class TabClickListener implements View.OnClickListener {

		private int tabIndex = 0;

		public TabClickListener(int i) {
			this.tabIndex = i;
		}

		@Override
		public void onClick(View v) {
			selectTab(tabIndex);
		}
	}
	
	/**
	 * Insertion order fixes each fragment's tab index, so reordering these adds changes what every
	 * tab shows.
	 */
	private void initFragments() {
		fragments = new ArrayList<>();
		contentFragment = new ContentFragment();
		categoryFragment = ProductCategoryFragment.newInstance();
		cartFragment = ShoppingCartFragment.newInstance();
		mineFragment = MineFragment.newInstance();
		fragments.add(contentFragment);
		fragments.add(categoryFragment);
		fragments.add(cartFragment);
		fragments.add(mineFragment);
	}

	/**
	 * Splits the screen width into four equal tabs: 1080 px gives 270, 540 and 810. The cast
	 * truncates, so 1081 px gives 270.25, which becomes 270.
	 */
	private void computeTabOffsets() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		this.homeTabOffset = (int) (screenWidth / 4d);
		this.categoryTabOffset = 2 * this.homeTabOffset;
		this.cartTabOffset = 3 * this.homeTabOffset ;
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> permissions) {

	}

	/**
	 * Only a camera denial produces a dialog; a storage denial passes silently.
	 */
	@Override
	public void onPermissionsDenied(int requestCode, List<String> permissions) {
		for (String name : permissions) {
			if (name.equals(Manifest.permission.CAMERA)) {
				AppUtils.showPermissionDialog(MainActivity.this, getString(R.string.camera_permissions));
			}
		}
	}

	/**
	 * The filter icon and right layout open the delivery-place popup below the title bar, but only
	 * on the home tab. Tapping the search field or its layout opens the search screen, while
	 * top_titlt_search_img starts the QR scanner.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_titlt_screen_img:
			case R.id.ll_right_icon_layout:
				if (currentTab == 0) {
					ScreenPopWindow screenPopWindow = new ScreenPopWindow(this, deliveryPlace);
					screenPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					Log.i("msg", ">>>>>>>>>>>>>>>strresult==========" + deliveryPlace);
					screenPopWindow.showAsDropDown(titleLayout);
				}
				break;
			case R.id.search_top_edit:
			case R.id.top_serch_layout:
				Intent searchIntent = new Intent(context, ProductSearchActivity.class);
				startActivity(searchIntent);
				break;
			case R.id.top_titlt_search_img:
				scanQrCode();
				break;
			default:
				break;
		}
	}

	/**
	 * Broadcasts RECEIVER_REFRESH_HOMPAGER, which is not among the actions this activity's own
	 * receiver listens for.
	 */
	public void setDeliveryPlace(String deliveryPlace) {
		this.deliveryPlace = deliveryPlace;
		sendBroadcast(new Intent(Constant.ConstantStaticTag.RECEIVER_REFRESH_HOMPAGER));
		LogUtils.log("msg", ">>>>>>>>>>>>>>result====" + this.deliveryPlace);
	}

	/**
	 * The annotation code 16 equals the request code passed to requestPermissions below. The
	 * scanner is started with 9998, which onActivityResult matches.
	 */
	@MethodCode(code = 16)
	public void scanQrCode() {
		if (PermissionHelper.hasPermissions(this, Manifest.permission.CAMERA)) {
			Intent sm_result_intent = new Intent(this, MipcaActivityCapture.class);
			sm_result_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			sm_result_intent.putExtra("from_where", "com.cnmobi.ui.MainActivity");// MainActivity
			startActivityForResult(sm_result_intent, 9998);
			return;
		}
		PermissionHelper.requestPermissions(this, getString(R.string.hint_is_allow_camera), 16, new String[]{Manifest.permission.CAMERA});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("Tracer","响应============"+"MainActivity");
		// Only a successful result for request 9998 is handled; the extras are expected to carry a
		// non-null "result" string.
		if (requestCode == 9998 && resultCode == RESULT_OK) {
			scanResult = data.getExtras().getString("result").trim();
			if (scanResult.startsWith("http")) {
				// 只对本站地址附加登录参数
				Uri scanned = Uri.parse(scanResult);
				// Login parameters are appended only for http or https links on the one fixed
				// host. A link ending in ".aspx" gets "?OpenRaiskid=1&InfoID=…". Others get "?"
				// when they have no query and "&" when they do, e.g. "…/p?id=5" becomes
				// "…/p?id=5&OpenRaiskid=1&…". Other hosts open unchanged.
				if (("http".equals(scanned.getScheme()) || "https".equals(scanned.getScheme())) && "mall.example".equals(scanned.getHost())) {
					if (scanResult.endsWith(".aspx")) {
						scanResult = scanResult + "?OpenRaiskid=1&InfoID=" + LoginInfo.getInstance().InfoID + "&LoginKey=" + LoginInfo.getInstance().LoginKey;
					} else {
						scanResult = scanResult + (scanned.getQuery() == null ? "?" : "&") + "OpenRaiskid=1&InfoID=" + LoginInfo.getInstance().InfoID + "&LoginKey=" + LoginInfo.getInstance().LoginKey;
					}
				}
				Log.i("Tracer","扫一扫打开====="+"1=====");
				Intent intent = new Intent("android.intent.action.VIEW");
				Uri content_url = Uri.parse(scanResult);
				intent.setData(content_url);
				startActivity(intent);
			} else if (scanResult.startsWith("www")) {
				scanResult = "http://" + scanResult;
				Intent intent = new Intent("android.intent.action.VIEW");
				Uri content_url = Uri.parse(scanResult);
				Log.i("Tracer","扫一扫打开======"+"2"+"===="+scanResult);
				intent.setData(content_url);
				startActivity(intent);
			} else {
				Toast.makeText(context, getString(R.string.sm_result) + scanResult, Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Every tab is reset to gray and unpressed first, so exactly one ends up highlighted. Only
	 * home shows the title bar, with search, filter and the R.string.saixuan label; the other tabs
	 * hide the whole bar. An index outside 0..3 matches no case, and fragments.get then throws
	 * IndexOutOfBoundsException.
	 */
	private void selectTab(int i) {
		// 设置底部字符串
		homeLabel.setTextColor(resources.getColor(R.color.gray));
		homeIcon.setBackgroundResource(R.mipmap.main_home_numol);
		categoryLabel.setTextColor(resources.getColor(R.color.gray));
		categoryIcon.setBackgroundResource(R.mipmap.ic_product_category_invalid);
		cartLabel.setTextColor(resources.getColor(R.color.gray));
		cartIcon.setBackgroundResource(R.mipmap.main_shopcat_numol);
		mineLabel.setTextColor(resources.getColor(R.color.gray));
		mineIcon.setBackgroundResource(R.mipmap.main_my_numol);

		switch (i) {
			case 0:
				homeLabel.setTextColor(resources.getColor(R.color.red_wish_list));
				homeIcon.setBackgroundResource(R.mipmap.main_home_press);
				searchLayout.setVisibility(View.VISIBLE);
				searchImage.setVisibility(View.VISIBLE);
				screenImage.setVisibility(View.VISIBLE);
				rightText.setVisibility(View.VISIBLE);
				rightText.setText(getString(R.string.saixuan));
				titleText.setVisibility(View.GONE);
				titleLayout.setVisibility(View.VISIBLE);
				break;
			case 1:
				titleLayout.setVisibility(View.GONE);
				categoryLabel.setTextColor(resources.getColor(R.color.red_wish_list));
				categoryIcon.setBackgroundResource(R.mipmap.ic_product_category_valid);

				break;

			case 2:
				titleLayout.setVisibility(View.GONE);
				cartLabel.setTextColor(resources.getColor(R.color.red_wish_list));
				cartIcon.setBackgroundResource(R.mipmap.main_shopcat_press);
				break;
			case 3:
				titleLayout.setVisibility(View.GONE);
				mineLabel.setTextColor(resources.getColor(R.color.red_wish_list));
				mineIcon.setBackgroundResource(R.mipmap.main_my_press);
				break;
			default:
				break;
		}

		// A fragment is added on first visit and only shown afterwards; selecting the current tab
		// again skips the transaction.
		Fragment to = fragments.get(i);

		if (currentFragment != to) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if (!to.isAdded())
				fragmentTransaction.hide(currentFragment)
						.add(R.id.fragment_container, to).commit();
			else
				fragmentTransaction.hide(currentFragment).show(to).commit();
			currentFragment = to;
		}

		// Updated after the swap, so currentTab always names the fragment now visible.
		currentTab = i;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coupons are checked only for a ready user; cache timestamps are checked on every resume.
		if (MChatApplication.getInstance().ready){
			clearUserState();
			loadCoupon();
		}
		checkCacheTimes();
		String time = AppPrefs.getConfig().getStringOrEmpty("daytime");
		// "daytime" is written only when an optional update dialog appears, so the version check
		// is skipped for the rest of that day; a forced update is checked on every resume.
		if(!AppUtils.isSameDayOrFalse(time)){
			checkVersionUpdate(ApiUrls.appUpdateUrl);
		}
	}

	/**
	 * The popup appears when the request succeeds with an activity model whose id differs from the
	 * stored "Gouponid", which defaults to 0. Example: stored 0 and server id 12 shows it and
	 * stores 12; on the next resume, id 12 is skipped.
	 */
	private void loadCoupon() {
		String	url = ApiUrls.activityCardUrl+ ApiUtils.buildLoginParams();
		LogUtils.log("msg",">>>>>>.》》》》》====" + url);
		HttpManager.getInstance();
		HttpManager.getWithCallBack(url,new CallBack<MainCouponBean>() {

			@Override
			public void onSuccess(HttpResponseEntity entity, MainCouponBean bean) {
				handleCoupon(entity,bean);
			}

			public void handleCoupon(HttpResponseEntity entity, MainCouponBean bean) {
				if(bean!=null && bean.isIsSuccess() && bean.getTypes().getActivityModel()!=null && AppPrefs.getConfig().getInt("Gouponid",0)!=bean.getTypes().getActivityModel().getId()){
					showCouponPopup(bean.getTypes().getActivityModel());
				}
			}

			@Override
			public void onError(HttpResponseEntity response) {
			}
		});
	}

	private void showCouponPopup(MainCouponBean.TypesBean.ActivityModelBean bean) {
		// The id is saved before display, so each coupon appears at most once even if the popup is
		// dismissed at once.
		AppPrefs.getConfig().putInt("Gouponid",bean.getId());
		// On reuse, only the image is refreshed, and release builds load it from the URL.
		if (couponPopup != null) {
			if (!BuildConfig.BUILD_TYPE.equals("debug")) {
				((SoleImageView) couponPopup.getContentView().findViewById(R.id.iv_activity_guide)).setImageUrl(bean.getActivityImg());
			}
			couponPopup.showAtLocation(getRootLayout(), Gravity.CENTER, 0, 0);
			return;
		}
		final View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.popup_guide_activity, null);
		SoleImageView imgUrl=(SoleImageView) view.findViewById(R.id.iv_activity_guide);
		// Debug builds show a bundled image instead of loading the URL.
		if(BuildConfig.BUILD_TYPE.equals("debug")){
			imgUrl.setBackgroundResource(R.mipmap.bg_my_bonus_top);
		}else {
			imgUrl.setImageUrl(bean.getActivityImg());
		}
		view.findViewById(R.id.iv_right_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				couponPopup.dismiss();
			}
		});
		view.findViewById(R.id.iv_activity_guide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				couponPopup.dismiss();
				Intent intent = new Intent(MainActivity.this.context, MyCouponActivity.class);
				MainActivity.this.context.startActivity(intent);
			}
		});
		// A full-screen focusable popup; the close icon dismisses it, and tapping the image
		// dismisses it and opens the coupon list.
		couponPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		couponPopup.setTouchable(true);
		couponPopup.showAtLocation(getRootLayout(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Only the first list entry drives the dialog, and the button color is prefixed with "#". An
	 * IsForce of 0 makes it cancelable and stamps today's date; any other value makes it
	 * impossible to cancel.
	 */
	private void showUpdateDialog(List<VersionInfoBean.TypesBean.ListBean> versionBean){
		updateDialog = new UpdateVersionDialog(this);
		updateDialog.setMessage(versionBean.get(0).getContents());
		updateDialog.setSingBtnTextColor("#" + versionBean.get(0).getBtnColor());
		updateDialog.setTopImage(versionBean.get(0).getImg());
		if(versionBean.get(0).getIsForce()==0){
			String time = AppUtils.currentDateDot();
			AppPrefs.getConfig().putString("daytime",time);
			updateDialog.setCanceledOnTouchOutside(true);
			updateDialog.setCancelable(true);
		}else{
			updateDialog.setCanceledOnTouchOutside(false);
			updateDialog.setCancelable(false);
		}
		updateDialog.setOperationListener(new UpdateVersionDialog.OnOperationListener() {
			@Override
			public void onSingClick() {
				// If no app handles the store link, startActivity throws and a toast is shown; the
				// dialog is dismissed either way.
				try {
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
							+ getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(
							MainActivity.this,
							getString(R.string.score_notife),
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				updateDialog.dismiss();
			}
		});
		updateDialog.show();
	}

	/**
	 * The online version is compared with the installed one. A compareVersions result of zero or
	 * below stops here, and only a positive result continues. Because updateDialog is never reset
	 * to null, at most one update dialog appears per activity instance.
	 */
	private void checkVersionUpdate(String updateUrl) {
		String url = updateUrl + "&ostype=0";
		HttpManager.getInstance();
		HttpManager.getWithCallBack(url,new CallBack<VersionInfoBean>() {

			@Override
			public void onSuccess(HttpResponseEntity entity, VersionInfoBean updateInfo) {
				handleVersionInfo(entity,updateInfo);
			}

			public void handleVersionInfo(HttpResponseEntity entity, VersionInfoBean updateInfo) {
				if(updateInfo!=null && updateInfo.isIsSuccess() && updateInfo.getTypes()!=null &&
						updateInfo.getTypes().getList()!=null && updateInfo.getTypes().getList().size()>0){
					String onLineVersion=updateInfo.getTypes().getList().get(0).getAndroidver();
					String currentVersion=DateTimeUtils.getAppVersion(MainActivity.this);
					if(AppUtils.compareVersions(onLineVersion, currentVersion)<=0) return;
					if(updateDialog == null){
						showUpdateDialog(updateInfo.getTypes().getList());
					}
				}
			}

			@Override
			public void onError(HttpResponseEntity response) {

			}
		});

	}

	/**
	 * Reports the device for a user who is not ready. A code of "200" ends the chain. Any other
	 * code schedules another call after 15 seconds while the user is still not ready. An empty
	 * body, bad JSON or onError ends without a retry.
	 */
	private void checkAppStatus() {
		LogUtils.log("msg",">>>>>>>>>>>>>>>==xyz===" + DeviceUtils.getDeviceId(this));
		String url = ApiUrls.noLoginRecordUrl + "&deviceId=" + DeviceUtils.getDeviceId(this) + "&device=" + URLEncoder.encode(android.os.Build.MODEL).trim() + "&channel=android&appVersion="+ AppUtils.getPackageVersion(this).trim();
		HttpManager.getInstance();
		HttpManager.getWithCallBack(url,new CallBack<String>() {

			@Override
			public void onSuccess(HttpResponseEntity entity, String response) {
				handleAppStatus(entity,response);
			}

			public void handleAppStatus(HttpResponseEntity entity, String response) {
				if(response==null || response.equals("")) return;
				try {
					JSONObject json = new JSONObject(response);
					if(json.optString("code").equals("200")){
						
					}else{
						// 未成功时15秒后重试
						new android.os.Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if(!MChatApplication.getInstance().ready){
									checkAppStatus();
								}
							}
						},15*1000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(HttpResponseEntity response) {
			}
		});
	}

	/**
	 * Each entry's server update time is compared with the time last stored under its interface
	 * type. A stored value that is not older skips the entry. An empty stored value, as on first
	 * run, always counts as changed.
	 */
	private void checkCacheTimes() {
		HttpManager.getWithCallBack(ApiUrls.cacheVersionUrl, new CallBack<CacheTimeBean>() {

			@Override
			public void onSuccess(HttpResponseEntity entity, CacheTimeBean bean) {
				handleCacheTimes(entity, bean);
			}

			public void handleCacheTimes(HttpResponseEntity entity, CacheTimeBean bean) {
				if (bean != null && bean.getTypes() != null && bean.getTypes().getData() != null && bean.getTypes().getData().size() > 0) {
					for (CacheTimeBean.TypesBean.DataBean cache : bean.getTypes().getData()) {
						String lastCacheTime = AppPrefs.getConfig().getStringOrEmpty(cache.getInterfaceType());
						if (!TextUtils.isEmpty(lastCacheTime) && ApiUtils.parseDateTime(cache.getLastUpdateTime()) <= ApiUtils.parseDateTime(lastCacheTime)) {
							//no more newer version contents, just continue;
							continue;
						}
						//save update time first.
						AppPrefs.getConfig().putString(cache.getInterfaceType(), cache.getLastUpdateTime());

						onCacheTypeChanged(cache.getInterfaceType());
					}
				}
			}

			@Override
			public void onError(HttpResponseEntity response) {

			}
		});
	}

	/**
	 * Only "HQYH" leads to a reload, via loadBankList; every other type is only recorded in prefs
	 * by checkCacheTimes.
	 */
	private void onCacheTypeChanged(String type){
		if("HQYH".equals(type)){
			loadBankList();
		}else if(!"HQGJ".equals(type)){
			"HQKDGS".equals(type);
		}
	}

	/**
	 * Page size 10000 pulls the whole list in one request; an empty or missing list leaves BankDao
	 * untouched.
	 */
	private void loadBankList() {
		String url = ApiUrls.bankListUrl + ApiUtils.buildLoginParams() + "&PageIndex=1&PageSize=10000";
		HttpManager.getWithCallBack(url, new CallBack<BankListBean>() {
			@Override
			public void onSuccess(HttpResponseEntity entity, BankListBean result) {
				handleBankList(entity, result);
			}

			public void handleBankList(HttpResponseEntity entity, BankListBean result) {
				if (result != null && result.getTypes() != null && result.getTypes().getList() != null &&  result.getTypes().getList().size() > 0) {
					List<BankBean> list = result.getTypes().getList();
					BankDao.getInstance().saveAll(list);
				}
			}

			@Override
			public void onError(HttpResponseEntity response) {

			}
		});
	}

	/**
	 * A type of 1 hides the filter icon; any other value shows it.
	 */
	public void updateScreenIcon(int type){
		if (type == 1){
			screenImage.setVisibility(View.GONE);
		}else {
			screenImage.setVisibility(View.VISIBLE);
		}
	}

	public String getDeliveryPlace() {
		return deliveryPlace;
	}



	/**
	 * Fired by the "loginConnect" EventBus tag. It binds the connector, sends auth and fetches
	 * offline messages, then tells the cart and home page to refresh.
	 */
	@Subscriber(tag = "loginConnect")
	private void loginConnect(String noObjectPost) {
		bindConnectorService();
		refreshUserSession();
		sendBroadcast(new Intent(Constant.ConstantStaticTag.RECEIVER_REFRESH_SHOPCAIT_TOP));
		sendBroadcast(new Intent(Constant.ConstantStaticTag.RECEIVER_REFRESH_HOMPAGER));
	}

	/**
	 * Fired by the "loginOut" tag, which onMessageReceived also posts. It clears the stored push
	 * ID before registering it again, then refreshes the cart label.
	 */
	@Subscriber(tag = "loginOut")
	private void loginOut(String nnoObjectPost) {
		AppUtils.updateJPushId("");
		AppUtils.registerJPushAppId();
		sendBroadcast(new Intent(Constant.ConstantStaticTag.RECEIVER_REFRESH_SHOPCAIT_TOP));//更新
	}

	/**
	 * Request code 2 matches the annotation. Once the permission is held, the cache directory is
	 * ensured, and release builds install the crash handler.
	 */
	@MethodCode(code = 2)
	public void requestStoragePermission() {
		storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
		if (PermissionHelper.hasPermissions(this, storagePermissions)) {
			FileUtils2.ensureDir(Constant.CACHE_DIR);
			if (BuildConfig.BUILD_TYPE.equals("release")) {//只在发行版
				Ft_CrashHandler.getInstance().init(getApplicationContext());//异常处理
			}
		} else {
			PermissionHelper.requestPermissions(this, getString(R.string.hint_lost_some_permission), 2, storagePermissions);
		}
	}

	//增加运行时权限，必须的加上
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands results to PermissionHelper with this activity as the callbacks object for
		// onPermissionsGranted and onPermissionsDenied.
		PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	private void clearUserState() {
	}

	/**
	 * Sends auth for the stored user over the connector, then asks the server whether offline
	 * messages are waiting; runs after each successful connection and after login.
	 */
	private void refreshUserSession() {
		User user = UserManager.getInstance().getUser();
		MChatApplication.getInstance().sendAuth(user);
		syncOfflineMessages();
	}

	@Override
	public void onConnectionSucceed() {
		refreshUserSession();
	}

	/**
	 * A retry is scheduled only while the network is up. Removing message 2 first keeps one
	 * pending retry, so three failures within three seconds give one retry three seconds after the
	 * last.
	 */
	@Override
	public void onConnectionFailed(Exception e) {
		if (DateTimeUtils.isNetworkAvailable(this)) {
			connectHandler.removeMessages(2);
			connectHandler.sendEmptyMessageDelayed(2, 3000);
		}
		super.onConnectionFailed(e);
	}

	@Override
	public void onNetworkChanged(NetworkInfo info) {
		Log.i("Tracer", "网络变化============" + info);
		// Any non-null network info while disconnected schedules a retry; the handler checks the
		// ready flag again before connecting.
		if (info != null && !CIMConnectorManager.getManager(this).isConnected()) {
			connectHandler.removeMessages(2);
			connectHandler.sendEmptyMessageDelayed(2, 3000);
		}
	}

	@Override
	public void onConnectionClosed() {
		// Requires connectorService to be non-null, because the handler calls connect on it.
		if (DateTimeUtils.isNetworkAvailable(this) && connectorService != null) {
			connectHandler.removeMessages(2);
			connectHandler.sendEmptyMessageDelayed(2, 3000);
		}
	}

	@Override
	public void onSentFailed(Exception e, SentBody originalRequest) {
		if (DateTimeUtils.isNetworkAvailable(this) && !CIMConnectorManager.getManager(this).isConnected()) {
			connectHandler.removeMessages(2);
			connectHandler.sendEmptyMessageDelayed(2, 3000);
		}
	}

	/**
	 * The login name is appended directly to the URL. A response of "1" marks pending offline
	 * messages: the message list is flagged for refresh, "notice.send.loadmsg" is broadcast, the
	 * unread count is recomputed and a sync task starts.
	 */
	private void syncOfflineMessages() {
		LogUtils.log("msg","url======"+ApiUrls.offlineMessagesUrl + LoginInfo.getInstance().LoginName);
		HttpManager.getWithCallback(ApiUrls.offlineMessagesUrl + LoginInfo.getInstance().LoginName, new ResultCallback() {
			@Override
			public void onResult(HttpResponseEntity entity, Object response) {
				if (entity.responseCode == 1) {
					String result = (String) response;
					if (result.equals("1")) {//有离线消息
						Log.i("Tracer", "获取离线消息返回==========");
						MessageListActivity.needRefresh = true;
						context.sendBroadcast(new Intent("notice.send.loadmsg"));
						unreadMessageCount = MessageDao.getInstance().countUnread();
						AppUtils.startSyncTask();
					}
				}
			}
		});
	}

	public void selectHomeTab() {
		selectTab(0);
	}

	@Override
	public void onMessageReceived(Message message) {
		super.onMessageReceived(message);
		// Messages with an empty receiver, or addressed to a different login name, are ignored
		// after the base class has seen them.
		if (TextUtils.isEmpty(message.getReceiver()))
			return;
		if (!message.getReceiver().equals(LoginInfo.getInstance().LoginName))
			return;

		// Type "999" clears the ready flag and login data, posts the loginOut event (handled by
		// loginOut in this class) and loginAlready, nulls the key and shows a notice that either
		// button closes.
		if(message.getType().trim().equals("999")){

			MChatApplication.getInstance().ready = false;
			LoginInfo.LogoutClear();
			EventBus.getDefault().post("", "loginOut");
			EventBus.getDefault().post("", "loginAlready");
			LoginInfo.getInstance().LoginKey = null;
			final CustomDialog dialog = new CustomDialog(this, true);
			dialog.setMessage(getResources().getString(R.string.login_other));
			dialog.setOperationListener(new CustomDialog.OnOperationListener() {
				@Override
				public void onLeftClick() {
					dialog.dismiss();
				}

				@Override
				public void onRightClick() {
					dialog.dismiss();
				}
			});
			dialog.show();
			return;
		}

		// Any other message for this user recomputes the unread count and flags the message list
		// for refresh.
		unreadMessageCount = MessageDao.getInstance().countUnread();
		AppUtils.startSyncTask();
		MessageListActivity.needRefresh = true;
	}

	/**
	 * Anchor view for the coupon popup.
	 */
	public RelativeLayout getRootLayout() {
		return rootLayout;
	}

	@Override
	public void onBackPressed() {
		// Back closes an open update dialog before the exit logic runs.
		if (updateDialog!=null && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}

		//exit indicator
		if (!exitPending) {
			Toast.makeText(this, getString(R.string.exit_out_title),
					Toast.LENGTH_SHORT).show();
			exitPending = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						exitPending = false;
					}
				}
			}).start();
		} else {
			// A second press within the window ends the process through System.exit, so
			// onDestroy's unbinding and unregistering do not run.
			UserDetailDao.releaseInstance();
			System.exit(0);
		}
	}

	@Override
	public void onDestroy() {
		UserDetailDao.releaseInstance();
		unbindService(connectorConnection);
		unregisterReceiver(refreshReceiver);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Both fragments are created in initFragments, so this works any time after onCreate.
	 */
	public void notifyFragments(int type) {
		contentFragment.onTabChanged(type);
		mineFragment.setSignInStatusVisibility(type);
	}
}
