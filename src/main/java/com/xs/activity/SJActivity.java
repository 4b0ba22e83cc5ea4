/*
 * Shows a grid of twelve category icons and opens the store list for the category that is tapped.
 * Categories come in on background threads: the local database is always read, and the server is
 * also queried when a connection was found at start-up. A good server reply replaces the in-memory
 * list and is then written to the database, so a later start without a connection still has data.
 * onCreate must set context and handler before starting any loader thread, because those threads
 * use both. onResume rebuilds the grid with the plain icons, and a tap rebuilds it with the tapped
 * cell's alternate icon.
 */
package com.xs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

@SuppressLint("HandlerLeak")
public class SJActivity extends Activity {
	/**
	 * 输出主题宫格
	 */
	GridView gridView;
	/**
	 * 创建数组适配器
	 */
	SimpleAdapter adapter;
	
	/**
	 * Assigned in updateUIProgressHandle, which onCreate calls before any worker thread starts, so
	 * the threads always find it set.
	 */
	Handler handler;
	/**
	 * 类别
	 */
	CategoryType categoryType;
	
	/**
	 * Replaced wholesale by the loader threads rather than filled in place, so it holds whichever
	 * list was assigned last. The grid shows it in reverse order: cell 0 maps to index 11 and cell
	 * 11 to index 0.
	 */
	List<CategoryType> categoryTypeList = new ArrayList<CategoryType>();
	
	/**
	 * 执行成功
	 */
	private final int SUCCESS = 0;
	/**
	 * 执行失败
	 */
	private final int FAILED = 1;
	/**
	 * 上下文
	 */
	Context context;
	
	/**
	 * 判断网络连接状态
	 */
	NetworkInfo networkInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sj);
		MyApplication.getInstance().addActivity(this);
		/**
		 * 根据控件的ID值查找到控件对象
		 */
		initActivity();
		/**
		 * 初始化宫格界面
		 */
		initGridView();
		// Set before the loader calls below, because their threads pass context to the data-access
		// classes.
		context = getApplicationContext();
		/**
		 * 创建一个Handle 处理后台线程结果
		 */
		updateUIProgressHandle();
		// networkInfo is null when initActivity found no connection. In both cases the local copy
		// is requested first, so the grid can work before the server answers.
		if (networkInfo != null) {
			/**
			 * 本地数据
			 */
			findCategoryType2();
			/**
			 * 获取服务器数据
			 */
			findCategoryType();
		} else {
			/**
			 * 本地数据
			 */
			findCategoryType2();
		}

	}

	/**
	 * 根据控件的ID值查找到控件对象
	 */
	private void initActivity() {
		// Checked once here; the value is not refreshed later in the activity's life.
		networkInfo = NetworkCheck.check(this);
		gridView = (GridView) findViewById(R.id.sjGradeView);
		// 去除背景图片
		gridView.setSelector(new ColorDrawable(0));
	}

	/**
	 * 创建图标 适配项
	 */
	private void initGridView() {
		// Each row maps the key "itemImage" to the hyImage view. The rows hold drawable resource
		// ids, not bitmaps. For those ids the binder below returns false, so SimpleAdapter falls
		// back to its default binding and sets the image from the resource id.
		adapter = new SimpleAdapter(this, list, R.layout.activity_sj_item,
				new String[] { "itemImage" }, new int[] { R.id.hyImage });
		// 视图绑定接口
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				// 判断是否为我们要处理的对象
				if ((view instanceof ImageView) && (data instanceof Bitmap)) {
					ImageView iv = (ImageView) view;
					iv.setImageBitmap((Bitmap) data);
					return true;
				} else
					return false;
			}
		});
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * 主题宫格点击事件
			 */
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int whichItem,
					long arg3) {
				// With no categories loaded yet, a tap only retries the server request and shows a
				// wait message.
				if (categoryTypeList != null && categoryTypeList.size() > 0) {
					// Rebuilds all twelve rows. Only the tapped cell gets its "02" icon and the
					// others get "01"; for example, tapping cell 3 gives sj_czdb02 there and "01"
					// icons everywhere else.
					list.clear();
					for (int i = 0;i < 12;i++) {
						 HashMap<String, Object> map = new HashMap<String, Object>();
						 switch (i) {
						case 0:
							if (whichItem == 0) {
								map.put("itemImage", R.drawable.sj_jjwy02);// 加入图片
							} else {
								map.put("itemImage", R.drawable.sj_jjwy01);// 加入图片
							}
							break;
						case 1:
							if (whichItem == 1) {
								map.put("itemImage", R.drawable.sj_dszm02);// 加入图片
							} else {
								map.put("itemImage", R.drawable.sj_dszm01);// 加入图片
							}
							break;
						case 2:
							if (whichItem == 2) {
								map.put("itemImage", R.drawable.sj_jjxl02);// 加入图片
							} else {
								map.put("itemImage", R.drawable.sj_jjxl01);// 加入图片
							}
							break;
						case 3:
							if (whichItem == 3) {
								map.put("itemImage", R.drawable.sj_czdb02);// 加入图片
							} else {
								map.put("itemImage", R.drawable.sj_czdb01);// 加入图片
							}
							break;
						case 4:
							if (whichItem == 4) {
								map.put("itemImage", R.drawable.sj_cgzj02);// 加入图片
							} else {
								map.put("itemImage", R.drawable.sj_cgzj01);// 加入图片
							}
							break;
						case 5:
							if (whichItem == 5) {
								map.put("itemImage", R.drawable.sj_clby02);// 加入图片
							} else {
								map.put("itemImage", R.drawable.sj_clby01);// 加入图片
							}
							break;
							
						case 6:
							if (whichItem == 6) {
								map.put("itemImage", R.drawable.sj_wjgj02);// 加入图片
							} else {
								map.put("itemImage", R.drawable.sj_wjgj01);// 加入图片
							}
							break;
						case 7:
							if (whichItem == 7) {
								map.put("itemImage", R.drawable.sj_mclt02);// 加入图片
							} else {
								map.put("itemImage", R.drawable.sj_mclt01);// 加入图片
							}
							break;
						case 8:
							if (whichItem == 8) {
								map.put("itemImage", R.drawable.sj_ntxl02);// 加入图片
							} else {
								map.put("itemImage", R.drawable.sj_ntxl01);// 加入图片
							}
							break;
						case 9:
							if (whichItem == 9) {
								map.put("itemImage", R.drawable.sj_jjsp02);// 加入图片
							} else {
								map.put("itemImage", R.drawable.sj_jjsp01);// 加入图片
							}
							break;
						case 10:
							if (whichItem == 10) {
								map.put("itemImage", R.drawable.sj_dgdl02);// 加入图片
							} else {
								map.put("itemImage", R.drawable.sj_dgdl01);// 加入图片
							}
							break;
						case 11:
							if (whichItem == 11) {
								map.put("itemImage", R.drawable.sj_bztl02);// 加入图片
							} else {
								map.put("itemImage", R.drawable.sj_bztl01);// 加入图片
							}
							break;
						default:
							break;
						}
						list.add(map);
						adapter.notifyDataSetChanged();
					}
					// 宫格顺序与类别列表顺序相反
					Intent intent = new Intent(SJActivity.this,SJStoreActivity.class);
					// Reverse mapping: whichItem 0 reads index 11 and whichItem 11 reads index 0.
					// The list needs at least twelve entries for every cell to have a category.
					intent.putExtra("categoryId", categoryTypeList.get(11-whichItem).getCateId());
					intent.putExtra("categoryName", categoryTypeList.get(11-whichItem).getCateName());
					startActivity(intent);
				} else {
					// Retries only the server, not the local database, so a device with no
					// connection keeps showing the message.
					findCategoryType();
					ToastPromopt.showToastPromopt(SJActivity.this, "正在全力为您准备数据，请稍后重试");
				}
			}
		});
	}

	/**
	 * 访问服务器数据
	 */
	private void findCategoryType() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Posts with no parameters and reads the reply as UTF-8. A null reply is
					// treated as a failure.
					String returnJson = Constance.sendPost(
							ServerURL.sj_categorytype, null, "utf-8");
					if (returnJson == null) {
						/**
						 * 返回错误
						 */
						handler.sendEmptyMessage(FAILED);
					} else {
						Map<String, Object> parmMap = CategoryType
								.parseJsonToObject(returnJson, context);
						// A code of "0" means success; any other code, a null reply or an
						// exception all send FAILED.
						if (parmMap.get("code").equals("0")) {
							categoryTypeList.clear();
							// The parsed "data" list becomes the shared list itself, and SUCCESS
							// is sent before the database write starts.
							categoryTypeList = (List<CategoryType>) parmMap
									.get("data");
							handler.sendEmptyMessage(SUCCESS);
							// Runs on its own thread and reads the categoryTypeList field when it
							// runs, storing each category through CategoryTypeDao.add.
							saveDataToDB();
						} else {
							/**
							 * 返回错误
							 */
							handler.sendEmptyMessage(FAILED);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					/**
					 * 程序出现异常为 code=1;
					 */
					handler.sendEmptyMessage(FAILED);
				}
			}
		}).start();
	}
	/**
	 * 将商家分类信息写入数据库
	 */
	private void saveDataToDB() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				CategoryTypeDao ctd = new CategoryTypeDao(context);
				for (CategoryType ct : categoryTypeList) {
					ctd.add(ct);
				}
			}
		}).start();
	}
	
	// ------------  初始化 没有网络

	/**
	 * 读取本地数据库数据
	 */
	private void findCategoryType2() {
		// Loads categories saved by saveDataToDB, so offline start shows the last server result.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					CategoryTypeDao categoryTypeDao = new CategoryTypeDao(context);
					categoryTypeList.clear();
					// The list read from the database replaces the shared list. SUCCESS is sent
					// whatever its size, including empty.
					categoryTypeList = categoryTypeDao.findAllCategoryType();
					handler.sendEmptyMessage(SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					/**
					 * 程序出现异常为 code=1;
					 */
					handler.sendEmptyMessage(FAILED);
				}
			}
		}).start();
	}
	
	/**
	 * 创建处理后台线程结果的Handler
	 */
	private void updateUIProgressHandle() {
		// Created on the main thread, so handleMessage runs there. Only FAILED is handled: it shows
		// the error toast, then sends SUCCESS, which has no case.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case FAILED:
					// Passes the FAILED code itself to ToastPromopt, which chooses the message to
					// show.
					ToastPromopt.showToastPromopt(SJActivity.this, FAILED);
					handler.sendEmptyMessage(SUCCESS);
					break;
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers the menu and title button handlers again each time the screen comes back.
		new MenuButClickListener(this,R.id.menu_sj);
		new TitleButClickListener(this,4,"商家分类");
		// Resets every cell to its "01" icon, so the highlight left by a tap is gone when the user
		// returns from the store list.
		list.clear();
		for (int i = 0;i < 12;i++) {
			 HashMap<String, Object> map = new HashMap<String, Object>();
			 switch (i) {
			case 0:
					map.put("itemImage", R.drawable.sj_jjwy01);// 加入图片
				break;
			case 1:
					map.put("itemImage", R.drawable.sj_dszm01);// 加入图片
				break;
			case 2:
					map.put("itemImage", R.drawable.sj_jjxl01);// 加入图片
				break;
			case 3:
					map.put("itemImage", R.drawable.sj_czdb01);// 加入图片
				break;
			case 4:
					map.put("itemImage", R.drawable.sj_cgzj01);// 加入图片
				break;
			case 5:
					map.put("itemImage", R.drawable.sj_clby01);// 加入图片
				break;
				
			case 6:
					map.put("itemImage", R.drawable.sj_wjgj01);// 加入图片
				break;
			case 7:
					map.put("itemImage", R.drawable.sj_mclt01);// 加入图片
				break;
			case 8:
					map.put("itemImage", R.drawable.sj_ntxl01);// 加入图片
				break;
			case 9:
					map.put("itemImage", R.drawable.sj_jjsp01);// 加入图片
				break;
			case 10:
					map.put("itemImage", R.drawable.sj_dgdl01);// 加入图片
				break;
			case 11:
					map.put("itemImage", R.drawable.sj_bztl01);// 加入图片
				break;
			default:
				break;
			}
			list.add(map);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 主题宫格 图标地址
	 */
	List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	@Override
	public void onBackPressed() {
		Intent intent=new Intent(this,IndexActivity.class);
		// REORDER_TO_FRONT brings an existing IndexActivity forward instead of stacking a new one.
		// super then finishes this screen as usual.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		super.onBackPressed();
	}

}
