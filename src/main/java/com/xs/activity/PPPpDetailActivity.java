/*
 * Shows one brand's detail screen: the brand's name, description, logo and country flag, plus two
 * swipeable pages, one listing brand pictures and one listing related stores. onCreate wires the
 * views, creates the handler and binds the two adapters over empty lists, then starts one worker
 * thread, which reads from the server when NetworkCheck returned a NetworkInfo and from the local
 * DAOs otherwise. Each loader hands its lists to the UI thread and then posts SUCCESS or FAILED.
 * The handler dismisses the progress dialog and fills the header from storeBrandList index 0.
 * After a server load, saveDataToDB writes the related stores and brand fields to local storage on
 * another thread.
 */
package com.xs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xs.adapter.PpPpDetailPpxqAdapter;
import com.xs.adapter.PpPpDetailXgsjAdapter;
import com.xs.adapter.SlidePageAdapter;
import com.xs.dao.BussinessTypeStoreDao;
import com.xs.dao.StoreBrandDao;
import com.xs.listener.TitleButClickListener;
import com.xs.model.BussinessTypeStore;
import com.xs.model.ImagePic;
import com.xs.model.StoreBrand;
import com.xs.util.AsynImageLoader;
import com.xs.util.Constance;
import com.xs.util.FileUtil;
import com.xs.util.MyApplication;
import com.xs.util.NetworkCheck;
import com.xs.util.ServerURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Suppresses the lint check on the anonymous Handler subclass that updateUIProgressHandle creates.
 */
@SuppressLint("HandlerLeak")
public class PPPpDetailActivity extends Activity {
	/**
	 * Assigned in updateUIProgressHandle before any loader thread starts, because those threads
	 * post SUCCESS or FAILED to it.
	 */
	Handler handler;
	/**
	 * Shown in onCreate and dismissed both by the handler and in onDestroy.
	 */
	ProgressDialog progressDialog;
	/**
	 * Sent to the server as brand_id and used with cateId for the local brand lookup and update.
	 */
	private String brandId;// 当前品牌id
	private String cateId;// 当前分类id
	// 分类标题
	TextView titleText;
	// 返回按钮
	Button fhBut;
	// 返回按钮监听器
	TitleButClickListener fhButClickListener;
	GridView gridView;
	/**
	 * Filled on SUCCESS from a locally stored logo file, from the async loader, or from the
	 * default drawable.
	 */
	ImageView ppLogImageView;
	TextView titleTextView;
	TextView detailTextView;
	/**
	 * gqImageView and gjTextView get the flag and country name chosen by the country-code chain in
	 * the handler.
	 */
	ImageView gqImageView;
	TextView gjTextView;
	/**
	 * Both list views live inside the inflated pager pages, not in the activity layout, so they
	 * are looked up on view1 and view2.
	 */
	ListView ppxqListView;
	ListView xgsjListView;
	LinearLayout ppxqLinearLayout;
	LinearLayout xgsjlLinearLayout;
	/**
	 * ppxqButton and xgsjButton act as tabs for the two pager pages; their backgrounds are swapped
	 * by both the page listener and the click listener.
	 */
	Button ppxqButton;
	Button xgsjButton;
	/**
	 * Opens the full-text screen, which needs the loaded brand.
	 */
	Button zkqwButton;
	private View view1, view2;// 需要滑动的页卡
	private LayoutInflater inflater;
	/**
	 * Page 0 is the picture list and page 1 the related-store list, matching the order in which
	 * the pages are added.
	 */
	ViewPager viewPager; // viewPager
	/**
	 * Both adapters keep the list instances they were given, so the loaders clear and refill
	 * imagePicList and bussinessTypeStoreList instead of replacing them.
	 */
	PpPpDetailXgsjAdapter xgsjAdapter;
	PpPpDetailPpxqAdapter ppxqAdapter;
	/**
	 * Application context, used for the adapters, the DAOs, resource decoding and parsing.
	 */
	Context context;
	/**
	 * These three lists are loaded on worker threads, changed only on the UI thread, and read by
	 * the adapters and the handler there.
	 */
	List<ImagePic> imagePicList = new ArrayList<ImagePic>();
	/**
	 * Holds the brand at index 0 once loaded; the server path swaps in a new list, the local path
	 * clears and adds. No adapter holds it, so swapping is enough.
	 */
	List<StoreBrand> storeBrandList = new ArrayList<StoreBrand>();
	/**
	 * Its order sets the order of the comma-joined store ids that saveDataToDB writes.
	 */
	List<BussinessTypeStore> bussinessTypeStoreList = new ArrayList<BussinessTypeStore>();
	/**
	 * Used only when the logo file cannot be decoded and a network was found.
	 */
	private AsynImageLoader asynImageLoader;
	/**
	 * SUCCESS and FAILED are the message "what" codes the loader threads send to the handler.
	 */
	private final int SUCCESS = 0;
	private final int FAILED = 1;
	/**
	 * Opens PPActivity.
	 */
	Button zyButton;
	// 网络状态
	NetworkInfo networkInfo = null;

	/**
	 * The order matters: the layout must be set before initActivity looks up views, the list views
	 * must exist before the adapters are bound, and the handler must exist before a loader thread
	 * can post to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 判断当前是否有网
		networkInfo = NetworkCheck.check(this);
		// Must come before initActivity, whose findViewById calls read this layout.
		setContentView(R.layout.activity_pp_pp_detail);
		MyApplication.getInstance().addActivity(this);
		context = getApplicationContext();
		this.asynImageLoader = new AsynImageLoader(true, this, false);
		// 初始化活动
		initActivity();
		// The dialog is shown before any load starts; the handler dismisses it on either SUCCESS
		// or FAILED.
		progressDialog = ProgressDialog.show(PPPpDetailActivity.this, "请稍等...",
				"数据正在加载中......", true);
		// Creates the handler before either loader starts, since the threads call
		// handler.sendEmptyMessage.
		updateUIProgressHandle();
		// Adapters are bound to the still-empty lists; the loaders fill those same lists later and
		// notify.
		initXgsjListView();
		initPpxqListView();
		// The network check is made once in onCreate, so a connection that changes later does not
		// switch the path.
		if (networkInfo != null) {
			findPPDetail();
		} else {
			findPPDetail2();
		}
	}

	/**
	 * 
	 * @Title: initActivity
	 * @Description: 初始化活动
	 * @return void
	 */
	private void initActivity() {
		// The starting intent must carry extras. A missing brandId key gives null, and
		// Integer.parseInt(null) then throws in findPPDetail, which ends in FAILED.
		brandId = this.getIntent().getExtras().getString("brandId");
		cateId = this.getIntent().getExtras().getString("cateId");
		fhBut = (Button) this.findViewById(R.id.fhBut);
		gridView = (GridView) this.findViewById(R.id.ppGradeView);
		// 获取固定标签
		titleText = (TextView) findViewById(R.id.titleDescribe);
		titleText.setText("品牌详情");
		// 添加返回按钮
		fhButClickListener = new TitleButClickListener(this);
		fhBut.setOnClickListener(fhButClickListener);
		titleTextView = (TextView) this.findViewById(R.id.title_Text);
		detailTextView = (TextView) this.findViewById(R.id.detail_Text);
		ppLogImageView = (ImageView) this.findViewById(R.id.ppLog);
		gqImageView = (ImageView) this.findViewById(R.id.gq_imageView);
		gjTextView = (TextView) this.findViewById(R.id.gj_textView);

		ppxqButton = (Button) this.findViewById(R.id.ppxqBut);
		xgsjButton = (Button) this.findViewById(R.id.xgsjBut);
		zkqwButton = (Button) this.findViewById(R.id.zkqwBut);
		// One shared listener serves all four buttons and dispatches on the view id.
		ppxqButton.setOnClickListener(listener);
		xgsjButton.setOnClickListener(listener);
		zkqwButton.setOnClickListener(listener);

		zyButton = (Button) this.findViewById(R.id.zy_button);
		zyButton.setOnClickListener(listener);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Pages are inflated without a parent; SlidePageAdapter receives them in the list below.
		view1 = inflater.inflate(R.layout.activity_pp_pp_detail_ppxq_slide,
				null);
		view2 = inflater.inflate(R.layout.activity_pp_pp_detail_xgsj_slide,
				null);

		ppxqListView = (ListView) view1.findViewById(R.id.pp_sj_ppxq_view);
		xgsjListView = (ListView) view2.findViewById(R.id.pp_sj_xgsj_view);

		// The add order fixes the page indices: view1 becomes 0 and view2 becomes 1, which
		// onPageSelected and the tab clicks rely on.
		List<View> viewPage = new ArrayList<View>();
		viewPage.add(view1);
		viewPage.add(view2);
		SlidePageAdapter myAdapter = new SlidePageAdapter(viewPage, this);
		viewPager.setAdapter(myAdapter);
		// Keeps the tab backgrounds in step when the user swipes; taps set the same backgrounds in
		// the click listener.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				// Page 0 pairs pp_ppxq02 with pp_xgsj01, page 1 the reverse, the same pairs the
				// ppxqBut and xgsjBut clicks set.
				if (position == 0) {

					ppxqButton.setBackgroundResource(R.drawable.pp_ppxq02);
					xgsjButton.setBackgroundResource(R.drawable.pp_xgsj01);
				} else if (position == 1) {
					ppxqButton.setBackgroundResource(R.drawable.pp_ppxq01);
					xgsjButton.setBackgroundResource(R.drawable.pp_xgsj02);
				}

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * 
	 * @Title: initXgsjListView
	 * @Description: 初始化相关商家列表
	 * @return void
	 */
	private void initXgsjListView() {
		// Backed by bussinessTypeStoreList itself, so a row position indexes that list directly in
		// the click handler below.
		xgsjAdapter = new PpPpDetailXgsjAdapter(bussinessTypeStoreList,
				context, this);
		xgsjListView.setAdapter(xgsjAdapter);
		xgsjListView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置列表项选中效果透明
		// 绑定监听器
		xgsjListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PPPpDetailActivity.this,
						SJSjDetailActivity.class);
				// The position is valid for the list because the list only changes on the UI
				// thread, immediately followed by notifyDataSetChanged.
				intent.putExtra("storeId", bussinessTypeStoreList.get(position)
						.getStoreId());
				// cateId is passed on with the store id to the store detail screen.
				intent.putExtra("cateId", cateId);
				startActivity(intent);
			}
		});
	}

	/**
	 * 
	 * @Title: initPpxqListView
	 * @Description: 初始化品牌相关图片
	 * @return void
	 */
	private void initPpxqListView() {
		// Backed by imagePicList itself, the list whose bitmaps onDestroy recycles.
		ppxqAdapter = new PpPpDetailPpxqAdapter(imagePicList, context, this);
		ppxqListView.setAdapter(ppxqAdapter);
		// 绑定监听器
		ppxqListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		ppxqListView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置列表项选中效果透明
	}

	/**
	 * 
	 * @Title: findPPDetail
	 * @Description: 从服务器获取品牌详情
	 * @return void
	 */
	private void findPPDetail() {
		// The network call and parsing run off the UI thread; list updates go through
		// runOnUiThread and the outcome through the handler.
		new Thread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				try {
					Map<String, Object> parmMap = new HashMap<String, Object>();
					// brandId must parse as an int. Otherwise the NumberFormatException is caught
					// below and FAILED is sent.
					parmMap.put("brand_id", Integer.parseInt(brandId));
					// A null reply is treated as a failure without parsing.
					String returnJson = Constance.sendPost(
							ServerURL.pp_ppDetail, parmMap, "utf-8");
					if (returnJson == null) {
						handler.sendEmptyMessage(FAILED);
					} else {
						// The parsed map is read for the keys code, brandPic, brandInfo and
						// storeRelated.
						Map<String, Object> returnMap = StoreBrand
								.parseJsonToObject2(returnJson,
										PPPpDetailActivity.this.context,
										PPPpDetailActivity.this.cateId,
										PPPpDetailActivity.this.brandId);
						// Only a "code" equal to the String "0" counts as success. Any other
						// value, or a missing code, leads to FAILED, the latter through the
						// exception caught below.
						if (!returnMap.get("code").equals("0")) {
							handler.sendEmptyMessage(FAILED);
						} else {
							// The values are copied to final locals so the UI-thread runnable can
							// capture them; a wrong value type throws ClassCastException, caught
							// below.
							final List pics = (List) returnMap.get("brandPic");
							final List<StoreBrand> brands = (List<StoreBrand>) returnMap
									.get("brandInfo");
							final List stores = (List) returnMap.get("storeRelated");
							// 列表显示的数据只在UI线程中修改，并随即通知列表，以免列表布局时数据已变
							runOnUiThread(new Runnable() {
								public void run() {
									imagePicList.clear();
									imagePicList.addAll(pics);
									// The reference is replaced rather than refilled, which is
									// enough because no adapter holds storeBrandList.
									storeBrandList = brands;
									bussinessTypeStoreList.clear();
									bussinessTypeStoreList.addAll(stores);
									xgsjAdapter.notifyDataSetChanged();
									ppxqAdapter.notifyDataSetChanged();
									// The results are saved locally once the lists hold them;
									// saveDataToDB reads the same lists on its own thread.
									// 保存相关商家到本地
									saveDataToDB();
								}
							});
							// runOnUiThread from this worker thread posts to the main looper
							// first, and this message goes to the same queue afterwards, so the
							// lists are filled before handleMessage reads storeBrandList index 0.
							handler.sendEmptyMessage(SUCCESS);
						}
					}
				} catch (Exception e) {
					// Every exception in the request, parse or casts ends here and posts FAILED,
					// so the dialog is still dismissed.
					e.printStackTrace();
					handler.sendEmptyMessage(FAILED);
				}
			}
		}).start();
	}

	/**
	 * Local path: reads the pictures, then the brand by cateId and brandId, then the stores for
	 * that brand's store list, all on a worker thread.
	 */
	private void findPPDetail2() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Each DAO is built with the application context on this worker thread.
					StoreBrandDao sbd = new StoreBrandDao(context);
					BussinessTypeStoreDao sbsd = new BussinessTypeStoreDao(
							context);
					// 查询品牌详情
					final List<ImagePic> pics = sbd.findImagePicList(context);
					// The offline path reads the brand by category and brand id. If nothing is
					// found, sb.getBrandStores throws, and the catch sends FAILED.
					final StoreBrand sb = sbd.findStoreBrand(cateId, brandId);
					// Looks up the stores in this category for the store value held on the stored
					// brand record.
					final List<BussinessTypeStore> stores = sbsd.findBussinessTypeStores(
							cateId, sb.getBrandStores());
					// 列表显示的数据只在UI线程中修改，并随即通知列表
					runOnUiThread(new Runnable() {
						public void run() {
							imagePicList.clear();
							imagePicList.addAll(pics);
							// The single local brand becomes index 0, the entry the handler and
							// the full-text button read.
							storeBrandList.clear();
							storeBrandList.add(sb);
							bussinessTypeStoreList.clear();
							bussinessTypeStoreList.addAll(stores);
							xgsjAdapter.notifyDataSetChanged();
							ppxqAdapter.notifyDataSetChanged();
						}
					});
					// Queued after the runnable above on the same main looper, so the UI update
					// runs first, as in findPPDetail.
					handler.sendEmptyMessage(SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(FAILED);
				}
			}
		}).start();
	}

	/**
	 * 
	 * @Title: updateUIProgressHandle
	 * @Description: 更新UI进度
	 * @return void
	 */
	private void updateUIProgressHandle() {
		// Created on the UI thread without an explicit Looper, so it binds to the main looper and
		// handleMessage may touch views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Dismissed first, so the dialog closes for both SUCCESS and FAILED.
				progressDialog.dismiss();
				switch (msg.what) {
				case SUCCESS:
					xgsjAdapter.notifyDataSetChanged();
					ppxqAdapter.notifyDataSetChanged();
					// Requires a loaded brand; the loaders queue the list update before SUCCESS,
					// so index 0 is set by now.
					StoreBrand sb = storeBrandList.get(0);
					titleTextView.setText(sb.getBrandName());
					detailTextView.setText(sb.getBrandDesc());
					// 设置品牌Log
					Bitmap bitmap = BitmapFactory.decodeFile(FileUtil
							.getFilePath(sb.getBrandLogo()));
					// decodeFile returns null when the file is missing or cannot be decoded. With
					// a network the logo is fetched asynchronously with logodefault as
					// placeholder; without one logodefault is shown, e.g. no stored file and no
					// network gives the default logo.
					if (bitmap == null) {
						if (networkInfo != null) {
							asynImageLoader.showImageAsyn(ppLogImageView,
									sb.getBrandLogo(), R.drawable.logodefault);
						} else {
							ppLogImageView
									.setImageBitmap(BitmapFactory
											.decodeResource(
													context.getResources(),
													R.drawable.logodefault));
						}
					} else {
						ppLogImageView.setImageBitmap(bitmap);
					}
					// 设置国家旗帜
					if (sb.getBrandCountry().equals("CN")) {
						// Each flag drawable is named by the lower-cased code, e.g. "DE" gives
						// R.drawable.de with the text 德国.
						gqImageView.setBackgroundResource(R.drawable.cn);
						gjTextView.setText("中国");
					} else if (sb.getBrandCountry().equals("AD")) {
						gqImageView.setBackgroundResource(R.drawable.ad);
						gjTextView.setText("安道尔共和国");
					} else if (sb.getBrandCountry().equals("AE")) {
						gqImageView.setBackgroundResource(R.drawable.ae);
						gjTextView.setText("阿拉伯联合酋长国");
					} else if (sb.getBrandCountry().equals("AG")) {
						gqImageView.setBackgroundResource(R.drawable.ag);
						gjTextView.setText("安提瓜和巴布达");
					} else if (sb.getBrandCountry().equals("AM")) {
						gqImageView.setBackgroundResource(R.drawable.am);
						gjTextView.setText("亚美尼亚");
					} else if (sb.getBrandCountry().equals("AR")) {
						gqImageView.setBackgroundResource(R.drawable.ar);
						gjTextView.setText("阿根廷");
					} else if (sb.getBrandCountry().equals("AT")) {
						gqImageView.setBackgroundResource(R.drawable.at);
						gjTextView.setText("奥地利");
					} else if (sb.getBrandCountry().equals("AU")) {
						gqImageView.setBackgroundResource(R.drawable.au);
						gjTextView.setText("澳大利亚");
					} else if (sb.getBrandCountry().equals("BE")) {
						gqImageView.setBackgroundResource(R.drawable.be);
						gjTextView.setText("比利时");
					} else if (sb.getBrandCountry().equals("BF")) {
						gqImageView.setBackgroundResource(R.drawable.bf);
						gjTextView.setText("布基纳法索");
					} else if (sb.getBrandCountry().equals("BG")) {
						gqImageView.setBackgroundResource(R.drawable.bg);
						gjTextView.setText("保加利亚");
					} else if (sb.getBrandCountry().equals("BO")) {
						gqImageView.setBackgroundResource(R.drawable.bo);
						gjTextView.setText("玻利维亚");
					} else if (sb.getBrandCountry().equals("BR")) {
						gqImageView.setBackgroundResource(R.drawable.br);
						gjTextView.setText("巴西");
					} else if (sb.getBrandCountry().equals("CA")) {
						gqImageView.setBackgroundResource(R.drawable.ca);
						gjTextView.setText("加拿大");
					} else if (sb.getBrandCountry().equals("CG")) {
						gqImageView.setBackgroundResource(R.drawable.cg);
						gjTextView.setText("刚果");
					} else if (sb.getBrandCountry().equals("CH")) {
						gqImageView.setBackgroundResource(R.drawable.ch);
						gjTextView.setText("瑞士");
					} else if (sb.getBrandCountry().equals("CL")) {
						gqImageView.setBackgroundResource(R.drawable.cl);
						gjTextView.setText("智利");
					} else if (sb.getBrandCountry().equals("CM")) {
						gqImageView.setBackgroundResource(R.drawable.cm);
						gjTextView.setText("喀麦隆");
					} else if (sb.getBrandCountry().equals("CO")) {
						gqImageView.setBackgroundResource(R.drawable.co);
						gjTextView.setText("哥伦比亚");
					} else if (sb.getBrandCountry().equals("CZ")) {
						gqImageView.setBackgroundResource(R.drawable.cz);
						gjTextView.setText("捷克");
					} else if (sb.getBrandCountry().equals("DE")) {
						gqImageView.setBackgroundResource(R.drawable.de);
						gjTextView.setText("德国");
					} else if (sb.getBrandCountry().equals("DJ")) {
						gqImageView.setBackgroundResource(R.drawable.dj);
						gjTextView.setText("吉布提");
					} else if (sb.getBrandCountry().equals("DK")) {
						gqImageView.setBackgroundResource(R.drawable.dk);
						gjTextView.setText("丹麦");
					} else if (sb.getBrandCountry().equals("DZ")) {
						gqImageView.setBackgroundResource(R.drawable.dz);
						gjTextView.setText("阿尔及利亚");
					} else if (sb.getBrandCountry().equals("EE")) {
						gqImageView.setBackgroundResource(R.drawable.ee);
						gjTextView.setText("爱沙尼亚");
					} else if (sb.getBrandCountry().equals("EG")) {
						gqImageView.setBackgroundResource(R.drawable.eg);
						gjTextView.setText("埃及");
					} else if (sb.getBrandCountry().equals("ES")) {
						gqImageView.setBackgroundResource(R.drawable.es);
						gjTextView.setText("西班牙");
					} else if (sb.getBrandCountry().equals("FI")) {
						gqImageView.setBackgroundResource(R.drawable.fi);
						gjTextView.setText("芬兰");
					} else if (sb.getBrandCountry().equals("FR")) {
						gqImageView.setBackgroundResource(R.drawable.fr);
						gjTextView.setText("法国");
					} else if (sb.getBrandCountry().equals("GA")) {
						gqImageView.setBackgroundResource(R.drawable.ga);
						gjTextView.setText("加蓬");
					} else if (sb.getBrandCountry().equals("GB")) {
						gqImageView.setBackgroundResource(R.drawable.gb);
						gjTextView.setText("英国");
					} else if (sb.getBrandCountry().equals("GM")) {
						gqImageView.setBackgroundResource(R.drawable.gm);
						gjTextView.setText("冈比亚");
					} else if (sb.getBrandCountry().equals("GT")) {
						gqImageView.setBackgroundResource(R.drawable.gt);
						gjTextView.setText("危地马拉");
					} else if (sb.getBrandCountry().equals("HN")) {
						gqImageView.setBackgroundResource(R.drawable.hn);
						gjTextView.setText("洪都拉斯");
					} else if (sb.getBrandCountry().equals("HT")) {
						gqImageView.setBackgroundResource(R.drawable.ht);
						gjTextView.setText("海地");
					} else if (sb.getBrandCountry().equals("HU")) {
						gqImageView.setBackgroundResource(R.drawable.hu);
						gjTextView.setText("匈牙利");
					} else if (sb.getBrandCountry().equals("ID")) {
						gqImageView.setBackgroundResource(R.drawable.id);
						gjTextView.setText("印度尼西亚");
					} else if (sb.getBrandCountry().equals("IE")) {
						gqImageView.setBackgroundResource(R.drawable.ie);
						gjTextView.setText("爱尔兰");
					} else if (sb.getBrandCountry().equals("IL")) {
						gqImageView.setBackgroundResource(R.drawable.il);
						gjTextView.setText("以色列");
					} else if (sb.getBrandCountry().equals("IN")) {
						gqImageView.setBackgroundResource(R.drawable.in);
						gjTextView.setText("印度");
					} else if (sb.getBrandCountry().equals("IQ")) {
						gqImageView.setBackgroundResource(R.drawable.iq);
						gjTextView.setText("伊拉克");
					} else if (sb.getBrandCountry().equals("IR")) {
						gqImageView.setBackgroundResource(R.drawable.ir);
						gjTextView.setText("伊朗");
					} else if (sb.getBrandCountry().equals("IT")) {
						gqImageView.setBackgroundResource(R.drawable.it);
						gjTextView.setText("意大利");
					} else if (sb.getBrandCountry().equals("JM")) {
						gqImageView.setBackgroundResource(R.drawable.jm);
						gjTextView.setText("牙买加");
					} else if (sb.getBrandCountry().equals("JO")) {
						gqImageView.setBackgroundResource(R.drawable.jo);
						gjTextView.setText("约旦");
					} else if (sb.getBrandCountry().equals("JP")) {
						gqImageView.setBackgroundResource(R.drawable.jp);
						gjTextView.setText("日本");
					} else if (sb.getBrandCountry().equals("KG")) {
						gqImageView.setBackgroundResource(R.drawable.kg);
						gjTextView.setText("吉尔吉斯坦");
					} else if (sb.getBrandCountry().equals("KP")) {
						gqImageView.setBackgroundResource(R.drawable.kp);
						gjTextView.setText("朝鲜");
					} else if (sb.getBrandCountry().equals("KR")) {
						gqImageView.setBackgroundResource(R.drawable.kr);
						gjTextView.setText("韩国");
					} else if (sb.getBrandCountry().equals("KW")) {
						gqImageView.setBackgroundResource(R.drawable.kw);
						gjTextView.setText("科威特");
					} else if (sb.getBrandCountry().equals("KZ")) {
						gqImageView.setBackgroundResource(R.drawable.kz);
						gjTextView.setText("哈萨克斯坦");
					} else if (sb.getBrandCountry().equals("LA")) {
						gqImageView.setBackgroundResource(R.drawable.la);
						gjTextView.setText("老挝");
					} else if (sb.getBrandCountry().equals("LB")) {
						gqImageView.setBackgroundResource(R.drawable.lb);
						gjTextView.setText("黎巴嫩");
					} else if (sb.getBrandCountry().equals("LC")) {
						gqImageView.setBackgroundResource(R.drawable.lc);
						gjTextView.setText("圣卢西亚");
					} else if (sb.getBrandCountry().equals("LS")) {
						gqImageView.setBackgroundResource(R.drawable.ls);
						gjTextView.setText("莱索托");
					} else if (sb.getBrandCountry().equals("LU")) {
						gqImageView.setBackgroundResource(R.drawable.lu);
						gjTextView.setText("卢森堡");
					} else if (sb.getBrandCountry().equals("LV")) {
						gqImageView.setBackgroundResource(R.drawable.lv);
						gjTextView.setText("拉脱维亚");
					} else if (sb.getBrandCountry().equals("MG")) {
						gqImageView.setBackgroundResource(R.drawable.mg);
						gjTextView.setText("马达加斯加");
					} else if (sb.getBrandCountry().equals("ML")) {
						gqImageView.setBackgroundResource(R.drawable.ml);
						gjTextView.setText("马里");
					} else if (sb.getBrandCountry().equals("MM")) {
						gqImageView.setBackgroundResource(R.drawable.mm);
						gjTextView.setText("缅甸");
					} else if (sb.getBrandCountry().equals("MT")) {
						gqImageView.setBackgroundResource(R.drawable.mt);
						gjTextView.setText("马耳他");
					} else if (sb.getBrandCountry().equals("MX")) {
						gqImageView.setBackgroundResource(R.drawable.mx);
						gjTextView.setText("墨西哥");
					} else if (sb.getBrandCountry().equals("NA")) {
						gqImageView.setBackgroundResource(R.drawable.na);
						gjTextView.setText("纳米比亚");
					} else if (sb.getBrandCountry().equals("NE")) {
						gqImageView.setBackgroundResource(R.drawable.ne);
						gjTextView.setText("尼日尔");
					} else if (sb.getBrandCountry().equals("NG")) {
						gqImageView.setBackgroundResource(R.drawable.ng);
						gjTextView.setText("尼日利亚");
					} else if (sb.getBrandCountry().equals("NI")) {
						gqImageView.setBackgroundResource(R.drawable.ni);
						gjTextView.setText("尼加拉瓜");
					} else if (sb.getBrandCountry().equals("NL")) {
						gqImageView.setBackgroundResource(R.drawable.nl);
						gjTextView.setText("荷兰");
					} else if (sb.getBrandCountry().equals("NO")) {
						gqImageView.setBackgroundResource(R.drawable.no);
						gjTextView.setText("挪威");
					} else if (sb.getBrandCountry().equals("OM")) {
						gqImageView.setBackgroundResource(R.drawable.om);
						gjTextView.setText("阿曼");
					} else if (sb.getBrandCountry().equals("PA")) {
						gqImageView.setBackgroundResource(R.drawable.pa);
						gjTextView.setText("巴拿马");
					} else if (sb.getBrandCountry().equals("PE")) {
						gqImageView.setBackgroundResource(R.drawable.pe);
						gjTextView.setText("秘鲁");
					} else if (sb.getBrandCountry().equals("PG")) {
						gqImageView.setBackgroundResource(R.drawable.pg);
						gjTextView.setText("巴布亚新几内亚");
					} else if (sb.getBrandCountry().equals("PK")) {
						gqImageView.setBackgroundResource(R.drawable.pk);
						gjTextView.setText("巴基斯坦");
					} else if (sb.getBrandCountry().equals("PL")) {
						gqImageView.setBackgroundResource(R.drawable.pl);
						gjTextView.setText("波兰");
					} else if (sb.getBrandCountry().equals("PT")) {
						gqImageView.setBackgroundResource(R.drawable.pt);
						gjTextView.setText("葡萄牙");
					} else if (sb.getBrandCountry().equals("PY")) {
						gqImageView.setBackgroundResource(R.drawable.py);
						gjTextView.setText("巴拉圭");
					} else if (sb.getBrandCountry().equals("QA")) {
						gqImageView.setBackgroundResource(R.drawable.qa);
						gjTextView.setText("卡塔尔");
					} else if (sb.getBrandCountry().equals("RO")) {
						gqImageView.setBackgroundResource(R.drawable.ro);
						gjTextView.setText("罗马尼亚");
					} else if (sb.getBrandCountry().equals("RU")) {
						gqImageView.setBackgroundResource(R.drawable.ru);
						gjTextView.setText("俄罗斯");
					} else if (sb.getBrandCountry().equals("SA")) {
						gqImageView.setBackgroundResource(R.drawable.sa);
						gjTextView.setText("沙特阿拉伯");
					} else if (sb.getBrandCountry().equals("SE")) {
						gqImageView.setBackgroundResource(R.drawable.se);
						gjTextView.setText("瑞典");
					} else if (sb.getBrandCountry().equals("SG")) {
						gqImageView.setBackgroundResource(R.drawable.sg);
						gjTextView.setText("新加坡");
					} else if (sb.getBrandCountry().equals("SL")) {
						gqImageView.setBackgroundResource(R.drawable.sl);
						gjTextView.setText("塞拉利昂");
					} else if (sb.getBrandCountry().equals("SN")) {
						gqImageView.setBackgroundResource(R.drawable.sn);
						gjTextView.setText("塞内加尔");
					} else if (sb.getBrandCountry().equals("SO")) {
						gqImageView.setBackgroundResource(R.drawable.so);
						gjTextView.setText("索马里");
					} else if (sb.getBrandCountry().equals("SV")) {
						gqImageView.setBackgroundResource(R.drawable.sv);
						gjTextView.setText("萨尔瓦多");
					} else if (sb.getBrandCountry().equals("TD")) {
						gqImageView.setBackgroundResource(R.drawable.td);
						gjTextView.setText("乍得");
					} else if (sb.getBrandCountry().equals("TJ")) {
						gqImageView.setBackgroundResource(R.drawable.tj);
						gjTextView.setText("塔吉克斯坦");
					} else if (sb.getBrandCountry().equals("TR")) {
						gqImageView.setBackgroundResource(R.drawable.tr);
						gjTextView.setText("土耳其");
					} else if (sb.getBrandCountry().equals("TZ")) {
						gqImageView.setBackgroundResource(R.drawable.tz);
						gjTextView.setText("坦桑尼亚");
					} else if (sb.getBrandCountry().equals("UA")) {
						gqImageView.setBackgroundResource(R.drawable.ua);
						gjTextView.setText("乌克兰");
					} else if (sb.getBrandCountry().equals("US")) {
						gqImageView.setBackgroundResource(R.drawable.us);
						gjTextView.setText("美国");
					} else if (sb.getBrandCountry().equals("VE")) {
						gqImageView.setBackgroundResource(R.drawable.ve);
						gjTextView.setText("委内瑞拉");
					} else if (sb.getBrandCountry().equals("VN")) {
						gqImageView.setBackgroundResource(R.drawable.vn);
						gjTextView.setText("越南");
					} else if (sb.getBrandCountry().equals("YE")) {
						gqImageView.setBackgroundResource(R.drawable.ye);
						gjTextView.setText("也门");
					}
					break;
				// Only a toast is shown; the header views keep their layout values and the lists
				// keep what they held.
				case FAILED:
					Toast.makeText(PPPpDetailActivity.this, "获取数据失败",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}

		};
	}

	/**
	 * 
	 * @Title: saveDataToDB
	 * @Description: 保存相关商家并更新品牌信息到本地
	 * @return void
	 */
	private void saveDataToDB() {
		// Runs on its own thread: joins the related store ids with commas while adding each store,
		// then updates the brand record with its description, the id string and its country.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BussinessTypeStoreDao btsd = new BussinessTypeStoreDao(
							context);
					// Example: stores with ids 12, 15 and 20 give "12,15,20"; an empty list gives
					// "" and no add calls.
					String brandStores = "";
					int i = 0;
					for (BussinessTypeStore bts : bussinessTypeStoreList) {
						// The counter marks the first store so the string has no leading comma.
						if (i == 0) {
							brandStores += bts.getStoreId();
						} else {
							brandStores += ("," + bts.getStoreId());
						}
						i++;
						btsd.add(bts);
					}
					// 更新品牌的storeId
					StoreBrandDao sbd = new StoreBrandDao(context);
					// Reads the brand at index 0; an exception here is caught below after the
					// store adds have already run.
					sbd.updateStoreBrand(cateId, brandId,
							storeBrandList.get(0).getBrandDesc(), brandStores,
							storeBrandList.get(0).getBrandCountry());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Opens PPActivity without passing any extras.
			case R.id.zy_button:
				Intent intentZY = new Intent(PPPpDetailActivity.this,
						PPActivity.class);
				startActivity(intentZY);
				break;
			case R.id.ppxqBut:
				ppxqButton.setBackgroundResource(R.drawable.pp_ppxq02);
				xgsjButton.setBackgroundResource(R.drawable.pp_xgsj01);
				// setCurrentItem moves the pager; the backgrounds are set here too, matching the
				// pairs used in onPageSelected.
				viewPager.setCurrentItem(0);
				break;
			case R.id.xgsjBut:
				ppxqButton.setBackgroundResource(R.drawable.pp_ppxq01);
				xgsjButton.setBackgroundResource(R.drawable.pp_xgsj02);
				viewPager.setCurrentItem(1);
				break;
			case R.id.zkqwBut:
				// 查看全文
				Intent intent = new Intent(PPPpDetailActivity.this,
						PPPpDetailXXActivity.class);
				// storeBrandList holds the loaded brand at index 0; before a load it is empty.
				if (storeBrandList.isEmpty()) {
					Toast.makeText(PPPpDetailActivity.this, "获取数据失败",
							Toast.LENGTH_SHORT).show();
					break;
				}
				StoreBrand sb = storeBrandList.get(0);
				// Passes the loaded brand's fields, plus cateId and brandId, to the full-text
				// screen.
				intent.putExtra("storeBrandTitle", sb.getBrandName());
				intent.putExtra("storeBrandDetail", sb.getBrandDesc());
				intent.putExtra("storeBrandCountry", sb.getBrandCountry());
				intent.putExtra("storeBrandLog", sb.getBrandLogo());
				intent.putExtra("cateId", cateId);
				intent.putExtra("brandId", brandId);
				startActivity(intent);
				// Build.VERSION.SDK is the API level as a String, e.g. "8" parses to 8, which is
				// above 5. overridePendingTransition comes right after startActivity so it applies
				// to this transition.
				if (Integer.valueOf(Build.VERSION.SDK) > 5) {
					PPPpDetailActivity.this.overridePendingTransition(
							R.anim.zoomoutbottomtotop, R.anim.zoomin);
				}
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		new TitleButClickListener(this, 2, "品牌详情");
	}

	@Override
	protected void onDestroy() {
		// onDestroy also runs when no load finished, so the dialog is dismissed here as well.
		super.onDestroy();
		// 仍在加载时关闭进度框，以免窗口泄漏
		progressDialog.dismiss();
		// 释放图片
		for (ImagePic ip : imagePicList) {
			try {
				if (!ip.getBitmap().isRecycled()) {
					ip.getBitmap().recycle();
				}
			} catch (Exception e) {
			}
		}
	}

}
