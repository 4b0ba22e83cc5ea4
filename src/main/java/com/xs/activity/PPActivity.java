/*
 * Shows a fixed grid of twelve brand-category tiles and opens a detail screen for the tapped tile,
 * using category records loaded in the background. onCreate binds the grid, builds the tiles,
 * creates the main-thread Handler, then starts a local database load and, when a network is
 * reported, a server request as well. Both loader threads replace the shared categoryTypeList and
 * report through the handler, which acts only on failure. A tap highlights the chosen tile by
 * swapping its drawable and passes the matching record's id and name to PPSjActivity. onResume
 * restores the unhighlighted images, and the back key brings IndexActivity to the front.
 */
package com.xs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.xs.dao.CategoryTypeDao;
import com.xs.listener.MenuButClickListener;
import com.xs.listener.TitleButClickListener;
import com.xs.model.CategoryType;
import com.xs.util.Constance;
import com.xs.util.MyApplication;
import com.xs.util.NetworkCheck;
import com.xs.util.ServerURL;
import com.xs.util.ToastPromopt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Suppresses the lint warning raised by the anonymous Handler subclass built in
 * updateUIProgressHandle.
 */
@SuppressLint("HandlerLeak")
public class PPActivity extends Activity {
	
	GridView gridView;
	SimpleAdapter adapter;
	Context context;
	CategoryType categoryType;
	/**
	 * Shared by both loader threads and the click listener; each loader clears the current list
	 * and then replaces the reference, so taps see whichever load assigned last.
	 */
	List<CategoryType> categoryTypeList = new ArrayList<CategoryType>();
	/** 请求成功标识 */
	private final int SUCCESS = 0;
	/** 请求失败标识 */
	private final int FAILED = 1;
	/**
	 * Created in updateUIProgressHandle before either loader starts; the threads call it without a
	 * null check, so that order in onCreate must hold.
	 */
	Handler handler;
	/**
	 * Set in initActivity; a null value is read in onCreate as offline, which skips the server
	 * request.
	 */
	NetworkInfo networkInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pp);
		MyApplication.getInstance().addActivity(this);
		
		initActivity();
		// 初始化GirdView界面
		initGridView();
		// Assigned before the loaders start, because CategoryTypeDao and the JSON parser receive
		// it from inside their threads.
		context = getApplicationContext();
		updateUIProgressHandle();
		// Online, the local and server loads run at the same time; offline, only the local copy is
		// read.
		if(networkInfo != null) {
			findCategoryType2();
			findCategoryType();
		} else {
			findCategoryType2();
		}
		
	}
	
	/**
	 * 初始化界面
	 */
	private void initActivity(){
		// 检查网络状态
		networkInfo = NetworkCheck.check(this);
		// 绑定GirdView
		gridView = (GridView) findViewById(R.id.ppGradeView);
		// 禁止GirdView框的黄颜色
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
	
	// 设置GridView
	private void initGridView(){
		// Builds one map per tile with the resource id under itemImage and the label under
		// itemText, the keys the adapter maps to hyImage and hyText.
		for (int i = 0; i < 12; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			switch (i) {
			case 0:
				map.put("itemImage", R.drawable.pp_jjwy01);
				map.put("itemText", "洁具卫浴");
				break;
			case 1:
				map.put("itemImage", R.drawable.pp_dszm01);
				map.put("itemText", "灯饰照明");
				break;
			case 2:
				map.put("itemImage", R.drawable.pp_jjxl01);
				map.put("itemText", "家具系列");
				break;
			case 3:
				map.put("itemImage", R.drawable.pp_czdb01);
				map.put("itemText", "瓷砖地板");
				break;
			case 4:
				map.put("itemImage", R.drawable.pp_cgzj01);
				map.put("itemText", "橱柜灶具");
				break;
			case 5:
				map.put("itemImage", R.drawable.pp_clby01);
				map.put("itemText", "窗帘布艺");
				break;
			case 6:
				map.put("itemImage", R.drawable.pp_wjgj01);
				map.put("itemText", "五金工具");
				break;
			case 7:
				map.put("itemImage", R.drawable.pp_mcdd01);
				map.put("itemText", "门窗楼梯");
				break;
			case 8:
				map.put("itemImage", R.drawable.pp_ntxl01);
				map.put("itemText", "暖通系列");
				break;
			case 9:
				map.put("itemImage", R.drawable.pp_jjsp01);
				map.put("itemText", "家居饰品");
				break;
			case 10:	
				map.put("itemImage", R.drawable.pp_dgdl01);
				map.put("itemText", "电工电料");
				break;
			case 11:
				map.put("itemImage", R.drawable.pp_bztl01);
				map.put("itemText", "壁纸涂料");
				break;
			}
			list.add(map);
			// The adapter, binder and click listener are recreated on every pass; the grid keeps
			// the ones set on the last pass, which hold all twelve entries of the shared list.
			adapter = new SimpleAdapter(this,
					list, 
					R.layout.activity_pp_item, 
					new String[] {"itemImage","itemText"}, 
					new int[] {R.id.hyImage,R.id.hyText}
			);
			adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
				
				@Override
				public boolean setViewValue(View view, Object data,
						String textRepresentation) {
					// Only a Bitmap value is drawn here; returning false leaves SimpleAdapter's
					// own binding to load the Integer resource ids and set the labels.
					if ( (view instanceof ImageView) && (data instanceof Bitmap) ) {
				        ImageView iv = (ImageView) view;
				        iv.setImageBitmap((Bitmap) data);
				        return true;
				    }
					return false;
				}
			});
			gridView.setAdapter(adapter);
			
			// GridView事件绑定
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// With no category records loaded yet, a tap cannot be mapped to an id, so the
					// else branch retries the server load instead.
					if(categoryTypeList != null && categoryTypeList.size() > 0) {
						// 点击任何一个选项，对应的图标就会变成相应得颜色
						list.clear();
						// Rebuilds all twelve entries, giving the tapped position its 02 drawable
						// and every other position its 01 drawable, so only one tile appears
						// highlighted.
						for (int i = 0; i < 12; i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							switch (i) {
							case 0:
								if (position == 0) {
									map.put("itemImage", R.drawable.pp_jjwy02);
									map.put("itemText", "洁具卫浴");
								} else {
									map.put("itemImage", R.drawable.pp_jjwy01);
									map.put("itemText", "洁具卫浴");
								}
								break;
							case 1:
								if (position == 1) {
									map.put("itemImage", R.drawable.pp_dszm02);
									map.put("itemText", "灯饰照明");
								} else {
									map.put("itemImage", R.drawable.pp_dszm01);
									map.put("itemText", "灯饰照明");
								}
								break;
							case 2:
								if (position == 2) {
									map.put("itemImage", R.drawable.pp_jjxl02);
									map.put("itemText", "家具系列");
								} else {
									map.put("itemImage", R.drawable.pp_jjxl01);
									map.put("itemText", "家具系列");
								}
								break;
							case 3:
								if (position == 3) {
									map.put("itemImage", R.drawable.pp_czdb02);
									map.put("itemText", "瓷砖地板");
								} else {
									map.put("itemImage", R.drawable.pp_czdb01);
									map.put("itemText", "瓷砖地板");
								}
								break;
							case 4:
								if (position == 4) {
									map.put("itemImage", R.drawable.pp_cgzj02);
									map.put("itemText", "橱柜灶具");
								} else {
									map.put("itemImage", R.drawable.pp_cgzj01);
									map.put("itemText", "橱柜灶具");
								}
								break;
							case 5:
								if (position == 5) {
									map.put("itemImage", R.drawable.pp_clby02);
									map.put("itemText", "窗帘布艺");
								} else {
									map.put("itemImage", R.drawable.pp_clby01);
									map.put("itemText", "窗帘布艺");
								}
								break;
							case 6:
								if (position == 6) {
									map.put("itemImage", R.drawable.pp_wjgj02);
									map.put("itemText", "五金工具");
								} else {
									map.put("itemImage", R.drawable.pp_wjgj01);
									map.put("itemText", "五金工具");
								}
								break;
							case 7:
								if (position == 7) {
									map.put("itemImage", R.drawable.pp_mcdd02);
									map.put("itemText", "门窗楼梯");
								} else {
									map.put("itemImage", R.drawable.pp_mcdd01);
									map.put("itemText", "门窗楼梯");
								}
								break;
							case 8:
								if (position == 8) {
									map.put("itemImage", R.drawable.pp_ntxl02);
									map.put("itemText", "暖通系列");
								} else {
									map.put("itemImage", R.drawable.pp_ntxl01);
									map.put("itemText", "暖通系列");
								}
								break;
							case 9:
								if (position == 9) {
									map.put("itemImage", R.drawable.pp_jjsp02);
									map.put("itemText", "家居饰品");
								} else {
									map.put("itemImage", R.drawable.pp_jjsp01);
									map.put("itemText", "家居饰品");
								}
								break;
							case 10:
								if (position == 10) {
									map.put("itemImage", R.drawable.pp_dgdl02);
									map.put("itemText", "电工电料");
								} else {
									map.put("itemImage", R.drawable.pp_dgdl01);
									map.put("itemText", "电工电料");
								}
								break;
							case 11:
								if (position == 11) {
									map.put("itemImage", R.drawable.pp_bztl02);
									map.put("itemText", "壁纸涂料");
								} else {
									map.put("itemImage", R.drawable.pp_bztl01);
									map.put("itemText", "壁纸涂料");
								}
								break;
							}
							list.add(map);
						}
						// The adapter holds the same list object that was cleared and refilled, so
						// notifying it is enough to redraw the icons.
						adapter.notifyDataSetChanged();
						Intent intent = new Intent(PPActivity.this, PPSjActivity.class);
						// Records are read in reverse grid order: position 0 takes index 11 and
						// position 11 takes index 0. This needs at least twelve records; with ten,
						// tapping position 0 calls get(11) and throws.
						intent.putExtra("categoryId", categoryTypeList.get(11-position).getCateId());
						intent.putExtra("categoryName", categoryTypeList.get(11-position).getCateName());
						PPActivity.this.startActivity(intent);
					} else {
						// The toast shows at once, while the reload result arrives later through
						// the handler.
						findCategoryType();
						ToastPromopt.showToastPromopt(PPActivity.this, FAILED);
					}
					
				}
			});
		}
	}
	
	/**
	 * 获得所有品牌分类数据
	 */
	private void findCategoryType(){
		// Runs the request off the main thread; every outcome, including exceptions, ends in
		// exactly one message to the handler.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Posts with no parameters; a null reply counts as failure.
					String returnJson = Constance.sendPost(ServerURL.sj_categorytype, null, "utf-8");
					if (returnJson == null) {
						handler.sendEmptyMessage(FAILED);
						return;
					} else {
						Map<String, Object> parmMap = CategoryType.parseJsonToObject(returnJson, context);
						// Any code other than the string 0 is a failure; a missing code throws
						// here and is reported as FAILED by the catch.
						if(!parmMap.get("code").equals("0")) {
							handler.sendEmptyMessage(FAILED);
							return;
						}
						categoryTypeList.clear();
						// The unchecked cast relies on parseJsonToObject storing a List of
						// CategoryType under data.
						categoryTypeList = (List<CategoryType>) parmMap.get("data");
						handler.sendEmptyMessage(SUCCESS);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(FAILED);
				}
			}
		}).start();
	}
	
	/**
	 * 获得所有品牌分类数据(本地)
	 */
	private void findCategoryType2(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Reads the stored categories so taps can work before, or without, the server
					// reply.
					CategoryTypeDao categoryTypeDao = new CategoryTypeDao(context);
					categoryTypeList.clear();
					categoryTypeList = categoryTypeDao.findAllCategoryType();
					handler.sendEmptyMessage(SUCCESS);
				} catch (Exception e) {
					// A local read failure only prints a stack trace and sends no message, so no
					// toast appears.
					e.printStackTrace();
				}
			}
		}).start();		
	}
	
	/**
	 * 创建处理请求结果的Handler，失败时提示
	 */
	private void updateUIProgressHandle(){
		// A Handler built with no Looper binds to the creating thread, here the main thread, so
		// handleMessage may touch views.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// Only FAILED is acted on. SUCCESS falls to default and changes nothing on screen.
				switch (msg.what) {
				
				case FAILED:
					ToastPromopt.showToastPromopt(PPActivity.this, FAILED);
					break;
				
				default:
					break;
				}
			}
			
		};
	}
	

	 	@Override
	    protected void onResume() {
	        super.onResume(); // Always call the superclass method first

	        // 监听菜单栏按钮事件
	        new MenuButClickListener(this, R.id.menu_pp);
	        // 监听标题栏按钮事件
	        new TitleButClickListener(this, 4, "品牌分类");
	        
	        // Returning from PPSjActivity, this drops the highlight left by the last tap by
	        // rebuilding every entry with its 01 drawable; it relies on onCreate having already
	        // created the adapter.
	        list.clear();
			for (int i = 0; i < 12; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				switch (i) {
				case 0:
						map.put("itemImage", R.drawable.pp_jjwy01);
						map.put("itemText", "洁具卫浴");
					break;
				case 1:
						map.put("itemImage", R.drawable.pp_dszm01);
						map.put("itemText", "灯饰照明");
					break;
				case 2:
						map.put("itemImage", R.drawable.pp_jjxl01);
						map.put("itemText", "家具系列");
					break;
				case 3:
						map.put("itemImage", R.drawable.pp_czdb01);
						map.put("itemText", "瓷砖地板");
					break;
				case 4:
						map.put("itemImage", R.drawable.pp_cgzj01);
						map.put("itemText", "橱柜灶具");
					break;
				case 5:
						map.put("itemImage", R.drawable.pp_clby01);
						map.put("itemText", "窗帘布艺");
					break;
				case 6:
						map.put("itemImage", R.drawable.pp_wjgj01);
						map.put("itemText", "五金工具");
					break;
				case 7:
						map.put("itemImage", R.drawable.pp_mcdd01);
						map.put("itemText", "门窗楼梯");
					break;
				case 8:
						map.put("itemImage", R.drawable.pp_ntxl01);
						map.put("itemText", "暖通系列");
					break;
				case 9:
						map.put("itemImage", R.drawable.pp_jjsp01);
						map.put("itemText", "家居饰品");
					break;
				case 10:
						map.put("itemImage", R.drawable.pp_dgdl01);
						map.put("itemText", "电工电料");
					break;
				case 11:
						map.put("itemImage", R.drawable.pp_bztl01);
						map.put("itemText", "壁纸涂料");
					break;
				}
				list.add(map);
			}
			adapter.notifyDataSetChanged();
	 	}
	 	
	 	@Override
		public void onBackPressed() {
			Intent intent = new Intent(this, IndexActivity.class);  
		    // REORDER_TO_FRONT moves an existing IndexActivity to the top of the task instead of
		    // starting a new copy.
		    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    startActivity(intent); 
			// Called after startActivity so this screen finishes only once the index screen has
			// been requested.
			super.onBackPressed();
		}
	 	
	/**
	 * Field initializers run before onCreate, so this list already exists when initGridView first
	 * fills it, despite being declared last.
	 */
	List<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
}
