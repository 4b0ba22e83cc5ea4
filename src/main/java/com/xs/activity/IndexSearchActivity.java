/*
 * Runs a search screen where the user types a keyword or picks one from a hot-search grid or a
 * search-history list. Each choice is stored through KeywordDao and opens IndexSearchStoreActivity
 * with the keyword in the "searchName" extra. A ViewPager holds two inflated pages: hot searches
 * (page 0) and history (page 1). Hot searches are fetched by a POST on a worker thread. The list
 * data is rebuilt on the UI thread, and then a Handler message dismisses the progress dialog and
 * reports the outcome. Click handlers look up items by row position, so mapList1/mapList2 must
 * keep the same order as hotSearchList/zjssSearchList.
 */
package com.xs.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;
import android.widget.Toast;

import com.xs.adapter.SlidePageAdapter;
import com.xs.dao.KeywordDao;
import com.xs.model.HotSearch;
import com.xs.util.Constance;
import com.xs.util.MyApplication;
import com.xs.util.NetworkCheck;
import com.xs.util.ServerURL;
import com.xs.util.ToastPromopt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexSearchActivity extends Activity{
   
	EditText ssgjzEditText;
	Button ssButton,closeButton,zjssButton,rmssButton,hypButton,qkssjlButton;
	/**
	 * Hot searches returned by the server, looked up by grid position. Each successful fetch
	 * replaces the whole list on the UI thread.
	 */
	List<HotSearch> hotSearchList = new ArrayList<HotSearch>();
	/**
	 * Search history read from KeywordDao, looked up by history-list position. It is reassigned
	 * whenever a keyword is added or the history page is rebuilt.
	 */
	List<HotSearch> zjssSearchList = new ArrayList<HotSearch>();
	/**
	 * Values for Message.what sent to handler; they are also passed to ToastPromopt to choose
	 * which message it shows.
	 */
	private final int SUCCESS = 0;
	private final int FAILED = 1;
	private final int EMPTY= 2;
	Handler handler;
	/**
	 * Null means NetworkCheck found no connection; the hot-search fetch only starts when this is
	 * non-null.
	 */
	NetworkInfo networkInfo = null;
	SimpleAdapter adapter1;
	SimpleAdapter adapter2;
	/**
	 * Backing rows for adapter1 and adapter2; each row holds a single "searchName" entry bound to
	 * searchNameBut in the item layout.
	 */
	List<Map<String, Object>> mapList1 = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> mapList2 = new ArrayList<Map<String, Object>>();
	ViewPager viewPager;
	GridView gridView1;
	ListView listView;
	private LayoutInflater inflater;
	private  View view1, view2; 
    /**
     * Shown before each fetch and dismissed by the handler whatever the outcome.
     */
    ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_search);
		MyApplication.getInstance().addActivity(this);//将当前活动添加到应用管理
		initActivity();//初始化
	    // With no connection neither the dialog nor the handler is created; this is consistent
	    // because findHotSearch is only reached after updateUIProgressHandle.
	    if(networkInfo!=null){
	    	progressDialog = ProgressDialog.show(IndexSearchActivity.this,"请稍等...","数据正在加载中......",true);
		    // 处理结果的handler要在查询线程开始前就有
		    updateUIProgressHandle();
		    findHotSearch();//查询热门搜索
	    }else{
		    ToastPromopt.showToastPromopt(IndexSearchActivity.this,SUCCESS);
	    }
	}	
	
	//初始化
	private void initActivity() {
		//检测网络
		networkInfo = NetworkCheck.check(this);
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// The pages are inflated without a parent, so their child views can be looked up here
		// before the pager displays them.
		view1 = inflater.inflate(R.layout.activity_index_search_slide_rmss, null); 
	    view2 = inflater.inflate(R.layout.activity_index_search_slide_zjss, null); 
		ssButton = (Button)findViewById(R.id.ss_button);//搜索按钮
		closeButton = (Button)findViewById(R.id.close_button);
		//搜索关键字
		ssgjzEditText = (EditText)findViewById(R.id.ssgjzEditText);
		zjssButton = (Button)findViewById(R.id.zjssButton);//最近搜索
		rmssButton = (Button)findViewById(R.id.rmssButton);//热门搜索
		// These two buttons live inside the inflated pages, not the activity layout, so they must
		// be found through view1 and view2.
		hypButton = (Button)view1.findViewById(R.id.hypButton);//刷新热门搜索
		qkssjlButton = (Button)view2.findViewById(R.id.qkssjlButton);//清空搜索记录按钮
		List<View> viewPage = new ArrayList<View>();
		viewPage.add(view1);
		viewPage.add(view2);
		//设置适配器
		SlidePageAdapter myAdapter = new SlidePageAdapter(viewPage,this);
		viewPager.setAdapter(myAdapter);
		//设置滑到那张界面
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page 0 is hot searches and page 1 is history; the two tab buttons swap drawables
				// to mark the selected page, using the same pairs as the tab button clicks.
				if(position==0){
					rmssButton.setBackgroundResource(R.drawable.search_rmss02);
					zjssButton.setBackgroundResource(R.drawable.search_zjss01);
				}else if(position==1){
					rmssButton.setBackgroundResource(R.drawable.search_rmss01);
					zjssButton.setBackgroundResource(R.drawable.search_zjss02);
					// History is reloaded from storage every time page 1 is selected, so keywords
					// saved from the grid or the search button appear here.
					mapList2.clear();
					KeywordDao dao = new KeywordDao(IndexSearchActivity.this);
					List<HotSearch> hotSearchList2 = dao.findAllHotSearch(); // 获取所有搜索记录
					//列表点击时使用的数据与显示保持一致
					zjssSearchList = hotSearchList2;
					for (HotSearch hotSearch : hotSearchList2) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("searchName", hotSearch.getSearchName());
						mapList2.add(map);
					}
					adapter2.notifyDataSetChanged();
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		//搜索监听器
		ssButton.setOnClickListener(listener);
		closeButton.setOnClickListener(listener);
		zjssButton.setOnClickListener(listener);
		rmssButton.setOnClickListener(listener);
		hypButton.setOnClickListener(listener);
		qkssjlButton.setOnClickListener(listener);
		gridView1 = (GridView)view1.findViewById(R.id.rmssGridView);
		gridView1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView = (ListView)view2.findViewById(R.id.zjssListView);
		// 适配器的item与动态数组的元素一一对应
		adapter1 = new SimpleAdapter(this, 
				mapList1, // 数据来源
				R.layout.activity_index_search_rmss_item, // item视图
				new String[] { "searchName"}, 
				new int[] { R.id.searchNameBut, });
		// Only an ImageView paired with a Bitmap is bound here. Returning false hands every other
		// case to SimpleAdapter's default text binding, which is the path the string-only rows
		// take.
		adapter1.setViewBinder(new ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if (view instanceof ImageView && data instanceof Bitmap) {
					ImageView iv = (ImageView) view;
					iv.setImageBitmap((Bitmap) data);
					return true;
				} else
					return false;
			}
		});
		
		adapter2 = new SimpleAdapter(this, 
				mapList2, // 数据来源
				R.layout.activity_index_search_zjss_item, // item视图
				new String[] { "searchName"}, 
				new int[] { R.id.searchNameBut, });
		adapter2.setViewBinder(new ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if (view instanceof ImageView && data instanceof Bitmap) {
					ImageView iv = (ImageView) view;
					iv.setImageBitmap((Bitmap) data);
					return true;
				} else
					return false;
			}
		});
		gridView1.setAdapter(adapter1);
		gridView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Row position maps to hotSearchList.get(position) because mapList1 is built from
				// hotSearchList in the same order. When no hot searches have loaded, the network
				// toast is shown instead.
				if (hotSearchList!=null&&hotSearchList.size() > 0) {
					// The tapped keyword is saved to history before the results screen opens.
					// zjssSearchList is refreshed now, while the visible history rows are rebuilt
					// the next time page 1 is selected.
					KeywordDao dao = new KeywordDao(IndexSearchActivity.this);
					HotSearch hotSearch = new HotSearch();
					hotSearch.setSearchName(hotSearchList.get(position).getSearchName());
					dao.add(hotSearch);
					zjssSearchList = dao.findAllHotSearch(); 
					Intent intent = new Intent(IndexSearchActivity.this,IndexSearchStoreActivity.class);
					intent.putExtra("searchName", hotSearchList.get(position).getSearchName());
					startActivity(intent);
				}else{
					Toast.makeText(IndexSearchActivity.this,"网络连接不可用，请检查网络！",Toast.LENGTH_SHORT).show();
				}
			}
		});
		listView.setAdapter(adapter2);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions line up because zjssSearchList and mapList2 are filled from the same
				// stored history.
				if (zjssSearchList!=null) {
					Intent intent = new Intent(IndexSearchActivity.this,IndexSearchStoreActivity.class);
					intent.putExtra("searchName", zjssSearchList.get(position).getSearchName());
					startActivity(intent);
				}else{
					Toast.makeText(IndexSearchActivity.this,"网络连接不可用，请检查网络！",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	//热门搜索更新UI
    private void updateUIProgressHandle(){
    	// The Handler is created on the main thread, so handleMessage runs there and can touch the
    	// dialog and adapters.
    	handler = new Handler(){
    		@Override
    		public void handleMessage(Message msg) {
    			super.handleMessage(msg);
    			// Dismissing before the switch closes the dialog for SUCCESS, FAILED and EMPTY
    			// alike.
    			progressDialog.dismiss();//销毁进度条
    			//判断handler接收信息
    		    switch(msg.what){
    		      case SUCCESS:
    		    	//刷新适配器，更新数据
    			    adapter1.notifyDataSetChanged();
    			    adapter2.notifyDataSetChanged();
    		        break;
    		      case FAILED:
    		    	//连接不可用
    		    	ToastPromopt.showToastPromopt(IndexSearchActivity.this,FAILED);
    	            break;
    		      case EMPTY:
    		    	//热门搜索未找到
    		    	ToastPromopt.showToastPromopt(IndexSearchActivity.this,EMPTY);
    		    	break;
    		     }				
    		}
    	};
     }
	//查询热门搜索
	private void findHotSearch(){
		  // The POST runs off the main thread, because Android rejects network calls on the UI
		  // thread.
		  new Thread(new Runnable() {
			@Override
			public void run() {
				try {
			        //发送post请求
				    String json = Constance.sendPost(ServerURL.search_rmss, null,"utf-8");
				    //判断非空
				    if (json==null)
				    	 handler.sendEmptyMessage(FAILED);
					else{
					     Map<String, Object> parmMap = HotSearch.parseJsonToObject(json);
						 // Code "0" means data was returned, "50000" means the query succeeded
						 // with no results (EMPTY), and any other code is reported as FAILED.
						 if(parmMap.get("code").equals("0")||parmMap.get("code").equals("50000")){
						     if(!parmMap.get("code").equals("50000")){
								//转型，取出数据
								final List<HotSearch> hotList = (List<HotSearch>)parmMap.get("data");
								// 列表显示的数据只在UI线程中修改，并随即通知列表，以免列表布局时数据已变
								runOnUiThread(new Runnable() {
									public void run() {
										mapList1.clear();
										// hotSearchList is swapped in the same UI-thread step that
										// rebuilds mapList1, so a grid tap never sees the two
										// lists out of step.
										hotSearchList = hotList;
										//取出数据给列表里面每列赋值
										for (HotSearch hotSearch : hotSearchList) {
											Map<String, Object> map = new HashMap<String, Object>();
											map.put("searchName", hotSearch.getSearchName());
											//热门关键词放入适配器mapList1
											mapList1.add(map);
										}

										// The history is rebuilt in the same pass, so both adapters
										// are refreshed together.
										mapList2.clear();
										//创建对象
										KeywordDao dao = new KeywordDao(IndexSearchActivity.this);
										//取出搜索记录
										zjssSearchList = dao.findAllHotSearch();
										//取出数据给列表里面每列赋值
										for (HotSearch hotSearch : zjssSearchList) {
											Map<String, Object> map = new HashMap<String, Object>();
											map.put("searchName", hotSearch.getSearchName());
											//同上
											mapList2.add(map);
										}
										adapter1.notifyDataSetChanged();
										adapter2.notifyDataSetChanged();
									}
								});

								//发送handle更新UI
								handler.sendEmptyMessage(SUCCESS);
						     }else{
							   handler.sendEmptyMessage(EMPTY);
							 }
						  //连接失败，获取服务器信息失败
						 }else 
							 handler.sendEmptyMessage(FAILED);
					    }
				} catch (Exception e) {
					// Any failure while sending or parsing, including a missing "code" key, is
					// reported to the handler as FAILED.
					e.printStackTrace();
					//连接失败
					handler.sendEmptyMessage(FAILED);
				 }
			  }
			}).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	//返回键监听
	@Override
	public void onBackPressed() {
		// REORDER_TO_FRONT brings an existing IndexActivity forward instead of creating a new one;
		// super then finishes this screen.
		Intent intent = new Intent(IndexSearchActivity.this,IndexActivity.class);
		//关键代码,及intent标志位
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		super.onBackPressed();
	}
	//定义一个监听器
	OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// One DAO per click, used by the search and clear-history cases.
			KeywordDao dao = new KeywordDao(IndexSearchActivity.this);
			switch(v.getId()){
			case R.id.ss_button:
				//判断搜索词
				String searchName = ssgjzEditText.getText().toString();
				// Only a completely empty field is rejected; text made of spaces is saved and
				// searched as typed.
				if(searchName.equals("")){
					Toast.makeText(IndexSearchActivity.this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
				}else{
					HotSearch hotSearch = new HotSearch();
					hotSearch.setSearchName(ssgjzEditText.getText().toString());
					//添加到记录中
					dao.add(hotSearch);
					//清空搜索记录适配器
					mapList2.clear();
					// History is reread after the add, so the list shows the new keyword;
					// zjssSearchList is then filled by a second query over the same storage.
					List<HotSearch> hotSearchList2 = dao.findAllHotSearch(); // 获取所有搜索记录
					//取出数据放入记录适配器
					for (HotSearch hotSearch2 : hotSearchList2) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("searchName", hotSearch2.getSearchName());
						mapList2.add(map);
					}
					//赋给对象
					zjssSearchList = dao.findAllHotSearch(); // 获取所有
					adapter2.notifyDataSetChanged();	
					//查询词放入到intent
					Intent intent = new Intent(IndexSearchActivity.this,IndexSearchStoreActivity.class);
					intent.putExtra("searchName", searchName);
					startActivity(intent);
				}
				break;
			case R.id.close_button:
				//清空搜索词
				ssgjzEditText.setText("");
				break;
			case R.id.rmssButton:
				//设置画面切换到view1
				rmssButton.setBackgroundResource(R.drawable.search_rmss02);
				zjssButton.setBackgroundResource(R.drawable.search_zjss01);
				// If the page changes, setCurrentItem fires onPageSelected, which handles page 1
				// by reloading history.
				viewPager.setCurrentItem(0);
				break;
			case R.id.zjssButton:
				//设置画面切换到view2
				rmssButton.setBackgroundResource(R.drawable.search_rmss01);
				zjssButton.setBackgroundResource(R.drawable.search_zjss02);
				viewPager.setCurrentItem(1);
				break;
			case R.id.hypButton:
				//判断网络
				networkInfo = NetworkCheck.check(IndexSearchActivity.this);
				if(networkInfo!=null){
					//查询数据，更新UI
					progressDialog = ProgressDialog.show(IndexSearchActivity.this,"请稍等...","数据正在加载中......",true);
				    // Each refresh shows a new dialog and replaces the handler before the query
				    // starts, so the handler dismisses the dialog that was just shown.
				    updateUIProgressHandle();
					findHotSearch();
				}else{
					ToastPromopt.showToastPromopt(IndexSearchActivity.this,SUCCESS);
				}				
				break;
			case R.id.qkssjlButton:
				//清空记录
				dao.deleteAllHotSearch();
				mapList2.clear();
				adapter2.notifyDataSetChanged();	
				break;
			}
		}	
	};
}
