/*
 * Home screen that lists promotions in an XListView and opens a promotion's details on tap. Data
 * comes from the server when NetworkCheck returns non-null, or from the PromotePicDao cache
 * otherwise. Both loads run on new threads, fill ipaList2 and post SUCCESS or FAILED to the
 * main-thread handler. The handler copies into ipaList, the list the adapter shows, and stops the
 * refresh indicators. A successful server load also rewrites the cache, and pull-to-refresh or a
 * restart with an empty list repeats the same choice.
 */
package com.xs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.xs.adapter.IndexImageAdapter;
import com.xs.dao.PromotePicDao;
import com.xs.listener.MenuButClickListener;
import com.xs.listener.SearchClickListener;
import com.xs.model.IndexPromoteActivity;
import com.xs.service.MessageService;
import com.xs.util.Constance;
import com.xs.util.MyApplication;
import com.xs.util.NetworkCheck;
import com.xs.util.ServerURL;
import com.xs.util.ShareUserInfo;
import com.xs.util.ToastPromopt;
import com.xs.util.Update;
import com.xs.util.Utils;
import com.xs.util.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class IndexActivity extends Activity {
	
	Context context;// 上下文对象
	List<IndexPromoteActivity> ipaList; //活动list
	List<IndexPromoteActivity> ipaList2; //活动
	XListView xlistView; //自定义列表
	Handler handler; //异步线程
	String json; //异步线程返回的json
	IndexImageAdapter adapter; //自定义列表适配器
	NetworkInfo networkInfo = null; //网络信息

	//按钮监听的变量
	private long exitTime = 0;
	private final int SUCCESS = 0x00; //成功标示
	private final int FAILED = 0x01; //失败标示
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getApplicationContext();
		setContentView(R.layout.activity_idnex);
		
		//將當前activity加入緩存
		MyApplication.getInstance().addActivity(this); 
		//初始化activity
		initActivity();
		//初始化自定义 ListView
		initListView();
		//搜索监听
		new SearchClickListener(this);
		
		//检查网络状态
		networkInfo = NetworkCheck.check(this);
		//设置异步线程
		updateUIProgressHandle();
		
		// A null NetworkInfo is taken as offline. The service, the version check and the server
		// load are skipped, and the cached list is loaded instead.
		if(networkInfo!=null){
			//开启消息服务
			startService(new Intent(IndexActivity.this,MessageService.class));
			//检查版本更新
			updateVersion();
			//查询首页活动
			findRecommentAdv();
		}else{
			//弹出网络连接提示
			ToastPromopt.showToastPromopt(this, 3);
			//使用本地缓存数据
			findRecommentAdv2();
		}
		
		
	}

	/**
	 * 初始化 IndexActivity
	 */
	private void initActivity() {
		//初始化List对象
		ipaList = new ArrayList<IndexPromoteActivity>();
		ipaList2 = new ArrayList<IndexPromoteActivity>();
	}
	
	/**
	 * 检查版本更新
	 */
	private void updateVersion() {
		//获得apk地址
		String apkName = ShareUserInfo.getVersion(this).get("apkName");
		//获得版本号
		String version = ShareUserInfo.getVersion(this).get("version");
		// A missing, empty or non-numeric saved version, or a missing apk name, skips the update
		// check with a toast instead of reaching parseFloat.
		if(version==null || apkName == null || "".equals(version) || !Utils.isNumeric(version)){
			Toast.makeText(this, "获取版本信息失败", Toast.LENGTH_SHORT).show();
		}else{
			updateVersion(version,apkName);
		}
	
	}
	
	/**
	 * 自定义首页活动列表
	 */
	private void initListView(){
		//设置对应自定义首页活动列表样式
		xlistView = (XListView) findViewById(R.id.sy_sj_view);
		//定义首页活动 list 适配器，主要展示图片、活动名称、开始时间和结束时间
		adapter = new IndexImageAdapter(ipaList,IndexActivity.this,this);
		//内容设置 list 适配器对象
		xlistView.setAdapter(adapter);
		//onRefresh被在header重新加载内容动作后发回调第。
		//onLoadMore被在footer加载更多内容动作后发回调第。
		xlistView.setXListViewListener(xListViewListener);
		//是否支持脚部加载更多
		xlistView.setPullLoadEnable(false);
		
		// This plain Handler is replaced by updateUIProgressHandle, which onCreate calls after
		// initListView. The refresh listener reads the field only when a pull happens, so its
		// postDelayed goes through the replacing handler.
		handler = new Handler();
		
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			/**点击事件
             */
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//从Index活动页面跳转到Index活动详情
				Intent intent = new Intent(IndexActivity.this,IndexHdxqActivity.class);
			    // Positions are offset by one from ipaList: position 1 opens ipaList.get(0).
			    intent.putExtra("promoteId", ipaList.get(position-1).getPromoteId());
				startActivity(intent);
			}
		});
		xlistView.setSelector(new ColorDrawable(0)); //设置透明的选中背景
		xlistView.isShowHeadRefresh(true); //是否显示头部刷新
	}
	
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener(){
		
		@Override
		public void onRefresh() {
			// After a 2-second delay the network is checked again, so a refresh started offline
			// goes to the server once the connection returns.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					//检查网络状态
					networkInfo = NetworkCheck.check(IndexActivity.this);
					if(networkInfo!=null){
						findRecommentAdv();
					}else{
						findRecommentAdv2();
					}
				}
			}, 2000);
		}
		
		@Override
		public void onLoadMore() {
			// Footer loading is disabled in initListView, so this only stops the indicators after
			// the same delay.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoad();
				}
			}, 2000);
		}
	};
	
	/**
	 * 停止刷新或加载更多
	 */
	private void onLoad() {
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		xlistView.setRefreshTime(new Date().toLocaleString()); //刷新时间
	}
	
	/**
	 * 调用 sendPost 方法，从服务端获取首页活动的 json 数据
	 */
	private void findRecommentAdv(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					json = Constance.sendPost(ServerURL.sy_promote,null,"utf-8");
					if(json==null){
						handler.sendEmptyMessage(FAILED);
					}else{
						//json解析
						Map<String,Object> parmMap = IndexPromoteActivity.parseJsonToObject(json,context);
						// A code other than "0" counts as failure. A missing code throws, and the
						// catch turns that into FAILED.
						if(!parmMap.get("code").equals("0")){
							handler.sendEmptyMessage(FAILED);
						}else{
							// Each load puts its result in a new ipaList2, so a list that the
							// handler is copying or the cache is saving never changes. Only the
							// main-thread handler copies it into ipaList, the list the adapter shows.
							ipaList2 = new ArrayList<IndexPromoteActivity>((List<IndexPromoteActivity>)parmMap.get("data"));
							// SUCCESS is posted before the cache is written, so the list appears
							// without waiting for the database. The save then runs on this same
							// worker thread.
							handler.sendEmptyMessage(SUCCESS);
							
							//将数据保存到数据库
							saveDataToDB();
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
	 * 当网络不可用，数据从本地缓存中取
	 */
	private void findRecommentAdv2(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					//查询本地数据库
					PromotePicDao ppd = new PromotePicDao(context);
					// The cached rows are copied into a fresh list. An empty cache still counts as
					// SUCCESS and clears the shown list.
					ipaList2 = new ArrayList<IndexPromoteActivity>(ppd.findAllIndexPromoteActivities());
					handler.sendEmptyMessage(SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(FAILED);
				}
			}
		}).start();
	}
	
	/**
	 *  更新UI 进度
	 * */
	private void updateUIProgressHandle(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
					switch (msg.what) {
					case SUCCESS:
						// The adapter holds this same ipaList object, so it is refilled in place.
						// Assigning a new list to the field would leave the adapter on the old
						// one.
						ipaList.clear();
						ipaList.addAll(ipaList2);
						adapter.notifyDataSetChanged(); //要求 listView 更新数据显示
						break;
					case FAILED:
						ToastPromopt.showToastPromopt(IndexActivity.this, 1);
						break;
					}
					// Runs after both outcomes, so a failed load still ends the pull-to-refresh
					// animation and hides the header refresh.
					onLoad();
					xlistView.isShowHeadRefresh(false);
				}
			};
	}
	
	/**
	 * 将首页活动数据保存到数据库
	 */
	private void saveDataToDB(){
			PromotePicDao ppd = new PromotePicDao(context);
			// The cache is replaced, not merged: every old row is deleted before the new list is
			// added, so it mirrors the last successful server load.
			ppd.deleteAllIndexPromoteActivities(); //删除所有首页活动信息
			for (IndexPromoteActivity ipa : ipaList2) {
				ppd.add(ipa); //保存首页活动到数据库
			}
	}
	
	/*****************Activity的生命周期-开始*****************/
	protected void onRestart() {
		super.onRestart();
		//处理 Home再进入首页活动，未返回数据的情况
		if(ipaList.size()==0){
			//检查网络状态
			networkInfo = NetworkCheck.check(IndexActivity.this);
			if(networkInfo!=null){
				xlistView.isShowHeadRefresh(true); //是否显示头部刷新
				findRecommentAdv();
			}else{
				findRecommentAdv2();
			}
		}
	};
	
	protected void onResume() {
		super.onResume();
		new MenuButClickListener(IndexActivity.this,R.id.menu_sy);
	};
	
	protected void onDestroy() {
		super.onDestroy();
	};
	/*****************Activity的生命周期-结束*****************/
	
	
	/**
	 * 监视退出键,把IndexActivity及以下所有的Activity全部退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first press only shows the hint and records the time. A
			// second press 1.5 s later exits, while one 2.5 s later shows the hint again and
			// restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) // 两次按键间隔超过2秒时只提示
			{
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {

				MyApplication.getInstance().exit();
				finish();
			}
			// Returning true consumes the back key, so the default handling does not finish this
			// screen on the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}  
	
	/**
	 * 更新版本信息
	 */
	private void updateVersion(String verServer,String apkName) {
			//当前版本信息
			PackageInfo pi;
			try {
				pi = getPackageManager().getPackageInfo("com.xs.activity", 0);
				// versionCode is compared with the server value as floats. For example, installed
				// 3 against "4" gives 3.0 < 4.0 and shows the dialog, while "3" shows nothing.
				float ver = pi.versionCode;
				
				if(ver < Float.parseFloat(verServer)){//判断更新
					
					AlertDialog ad = new AlertDialog.Builder(this)
							.setTitle("更新")
							.setMessage("检测到新版本，是否更新？")
							.setPositiveButton("更新",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										//下载最新的版本程序
					        			Update up = new Update(IndexActivity.this);
					        			up.execute("FHC",ServerURL.url_apk);
					        			
									}
								}).setNegativeButton("取消",null).create();
					ad.show();
				
				}
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
		}
}
