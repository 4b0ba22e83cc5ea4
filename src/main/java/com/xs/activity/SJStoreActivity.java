package com.xs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.xs.adapter.SJStoreAdapter;
import com.xs.dao.BussinessTypeStoreDao;
import com.xs.listener.TitleButClickListener;
import com.xs.model.BussinessTypeStore;
import com.xs.util.Constance;
import com.xs.util.MyApplication;
import com.xs.util.NetworkCheck;
import com.xs.util.ServerURL;
import com.xs.util.ToastPromopt;
import com.xs.util.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 功能： 商家分区活动页面，显示商家分区的列表信息
 */
@SuppressLint("HandlerLeak")
public class SJStoreActivity extends Activity {
	XListView xListView;//自定义ListView
	SJStoreAdapter baseAdapter;//列表项适配器
	Context context;//上下文
	List<BussinessTypeStore>list=new ArrayList<BussinessTypeStore>();//显示的列表数据
	List<HashMap<String,Object>>mapList=new ArrayList<HashMap<String,Object>>();
	Handler handler;//更新显示消息的句柄
	/**
	 * Message codes for the handler. FAILED is the failure case and shows the "获取数据失败" toast.
	 */
	private final int SUCCESS=0,FAILED=1,EMPTYDATA=2;//将要传递的msg事件值
	private boolean showLoadMore=false;//是否显示加载更多的标志
	int categoryId;//上一页面传递过来的值
	String categoryName;//上一页面传递过来的值
	NetworkInfo networkInfo=null;//网络状态信息
	/**
	 * page starts at 1 and is the last page shown; load-more asks for page+1 and advances page
	 * when it has come.
	 */
	int page=1,limit=10;//当前的页数，每页显示的条数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sj_store);
		MyApplication.getInstance().addActivity(this);
		context=getApplicationContext();
		initActivity();
		initListView();
		// The handler has to exist before either fetch starts, because both worker threads post to
		// it as soon as they finish.
		updateUIProgressHandle();
		// networkInfo here is the value read once in initActivity, not a fresh check.
		if(networkInfo!=null){
			findBusinessTypeStore(0);//有网络时,0是刷新数据
		}else{//无网络时，显示Sqlite数据库中的信息
			findBusinessTypeStore2();
		}
	}
	/**
	 * 获取上一页面传递过来的参数值
	 */
	private void initActivity(){
		networkInfo=NetworkCheck.check(this);
		// The caller must put categoryId in the extras as a decimal string. A missing bundle or a
		// non-numeric value throws here and aborts onCreate.
		categoryId=Integer.parseInt(getIntent().getExtras().getString("categoryId"));///上一页面传递过来的分区ID
		categoryName=getIntent().getExtras().getString("categoryName");//上一页面传递过来的分区名称
	}
	/**
	 * 初始化列表，初始化XListView,并设置其基本属性
	 */
	private void initListView(){
		xListView=(XListView)findViewById(R.id.sj_store_view);
		xListView.setDividerHeight(1);
		xListView.setSelector( new ColorDrawable(0));
		xListView.setXListViewListener(xListViewListener);
		xListView.setPullRefreshEnable(true);//设置下拉刷新
		xListView.setPullLoadEnable(false);
		xListView.isShowHeadRefresh(true);
		baseAdapter=new SJStoreAdapter(context,list,this);
		xListView.setAdapter(baseAdapter);
		//列表项的点击事件处理
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(list!=null&&list.size()>0){
					Intent intent=new Intent(SJStoreActivity.this,SJSjDetailActivity.class);
					// Row positions count the refresh header first, so position 1 reads list index
					// 0.
					intent.putExtra("storeId",list.get(position-1).getStoreId());//选择的列表的商家ID
					intent.putExtra("cateId", categoryId+"");//商家分区ID
					intent.putExtra("majorBussiness", list.get(position-1).getStoreScope());//商家主营
					startActivity(intent);
				}else{
					Toast.makeText(SJStoreActivity.this, "网络连接不可用，请检查网络！", Toast.LENGTH_SHORT).show();	
				}
			}	
		});
	}
	//加载更多事件处理
	private XListView.IXListViewListener xListViewListener=new XListView.IXListViewListener(){
		@Override
		public void onRefresh() {
			handler.postDelayed(new Runnable(){
				@Override
				public void run() {
				}
			}, 500);
		}
		@Override
		public void onLoadMore() {
			// The work runs 500 ms later on the thread that owns handler. Network state is checked
			// again at that point rather than reusing the onCreate value.
			handler.postDelayed(new Runnable(){
				@Override
				public void run() {
					networkInfo=NetworkCheck.check(SJStoreActivity.this);
					if(networkInfo!=null){//获取网络正常
						// findBusinessTypeStore asks for the page after page and raises page only
						// when that page has come, so a failed page is asked for again.
						findBusinessTypeStore(1);//这里不能使用刷新功能，而是在做添加重新显示新的数据
					}else{//或者数据不正常
						ToastPromopt.showToastPromopt(SJStoreActivity.this, "网络异常，请稍后重试！");
						onLoad();
					}
				}
			}, 500);
		}
	};
	/**
	 * 停止刷新，或者加载更多
	 */
	private void onLoad(){
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(new Date().toLocaleString());
	}
	//销毁资源
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 从网络获取商家分区的商家
	 * @param type，0是刷新数据，重新加载第一页，1是加载更多，在第一栏后面添加新数据
	 */
	private void findBusinessTypeStore(final int type){
		new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					Map<String, Object>oMap=new HashMap<String, Object>();
	    			oMap.put("category_id",categoryId);
	    			oMap.put("page",page+type);
	    			oMap.put("limit",limit);
	    			final String result=Constance.sendPost(ServerURL.sj_categoryStore,oMap,"utf-8");//向网络发现请求
	    			if(result==null){
	    				handler.sendEmptyMessage(FAILED);
	    			}else{
	    				final Map<String, Object>parmMap=BussinessTypeStore.parseJsonToObject(result,context,categoryId+"");
						// "0" carries data and "50000" means nothing more to return. Any other
						// code is reported as a failure.
						if(parmMap.get("code").equals("0")||parmMap.get("code").equals("50000")){//当在网络获数据成功时
							if(parmMap.get("code").equals("50000")){//没有更多数据
								handler.sendEmptyMessage(EMPTYDATA);//发送无数据的事件
								showLoadMore=false;//没有更多，不显示加载更多
							}else{
								// type 0 replaces the whole list and type 1 appends the new page
								// to it, on the UI thread, which is told at once.
								final List<BussinessTypeStore>l=(List<BussinessTypeStore>) parmMap.get("data");
								runOnUiThread(new Runnable(){
									public void run() {
										if(type==0){//只有在这里才加载第一页
											list.clear();
										}
										list.addAll(l);
										page+=type;
										baseAdapter.notifyDataSetChanged();
										//判断是否显示加载更多
										if(list.size()==(limit*page)){
											showLoadMore=true;
										}else{
											showLoadMore=false;
										}
										// Every item in list is saved, including pages already saved on
										// earlier loads. The save runs on its own thread.
										saveDataToDB();//向数据库添加数据
									}
								});
								handler.sendEmptyMessage(SUCCESS);
							}
						}else{
							handler.sendEmptyMessage(FAILED);
						}
					}
					handler.sendEmptyMessage(SUCCESS);
				}catch(Exception e){
					e.printStackTrace();
					handler.sendEmptyMessage(FAILED);
				}
			}
		}).start();
	}
	/**
	 * 从Sqlite数据库中获取商家信息
	 */
	private void findBusinessTypeStore2(){
		new Thread(new Runnable(){//向数据库去查找每页限制的条数
			@Override
			public void run() {
				try{
					BussinessTypeStoreDao btsd=new BussinessTypeStoreDao(context);
					// Offline reads use the same page and limit as the network request.
					final List<BussinessTypeStore>l	=btsd.findBussinessTypeStores(categoryId+"",page,limit);
					// 列表显示的数据只在UI线程中修改，并随即通知列表，以免列表布局时数据已变
					runOnUiThread(new Runnable(){
						public void run() {
							list.clear();
							list.addAll(l);
							baseAdapter.notifyDataSetChanged();
						}
					});
					if(l.size()>0){//验证解析的数据是否为空
						handler.sendEmptyMessage(SUCCESS);
					}else{
						handler.sendEmptyMessage(EMPTYDATA);
					}
					// Rows read from the database never enable load-more.
					showLoadMore=false;//从数据查找数据，一定没有更多加载的
				}catch(Exception e){
					e.printStackTrace();
					handler.sendEmptyMessage(FAILED);
				}
			}	
		}).start();
	}
	/**
	 * adapter填充和更新UI的句柄，用来处理从不同线程传递过来的事件更新事件
	 */
	private void updateUIProgressHandle(){
		// This is created inside onCreate, so handleMessage runs on the main thread and may touch
		// the list view and adapter.
		handler=new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
					case SUCCESS:
						baseAdapter.notifyDataSetChanged();
						break;
					case FAILED:
						Toast.makeText(SJStoreActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
						break;
					case EMPTYDATA:
						Toast.makeText(SJStoreActivity.this, "没有找到更多的记录！", Toast.LENGTH_SHORT).show();
						break;
				}
				// This runs after every message, success or not. Each reply stops the refresh and
				// load-more animations and disables pull-to-refresh after the first result.
				if(showLoadMore){
					xListView.setPullLoadEnable(true);
				}else{
					xListView.setPullLoadEnable(false);
				}
				onLoad();
				xListView.isShowHeadRefresh(false);
				xListView.setPullRefreshEnable(false);
			}
		};
	}
	/**
	 * 保存数据到Sqlite数据库中
	 */
	private void saveDataToDB(){
		final List<BussinessTypeStore> stores=new ArrayList<BussinessTypeStore>(list);
		new Thread(new Runnable(){
			public void run() {
				BussinessTypeStoreDao sbd=new BussinessTypeStoreDao(context);
				// Setting the category also changes the entries shown in the list, since the copy
				// holds the same objects. The copy is iterated, so a page added meanwhile does not
				// disturb the loop.
				for(BussinessTypeStore  bts:stores){
					bts.setCateId(categoryId+"");
					sbd.add(bts);
				}
			}	
		}).start();
	}
	//注册点击监听器
	@Override
	protected void onResume() {
		super.onResume();
		// A new listener is created on every resume, with categoryName passed through.
		new TitleButClickListener(SJStoreActivity.this, 5,categoryName);
	}
}
