/*
 * Shows one store's detail screen: logo, name, address, description, a brand grid and a swipeable
 * image strip with up to ten position dots, plus buttons to call the store, open a fuller detail
 * screen, or share it. onCreate records whether a network is present, prepares the WeChat and
 * Weibo clients and two image loaders, then init wires the views and starts one background loader.
 * Online, the loader posts the store id to the server and caches the result through the DAOs;
 * offline, it reads the cached store from the local database. Either loader replaces the shared
 * storeDetail field and posts SUCCESS or FAILED to a Handler, which fills the views on the UI
 * thread and closes the loading dialog.
 */
package com.xs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.xs.adapter.PpPpAdapter;
import com.xs.adapter.SlidePageAdapter;
import com.xs.dao.BussinessTypeStoreDao;
import com.xs.dao.StoreBrandDao;
import com.xs.listener.TitleButClickListener;
import com.xs.model.ImagePic;
import com.xs.model.StoreBrand;
import com.xs.model.StoreDetail;
import com.xs.util.AccessTokenKeeper;
import com.xs.util.AsynImageLoader;
import com.xs.util.Constance;
import com.xs.util.FileUtil;
import com.xs.util.MyApplication;
import com.xs.util.NetworkCheck;
import com.xs.util.PingYinUtil;
import com.xs.util.ServerURL;
import com.xs.util.ToastPromopt;
import com.xs.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lint warnings are suppressed for the non-static Handler subclass and for repeated findViewById
 * lookups.
 */
@SuppressLint({ "HandlerLeak", "CutPasteId" })
public class SJSjDetailActivity extends Activity {

	// Inflates one slide page per store image inside the handler.
	private LayoutInflater inflater;

	// The ten indicator views, in page order; pages past the tenth have no dot.
	private List<View> dots;

	ViewPager viewPager;

	Context context;

	// Backs the brand grid with storeBrandList, which the handler refills in place before calling
	// notifyDataSetChanged.
	PpPpAdapter adapter;

	// Pager adapter over viewPageList; the handler clears and refills that same list instance, so
	// the adapter keeps seeing current pages.
	SlidePageAdapter myAdapter;

	// 分享微信
	private IWXAPI api;

	// 自定义弹出框
	PopupWindow pop = null;
	// The inflated pop_view layout holding the share and cancel buttons; initPopupWindow must
	// create it before setupViews looks up the share buttons in it.
	View view;
	Button xlwbButton, wxhyButton, wxpyqButton;

	Button qxfx;

	// Comes from the "storeId" extra, or from the link's "sid" query parameter when the screen is
	// opened from a link.
	String storeId;
	String cateId;
	// Only ever read from the intent extras; it is appended to the WeChat share description.
	String majorBussiness;

	// Loaded from saved storage in onCreate and replaced by AuthListener after an authorization
	// completes.
	private Oauth2AccessToken mAccessToken;
	private WeiboAuth mWeiboAuth;
	// Created only when a Weibo share needs authorization; onActivityResult forwards results to it
	// only when it exists.
	private SsoHandler mSsoHandler;

	// 判断网络是否可用
	NetworkInfo networkInfo = null;

	// 进度条
	ProgressDialog progressDialog;
	// 更新UI进度条
	Handler handler;

	// 成功或失败标识
	private final int SUCCESS = 0;
	// Failure code; SUCCESS and FAILED are the only message codes the handler acts on.
	private final int FAILED = 1;

	// fxw opens the share popup, lxw places a call, and zkqw opens the full detail screen, all
	// through the shared listener.
	Button fxwButton;
	Button lxwButton;
	Button zkqwButton;

	// Opens SJActivity.
	Button zyButton;

	GridView gridView;

	ImageView logoImageView;
	TextView titleTextView;
	TextView addressTextView;
	TextView detailTextView;

	// Starts as an empty object so that click handlers have something to read before loading ends;
	// a loader thread then replaces it wholesale, and the handler reads it only after the matching
	// message arrives.
	StoreDetail storeDetail = new StoreDetail();
	// Holds one inflated view per store image, in the order of getImagePicsList.
	List<View> viewPageList = new ArrayList<View>();
	private List<StoreBrand> storeBrandList = new ArrayList<StoreBrand>();

	// Slide and logo images use separate loaders built with different constructor flags.
	private AsynImageLoader slideImageLoader;
	private AsynImageLoader logoImageLoader;

	byte[] fxByte;
	// Prefix of every share link: link = prefix + storeId + ServerURL.secondDomain, so store id
	// "42" gives "store36042" followed by the domain part.
	private final String fxUrlTitlePart = "store360";

	LinearLayout mainLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Network state is captured once here; init uses it to pick the loader, and the handler
		// uses it to decide whether images are fetched remotely. The share buttons check again on
		// every tap.
		networkInfo = NetworkCheck.check(SJSjDetailActivity.this);
		// 创建IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// 获取已经保存的token信息
		mAccessToken = AccessTokenKeeper.readAccessToken(this);

		slideImageLoader = new AsynImageLoader(false, this, true);
		logoImageLoader = new AsynImageLoader(true, this, false);

		// 创建微博授权实例
		mWeiboAuth = new WeiboAuth(SJSjDetailActivity.this,
				"YOUR_WEIBO_APP_KEY", "http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

		// Runs after the share clients and loaders exist, because init starts the loader thread
		// whose handler uses the loaders.
		init();

	}

	// The call order matters: initActivity finds the views and reads the extras, turnLinkToApp may
	// then override the ids, initGridView needs the gridView found earlier, and initPopupWindow
	// must create the popup view before setupViews.
	private void init() {
		setContentView(R.layout.activity_sj_sj_detail);
		// 注册回收
		MyApplication.getInstance().addActivity(this);
		
		// The application context is used for the DAOs and resources, including from the
		// background threads.
		context = getApplicationContext();
		initActivity();
		turnLinkToApp();
		initGridView();
		initPopupWindow();
		updateUIProgressHandle();
		// The handler must exist before either loader thread starts, since both post SUCCESS or
		// FAILED to it; it also dismisses this dialog in both cases.
		progressDialog = ProgressDialog.show(SJSjDetailActivity.this, "请稍等...",
				"数据正在加载中......", true);
		// The share buttons get their listeners only when a network was present at start; offline,
		// the popup still opens but its share buttons do nothing.
		if (networkInfo != null) {
			findStoreDetail();
			setupViews();
		} else {
			findStoreDetail2();
		}
	}

	// 自定义弹出框
	private void initPopupWindow() {
		view = getLayoutInflater().inflate(R.layout.pop_view, null);
		// An alpha of 150 out of 255 makes the popup background partly transparent.
		view.getBackground().setAlpha(150);
		qxfx = (Button) view.findViewById(R.id.fxqx);

		qxfx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		// Full width and content height; together with Gravity.BOTTOM in the fxw click, this shows
		// the popup as a bottom sheet.
		pop = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Lets a touch outside the popup dismiss it.
		pop.setOutsideTouchable(true);
	}

	// 调信息，分享微博、微信
	private void setupViews() {
		xlwbButton = (Button) view.findViewById(R.id.btnClear);
		wxhyButton = (Button) view.findViewById(R.id.btnSet);
		wxpyqButton = (Button) view.findViewById(R.id.btnHelp);

		// 分享微博
		xlwbButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The network is checked again on each tap, so sharing is refused when the
				// connection drops after load.
				networkInfo = NetworkCheck.check(SJSjDetailActivity.this);
				if (networkInfo == null) {
					ToastPromopt.showToastPromopt(SJSjDetailActivity.this,
							"网络不可用，暂时不能实现分享功能");
					return;
				}
				// The dialog is shown and dismissed within this same click.
				final ProgressDialog pd = ProgressDialog.show(
						SJSjDetailActivity.this, "请稍等...", "正在调用新浪微博......",
						true);
				// With no saved uid, the share first goes through SSO authorization, and
				// AuthListener opens the share screen on success; otherwise the share screen opens
				// at once.
				if (mAccessToken.getUid().equals("")) {

					mSsoHandler = new SsoHandler(SJSjDetailActivity.this,
							mWeiboAuth);
					mSsoHandler.authorize(new AuthListener());

				} else {
					Intent intent = new Intent(SJSjDetailActivity.this,
							SJSjDetailFXActivity.class);
					String msg = "";
					if (storeDetail != null) {
						msg = storeDetail.getStoreName() + "  http://"
								+ fxUrlTitlePart + storeDetail.getStoreId()
								+ ServerURL.secondDomain;
					}
					intent.putExtra("msg", msg);
					startActivity(intent);
				}

				pd.dismiss();
			}
		});

		// 分享微信朋友
		wxhyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				networkInfo = NetworkCheck.check(SJSjDetailActivity.this);
				if (networkInfo == null) {
					ToastPromopt.showToastPromopt(SJSjDetailActivity.this,
							"网络不可用，暂时不能实现分享功能");
					return;
				}
				// The app is registered with WeChat before every send.
				api.registerApp("YOUR_WECHAT_APP_ID");
				// 初始化一个WXWebpageObject，填写url
				WXWebpageObject webpage = new WXWebpageObject();
				String url = fxUrlTitlePart + storeDetail.getStoreId()
						+ ServerURL.secondDomain;
				webpage.webpageUrl = url;

				// 用WXWebpageObject对象初始化一个WXMediaMessage对象
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = storeDetail.getStoreName();
				String showDesc = "";
				showDesc = showDesc + "地址：" + storeDetail.getStoreAddr()
						+ "\n";
				showDesc = showDesc + "主营：" + majorBussiness;

				msg.description = showDesc;

				// The thumbnail comes from the cached logo file and falls back to the default logo
				// drawable when the file is missing or cannot be decoded.
				Bitmap bitmap = BitmapFactory.decodeFile(FileUtil
						.getFilePath(storeDetail.getStoreLogo()));
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.logodefault);
				}

				msg.thumbData = Util.bmpToByteArray(bitmap, true);

				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// Gives the request a tag of "webpage" followed by the current time in
				// milliseconds.
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// WXSceneSession sends the link to a single chat; the timeline button below uses
				// the same steps with WXSceneTimeline.
				req.scene = SendMessageToWX.Req.WXSceneSession;// 微信分享类型
				api.sendReq(req);
			}
		});

		// 分享微信朋友圈
		wxpyqButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				networkInfo = NetworkCheck.check(SJSjDetailActivity.this);
				if (networkInfo == null) {
					ToastPromopt.showToastPromopt(SJSjDetailActivity.this,
							"网络不可用，暂时不能实现分享功能");
					return;
				}
				api.registerApp("YOUR_WECHAT_APP_ID");
				// 初始化进度条
				final ProgressDialog pd = ProgressDialog.show(
						SJSjDetailActivity.this, "请稍等...", "正在调用微信......", true);
				// 初始化一个WXWebpageObject，填写url
				WXWebpageObject webpage = new WXWebpageObject();
				String url = fxUrlTitlePart + storeDetail.getStoreId()
						+ ServerURL.secondDomain;
				webpage.webpageUrl = url;

				// 用WXWebpageObject对象初始化一个WXMediaMessage对象
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = storeDetail.getStoreName();
				String showDesc = "";
				showDesc = showDesc + "地址：" + storeDetail.getStoreAddr()
						+ "\n";
				showDesc = showDesc + "主营：" + majorBussiness;

				msg.description = showDesc;

				Bitmap bitmap = BitmapFactory.decodeFile(FileUtil
						.getFilePath(storeDetail.getStoreLogo()));
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.logodefault);
				}
				msg.thumbData = Util.bmpToByteArray(bitmap, true);

				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// Posts to the timeline; otherwise this request is built exactly like the session
				// share above.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;// 微信分享类型
				api.sendReq(req);
				pd.dismiss();

			}
		});
	}

	private void initActivity() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		myAdapter = new SlidePageAdapter(viewPageList, this);
		viewPager.setAdapter(myAdapter);

		// Moves the highlight from the previously selected dot to the dot of the new page.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int oldPosition = 0;

			@Override
			public void onPageSelected(int position) {

				// oldPosition is the dot highlighted last; it starts at 0 to match the first page.
				// Pages past the ten dots have no dot to highlight.
				if (oldPosition < dots.size()) {
					dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
				}
				if (position < dots.size()) {
					dots.get(position).setBackgroundResource(R.drawable.dot_focused);
				}

				// Recorded even for pages without a dot, so the bounds checks above still hold on
				// the next change.
				oldPosition = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// A link opened from a browser carries no extras, so each missing one is null here;
		// storeId and cateId may be replaced next by turnLinkToApp.
		storeId = getIntent().getStringExtra("storeId");
		cateId = getIntent().getStringExtra("cateId");
		majorBussiness = getIntent().getStringExtra(
				"majorBussiness");

		gridView = (GridView) this.findViewById(R.id.sjSjJyppGradeView);

		fxwButton = (Button) this.findViewById(R.id.fxw);
		fxwButton.setOnClickListener(listener);
		lxwButton = (Button) this.findViewById(R.id.lxw);
		lxwButton.setOnClickListener(listener);

		zyButton = (Button) this.findViewById(R.id.zy_button);
		zyButton.setOnClickListener(listener);

		logoImageView = (ImageView) this.findViewById(R.id.logoImage);
		titleTextView = (TextView) this.findViewById(R.id.title_Text);
		addressTextView = (TextView) this.findViewById(R.id.address_Text);
		detailTextView = (TextView) this.findViewById(R.id.detail_Text);

		zkqwButton = (Button) this.findViewById(R.id.sjZkqw);
		zkqwButton.setOnClickListener(listener);

		// Ten dots are collected in page order; the handler makes one visible per loaded image, up
		// to ten.
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.v_dot0));
		dots.add(findViewById(R.id.v_dot1));
		dots.add(findViewById(R.id.v_dot2));
		dots.add(findViewById(R.id.v_dot3));
		dots.add(findViewById(R.id.v_dot4));
		dots.add(findViewById(R.id.v_dot5));
		dots.add(findViewById(R.id.v_dot6));
		dots.add(findViewById(R.id.v_dot7));
		dots.add(findViewById(R.id.v_dot8));
		dots.add(findViewById(R.id.v_dot9));
	}

	// 从链接打开时，取链接中的店铺id
	private void turnLinkToApp() {
		Intent i_getvalue = getIntent();
		String action = i_getvalue.getAction();
		// Only a VIEW intent carrying data overrides the ids; getQueryParameter gives null when
		// the link has no "sid".
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = i_getvalue.getData();
			if (uri != null) {
				storeId = uri.getQueryParameter("sid");
				// Link launches use category "-1", so the offline lookup and the cache writes for
				// them use that category.
				cateId = "-1";
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the popup so that its window is not left open after the activity ends.
		pop.dismiss();
			// Recycles each slide bitmap that is still live; any exception from an image, such as
			// a missing bitmap, is swallowed so the loop goes on.
			for (ImagePic ip : storeDetail.getImagePicsList()) {
				try {
					if (!ip.getBitmap().isRecycled()) {
						ip.getBitmap().recycle();
					}
						
				} catch (Exception e) {
					
				}
				
			}
	}

	/**
	 * 静态初始化GridView
	 */
	private void initGridView() {
		adapter = new PpPpAdapter(storeBrandList, context, this);
		gridView.setAdapter(adapter);

		// Item taps are accepted but do nothing.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
		
		// A fully transparent selector, so tapped grid items show no highlight.
		gridView.setSelector( new ColorDrawable(0));

	}

	// Posts store_id to ServerURL.sj_StoreDetail as UTF-8; a null response, a non-"0" code or any
	// exception posts FAILED.
	private void findStoreDetail() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					Map<String, Object> parmMap = new HashMap<String, Object>();
					parmMap.put("store_id", storeId);

					String returnJson = Constance.sendPost(
							ServerURL.sj_StoreDetail, parmMap, "utf-8");
					if (returnJson == null) {
						handler.sendEmptyMessage(FAILED);
					} else {
						Map<String, Object> returnMap = StoreDetail
								.parseJsonToObject(returnJson, context, storeId);
						// The server code is compared as the string "0"; any other value, or a
						// missing code, leads to FAILED.
						if (!returnMap.get("code").equals("0")) {
							handler.sendEmptyMessage(FAILED);
							return;
						}
						// storeDetail is replaced before SUCCESS is posted, so the handler reads
						// the server data. saveDataToDB then saves brands and description under the
						// same cateId and storeId that findStoreDetail2 reads when offline.
						storeDetail = (StoreDetail) returnMap.get("data");
						handler.sendEmptyMessage(SUCCESS);

						saveDataToDB();
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(FAILED);
				}
			}
		}).start();

	}

	// Offline path: reads the cached store by cateId and storeId and posts SUCCESS with whatever
	// the DAO returns.
	private void findStoreDetail2() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BussinessTypeStoreDao bussinessTypeStoreDao = new BussinessTypeStoreDao(
							context);
					storeDetail = bussinessTypeStoreDao.findBussinessTypeStore(
							cateId, storeId);
					handler.sendEmptyMessage(SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(FAILED);
				}
			}
		}).start();

	}

	// 更新UI进度条Handler
	private void updateUIProgressHandle() {
		// Created during onCreate, so it runs on the main thread, where the views may be touched.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SUCCESS:
					// The cached logo file is tried first; failing that, the logo is loaded
					// asynchronously when online, or the default drawable is shown when offline.
					Bitmap bitmap = BitmapFactory.decodeFile(FileUtil
							.getFilePath(storeDetail.getStoreLogo()));
					if (bitmap == null) {
						if (networkInfo != null) {
							logoImageLoader.showImageAsyn(logoImageView,
									storeDetail.getStoreLogo(),
									R.drawable.logodefault);
						} else {
							logoImageView.setImageBitmap(BitmapFactory
									.decodeResource(context.getResources(),
											R.drawable.logodefault));
						}
					} else {
						logoImageView.setImageBitmap(bitmap);
					}

					titleTextView.setText(storeDetail.getStoreName());
					addressTextView.setText("地址：" + storeDetail.getStoreAddr());
					detailTextView.setText(storeDetail.getStoreDesc());

					// clear and addAll keep the same list instance that the grid adapter holds.
					storeBrandList.clear();
					storeBrandList.addAll(storeDetail.getStoreBrandList());
					adapter.notifyDataSetChanged();

					// The slide pages are rebuilt from scratch on each SUCCESS, so stale pages are
					// dropped.
					viewPageList.clear();
					for (ImagePic ip : storeDetail.getImagePicsList()) {
						View view = inflater.inflate(
								R.layout.activity_sj_sj_detail_slide_titleimage,
								null);
						ImageView iv = (ImageView) view
								.findViewById(R.id.titleImage);
						if (networkInfo != null) {
							slideImageLoader.showImageAsyn(iv, ip.getUrl(),
									R.drawable.xxjs_default);
						} else {
							iv.setImageBitmap(BitmapFactory.decodeResource(
									context.getResources(),
									R.drawable.xxjs_default));
						}

						viewPageList.add(view);
					}

					myAdapter.notifyDataSetChanged();

					// Shows min(images, 10) dots; for example, 3 images make dots 0 to 2 visible.
					for (int i = 0; i < viewPageList.size() && i < dots.size(); i++) {
						dots.get(i).setVisibility(View.VISIBLE);
					}
					progressDialog.dismiss();
					break;
				case FAILED:
					progressDialog.dismiss();
					Toast.makeText(SJSjDetailActivity.this, "获取店铺详细信息失败",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	}

	// 保存店铺品牌到本地数据库
	private void saveDataToDB() {
		// Runs on its own thread after SUCCESS is posted, so the screen does not wait for the
		// cache writes. Failures are only printed; the handler is not told.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					String storeBrandString = "";
					StoreBrandDao sbd = new StoreBrandDao(context);
					// Counts brands, so that only the first id is written without a leading comma;
					// ids 3, 7, 9 give "3,7,9".
					int i = 0;

					for (StoreBrand sb : storeDetail.getStoreBrandList()) {
						if (i == 0) {
							storeBrandString = storeBrandString + sb.getBrandId();
						} else {
							storeBrandString = storeBrandString + ","
									+ sb.getBrandId();
						}
						i++;
						// The label is the upper-cased first letter of the name's pinyin, so a
						// name whose pinyin is "lining" gets "L". An empty pinyin makes substring
						// throw, and the outer catch then skips the remaining brands and the store
						// update.
						sb.setInitialLable( (PingYinUtil.getPingYin(sb.getBrandName()).substring(0,1).toUpperCase()));
						sb.setCateId(cateId);
						sbd.add(sb);
					}

					BussinessTypeStoreDao btsd = new BussinessTypeStoreDao(
							context);
					// Writes the description, the joined brand ids and the phone number into the
					// cached store row that findStoreDetail2 reads offline.
					btsd.updateBussinessTypeStore(cateId, storeId,
							storeDetail.getStoreDesc(), storeBrandString,
							storeDetail.getStoreTel());
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}).start();
	}

	// One listener serves four buttons, dispatching on the clicked view's id.
	private Button.OnClickListener listener = new Button.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent in;
			switch (v.getId()) {
			case R.id.sjZkqw:

				in = new Intent(SJSjDetailActivity.this,
						SJSjDetailXXActivity.class);
				in.putExtra("storeName", storeDetail.getStoreName());
				in.putExtra("storeDesc", storeDetail.getStoreDesc());
				in.putExtra("storeAddr", storeDetail.getStoreAddr());
				in.putExtra("storeLog", storeDetail.getStoreLogo());
				// Passes the activity's storeId field rather than the id inside storeDetail.
				in.putExtra("storeId", storeId);
				startActivity(in);
				// Build.VERSION.SDK is a string and is parsed as an integer; the custom transition
				// is applied only above API level 5.
				if (Integer.valueOf(Build.VERSION.SDK) > 5) {
					overridePendingTransition(R.anim.zoomoutbottomtotop,
							R.anim.zoomin);
				}
				break;
			case R.id.lxw:
				// Only a null phone number is refused; any other value is dialled as given.
				if (storeDetail.getStoreTel() == null) {
					ToastPromopt.showToastPromopt(SJSjDetailActivity.this, "该商家暂时未提供电话！");
					return;
				}
				// ACTION_CALL dials straight away instead of opening the dialer, which needs the
				// CALL_PHONE permission.
				Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ storeDetail.getStoreTel()));
				startActivity(it);
				break;
			case R.id.fxw:
				// Anchors the popup at the bottom of the window, using the ScrollView as the
				// parent view.
				pop.showAtLocation((View) findViewById(R.id.ScrollView),
						Gravity.BOTTOM, 0, 0);
				break;
			case R.id.zy_button:
				in = new Intent(SJSjDetailActivity.this, SJActivity.class);
				startActivity(in);
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Sets up the title bar again on every resume; the created listener object is not kept.
		new TitleButClickListener(this, 2, "商家详情");
	}

	// 构造唯一标识的数据传输
	private String buildTransaction(final String type) {
		// A null type gives only the millisecond count; otherwise the count is appended to the
		// type.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 微博认证授权回调类。 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack}
	 * 后， 该回调才会被执行。 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。 当授权成功后，请保存该 access_token、expires_in、uid
	 * 等信息到 SharedPreferences 中。
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
		if (mSsoHandler != null) {
			// Needed for the SSO flow, because AuthListener runs only after authorizeCallBack
			// receives this result.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	// Receives the outcome of the Weibo SSO started by the share button and, on success, continues
	// to the same share screen.
	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);

			// A parsed token can still be invalid; only a valid one is saved and used to open the
			// share screen.
			if (mAccessToken.isSessionValid()) {
				// 保存 Token 到 SharedPreferences
				AccessTokenKeeper.writeAccessToken(SJSjDetailActivity.this,
						mAccessToken);
				Toast.makeText(SJSjDetailActivity.this, "授权成功",
						Toast.LENGTH_SHORT).show();

				Intent intent = new Intent(SJSjDetailActivity.this,
						SJSjDetailFXActivity.class);
				String msg = "";
				// Builds the same share message as the already-authorized path in setupViews.
				if (storeDetail != null) {
					msg = storeDetail.getStoreName() + "  http://"
							+ fxUrlTitlePart + storeDetail.getStoreId()
							+ ServerURL.secondDomain;
				}
				intent.putExtra("msg", msg);
				startActivity(intent);

			} else {
				// 以下几种情况，您会收到 Code：
				// 1. 当您未在平台上注册的应用程序的包名与签名时；
				// 2. 当您注册的应用程序包名与签名不正确时；
				// 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					// Appends any error code from the result bundle so that it shows in the toast.
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(SJSjDetailActivity.this, message,
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancel() {
			// A cancelled authorization only shows a toast, and no share screen opens.
			Toast.makeText(SJSjDetailActivity.this, "取消授权", Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// Shows the SDK's exception message; the share is not retried.
			Toast.makeText(SJSjDetailActivity.this,
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

}
