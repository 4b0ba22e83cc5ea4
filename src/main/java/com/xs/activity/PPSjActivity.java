/*
 * Shows the brands of one category in a list grouped under initial-letter headers, with a side
 * index bar, and opens a brand's detail screen when a row is tapped. onCreate reads the category
 * from the Intent, binds the adapter to the shared storeBrandList, and builds the Handler. It then
 * starts a worker thread that loads brands from the server when a network is found, or from the
 * local database otherwise. Each loader fills the list on the UI thread and then posts a SUCCESS,
 * FAILED or EMPTYDATA message; the Handler closes the progress dialog and shows the list or a
 * toast. Server results are also written to the database, so the offline path can read them later.
 */
package com.xs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.xs.dao.StoreBrandDao;
import com.xs.listener.TitleButClickListener;
import com.xs.model.StoreBrand;
import com.xs.util.AsynImageLoader;
import com.xs.util.Constance;
import com.xs.util.FileUtil;
import com.xs.util.MyApplication;
import com.xs.util.NetworkCheck;
import com.xs.util.ServerURL;
import com.xs.util.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

@SuppressLint("HandlerLeak")
public class PPSjActivity extends Activity {

	List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	ListView listView;
	ContactAdapter adapter;
	ProgressDialog progressDialog;
	Button zyButton;
	Context context;
	
	/**
	 * Set up by the SideBar lookup in the SUCCESS case, so it stays null until the first
	 * successful load.
	 */
	private SideBar indexBar;
	/**
	 * Letter labels for the side bar. A server load replaces this reference with the list from the
	 * parsed result, and the SUCCESS case passes the current reference to the side bar.
	 */
	private List<String> lableList = new ArrayList<String>();
	/** 品牌集合 */
	List<StoreBrand> storeBrandList;
	/**
	 * Built on the UI thread in updateUIProgressHandle, so worker threads can post their outcome
	 * here and have it handled on that thread.
	 */
	Handler handler;
	/** 分类ID */
	private String categoryId;
	/** 分类名称 */
	private String categoryName;

	/**
	 * Message "what" codes that the loader threads send and handleMessage switches on.
	 */
	private final int SUCCESS = 0x00;
	private final int FAILED = 0x01;
	private final int EMPTYDATA = 0x02;
	
	NetworkInfo networkInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pp_sj);
		//把当前的Activity压入栈中  
        MyApplication.getInstance().addActivity(this);
		// The application context is the one the worker threads pass to the parser and the DAO.
		context = getApplicationContext();
		initActivity();
		initListView();
		// Must run before either loader starts, because the loader threads call
		// handler.sendEmptyMessage and the handler dismisses progressDialog; both must already be
		// set.
		updateUIProgressHandle();
		progressDialog = ProgressDialog.show(PPSjActivity.this,"请稍等...", "数据正在加载中......",true);
		// networkInfo is filled in by initActivity; a null value picks the local-database load.
		if (networkInfo != null) {
			findCategoryBrand();
		}else{
			findCategoryBrand2();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initActivity(){
		// This one list instance is shared with the adapter. The loaders only clear and addAll it on
		// the UI thread, never reassign it, so notifyDataSetChanged shows the new rows.
		storeBrandList = new ArrayList<StoreBrand>();
		networkInfo = NetworkCheck.check(this);
		// 获取Intent中的data数据
		Bundle b = this.getIntent().getExtras();
		// 获取ID值
		categoryId = b.getString("categoryId");
		// 获取名称
		categoryName = b.getString("categoryName");
		// 获取listView控件
		listView = (ListView) findViewById(R.id.ppSjListView);
		zyButton = (Button) findViewById(R.id.zy_button);
		zyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PPSjActivity.this,PPActivity.class);
				PPSjActivity.this.startActivity(intent);
			}
		});
	}
	
	/**
	 * 初始化ListView，LIST数据及Click事件，滚动条
	 */
	private void initListView(){
		// 自定义Adapter，进行数据与listView的处理
		adapter = new ContactAdapter(this, storeBrandList, lableList, listView,this);
		// 绑定adapter
		listView.setAdapter(adapter);
		// listView的点击事件处理
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(PPSjActivity.this,
						PPPpDetailActivity.class);
				// position indexes storeBrandList directly, which holds because the adapter shows that
				// same list.
				intent.putExtra("brandId",
						storeBrandList.get(position).getBrandId());
				intent.putExtra("cateId", categoryId);
				PPSjActivity.this.startActivity(intent);

			}
		});
		// 禁用listBackground
		listView.setSelector(new ColorDrawable(0));
	}
	/**
	 * 根据网络查询品牌数据
	 */
	private void findCategoryBrand() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 创建页面传入参数
					Map<String, Object> parmMap = new HashMap<String, Object>();
					// 传入分类ID
					parmMap.put("category_id", categoryId);
					// 调用服务，返回JSON字串
					String returnJson = Constance.sendPost(ServerURL.pp_categoryBrand,parmMap, "utf-8");
					// A null reply from sendPost counts as a failed request.
					if (returnJson == null) {
						handler.sendEmptyMessage(FAILED);
					}else {
						// 得到result的map字串
						Map<String, Object> returnMap = StoreBrand.parseJsonToObject(returnJson,context,categoryId);
						// Code "0" carries data and code "50000" means the category has no brands.
						// Any other code, including a missing one, is treated as a failure.
						if (returnMap.get("code").equals("0") || returnMap.get("code").equals("50000")) {
							// 如果code等于50000
							if (returnMap.get("code").equals("50000")) {
								// 消息发送空数据
								handler.sendEmptyMessage(EMPTYDATA);
							}else {
								// 清空list
								list.clear();
								lableList.clear();
								// The list is final so the UI runnable can capture it.
								// runOnUiThread posts that runnable to the main queue before
								// SUCCESS is sent to the same main-thread handler, so the rows are
								// already in storeBrandList when the SUCCESS case checks its size.
								final List<StoreBrand> sbList = (List<StoreBrand>) returnMap.get("data");
								// 得到导航数据
								lableList = (List<String>) returnMap.get("lableList");
								// 列表显示的数据只在UI线程中修改，并随即通知列表，以免列表布局时数据已变
								runOnUiThread(new Runnable() {
									public void run() {
										// 清空对象集合
										storeBrandList.clear();
										// 添加的品牌集合中
										storeBrandList.addAll(sbList);
										adapter.notifyDataSetChanged();
										// 调用数据入库
										saveDataToDB();
									}
								});
								// 发送成功消息
								handler.sendEmptyMessage(SUCCESS);
							}
						}else{
							handler.sendEmptyMessage(FAILED);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(FAILED);
				}
			}
		}).start();
	}
	/**
	 * 从本地数据库查询品牌数据
	 */
	private void findCategoryBrand2() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 得到品牌集合
					StoreBrandDao sbd = new StoreBrandDao(context);
					// An empty result is still reported as SUCCESS; the handler then sees size 0
					// and shows the empty-data toast.
					final List<StoreBrand> sbList = sbd.findStoreBrands(categoryId);
					// 列表显示的数据只在UI线程中修改，并随即通知列表
					runOnUiThread(new Runnable() {
						public void run() {
							// 清空对象集合
							storeBrandList.clear();
							// 添加的品牌集合中
							storeBrandList.addAll(sbList);
							adapter.notifyDataSetChanged();
						}
					});
					// 消息发送成功
					handler.sendEmptyMessage(SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(FAILED);
				}
			}
		}).start();
	}
	/**
	 * 更新界面和ProgressDialog
	 */
	private void updateUIProgressHandle() {
		// Created inside onCreate, so the handler is bound to the main thread's looper, and every
		// case can touch views and the dialog.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SUCCESS:
					adapter.notifyDataSetChanged();
					// Looked up on each success, and given the label list current at that moment.
					indexBar = (SideBar) findViewById(R.id.sideBar);
					// 为滚动条设置初始化ListView
					indexBar.setListView(listView, lableList);
					// The dialog closes whether or not rows exist, and an empty load, from the
					// server or the local database, shows the empty-data toast.
					progressDialog.dismiss();
					if (storeBrandList.size() == 0) {
						Toast.makeText(PPSjActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					}
					break;
				case FAILED:
					progressDialog.dismiss();
					Toast.makeText(PPSjActivity.this, "获取数据失败",Toast.LENGTH_SHORT).show();
					break;
				case EMPTYDATA:
					progressDialog.dismiss();
					Toast.makeText(PPSjActivity.this, "暂无数据",Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	}
	/**
	 * 实现自定义返回按钮
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A new TitleButClickListener is built on every resume, with type 2 and this category's
		// name.
		new TitleButClickListener(PPSjActivity.this, 2, categoryName);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 仍在加载时关闭进度框，以免窗口泄漏
		progressDialog.dismiss();
	}
	
	/**
	 * 保存数据入库
	 */
	private void saveDataToDB(){
		// The write runs on its own thread, so inserting rows does not block the UI.
		new Thread(new Runnable() {
			@Override
			public void run() {
				StoreBrandDao sbd = new StoreBrandDao(context);
				for (StoreBrand storeBrand : storeBrandList) {
					// Each brand is stamped with the current category before insert, so
					// findStoreBrands(categoryId) on the offline path finds these rows.
					storeBrand.setCateId(categoryId);
					sbd.add(storeBrand);
				}
			}
		}).start();
	}

	/**
	 * 汉字转首拼 
	 * @param chines
	 * @return
	 */
	public static String converterToFirstSpell(String chines) {
		String pinyinName = "";
		// chines must not be null, because toCharArray is called on it directly.
		char[] nameChar = chines.toCharArray();
		// The format is built once per call: uppercase letters with no tone marks, so the first
		// char of a reading is a capital letter.
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < nameChar.length; i++) {
			// Chars above 128 are replaced by the first letter of their first uppercase toneless
			// pinyin reading; others, and those with no reading, are copied. For example "A李"
			// gives "AL". If the format throws, that char is dropped.
			if (nameChar[i] > 128) {
				try {
					String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(
							nameChar[i], defaultFormat);
					pinyinName += pinyin == null || pinyin.length == 0 ? nameChar[i] : pinyin[0].charAt(0);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				pinyinName += nameChar[i];
			}
		}
		return pinyinName;
	}

	/**
	 * Reads the list it is given by reference, so the adapter sees any change the activity makes
	 * to storeBrandList once notifyDataSetChanged is called.
	 */
	public static class ContactAdapter extends BaseAdapter implements SectionIndexer{
		private Context mContext;
		List<StoreBrand> adapterlist;
		List<String> lableList;
		ListView listView;
		Activity activity;
		private AsynImageLoader asynImageLoader;

		public ContactAdapter() {}
		public ContactAdapter(Context mContext,List<StoreBrand> list,List<String> lableList,ListView listView,Activity activity){
			this.mContext = mContext;
			this.adapterlist = list;
			this.lableList = lableList;
			this.listView = listView;
			this.activity = activity;
			asynImageLoader = new AsynImageLoader(true,activity,false);
		}
		@Override
		public int getCount() {
			return adapterlist.size();
		}
		@Override
		public Object getItem(int position) {
			return adapterlist.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Connectivity is checked again for every row, so the logo source follows the current
			// network state rather than the state at load time.
			NetworkInfo networkInfo = NetworkCheck.check(activity);
			StoreBrand sb = adapterlist.get(position);
			// A fresh holder is made on each call, but when a recycled view is reused it is
			// replaced by that view's tagged holder.
			ViewHolder viewHolder = new ViewHolder();
				if (convertView == null) {
					// 获得视图对象
					convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_pp_sj_item, null);
					viewHolder.fgxTextView = (TextView) convertView.findViewById(R.id.fgxTextView);
					viewHolder.ppSjImage = (ImageView) convertView.findViewById(R.id.ppSjImage);
					viewHolder.ppSjText = (TextView) convertView.findViewById(R.id.ppSjText);
					// 保持状态
					convertView.setTag(viewHolder);
				}else {
					// 得到视图对象
					viewHolder = (ViewHolder) convertView.getTag();
				}
				// 添加IMG
				if (FileUtil.existFile(FileUtil.getFilePath(sb.getBrandLogo()))) {
					// Logo sources in order: a file already stored at the path FileUtil derives
					// from the logo value; an async download that shows logodefault meanwhile; or
					// logodefault alone when offline.
					viewHolder.ppSjImage.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getFilePath(sb.getBrandLogo())));
				}else if (networkInfo != null) {
					asynImageLoader.showImageAsyn(viewHolder.ppSjImage,sb.getBrandLogo(), R.drawable.logodefault);
				} else {
					viewHolder.ppSjImage.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logodefault));
				}
				// 获取listView当前位置的 分组标签   
				String catalog = adapterlist.get(position).getInitialLable();
				// 位置为0的，总是要显示的
				if (position == 0) {  
					viewHolder.fgxTextView.setVisibility(View.VISIBLE);  
					viewHolder.fgxTextView.setText(sb.getInitialLable());  
				} else {  
					// 和上一个position的分组名相比较，判断是否同一组，来决定标签是否显示  
					String lastCatalog = adapterlist.get(position - 1).getInitialLable();  
					// A header shows only where the initial label changes from the row above. For
					// labels A, A, B: row 0 shows "A", row 1 hides its header, and row 2 shows "B"
					// with the pp_zmfg2 background.
					if (catalog.equals(lastCatalog)) {  
						viewHolder.fgxTextView.setVisibility(View.GONE);  
					} else {  
						viewHolder.fgxTextView.setBackgroundResource(R.drawable.pp_zmfg2);
						viewHolder.fgxTextView.setVisibility(View.VISIBLE);  
						viewHolder.fgxTextView.setText(sb.getInitialLable());  
					}  
				} 		  
				viewHolder.ppSjText.setText(sb.getBrandName());

			return convertView;
		}
		public static class ViewHolder {
			// 分隔线
			TextView fgxTextView;
			// 品牌图标
			public ImageView ppSjImage;
			// 品牌名称
			TextView ppSjText;
		}
		@Override
		public int getPositionForSection(int section) {
			// section is compared as a char code. It returns the first row whose brand name starts
			// with that letter once converted, or -1 if no row matches. For example, section 'L'
			// (76) matches a name starting with 李, which converts to "L...".
			for (int i = 0; i < adapterlist.size(); i++) {  
			    String name = adapterlist.get(i).getBrandName() ; 
			    // Each brand name needs at least one char, because substring(0, 1) is taken from
			    // the converted name.
			    String l = converterToFirstSpell(name).substring(0, 1);  
			    char firstChar = l.toUpperCase().charAt(0);  
			    if (firstChar == section) {  
			       return i;  
			     }
             }
			return -1;
		}
		@Override
		public int getSectionForPosition(int position) {
			// Every position reports section 0, and getSections returns no array; only
			// getPositionForSection maps letters to rows.
			return 0;
		}
		@Override
		public Object[] getSections() {
			return null;
		}
	}
}
