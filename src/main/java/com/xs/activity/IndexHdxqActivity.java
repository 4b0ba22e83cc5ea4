/*
 * Shows one promotion's details, chosen by the "promoteId" extra, behind a progress dialog. A
 * worker thread loads the detail from the server and caches it through PromoteActivityDetailDao,
 * or reads that cache when NetworkCheck returned null at creation. It then posts SUCCESS or FAILED
 * to the main-thread handler. The handler dismisses the dialog and, on success, fills the title
 * and content and takes the image from a local file, an async download or the default drawable.
 * onCreate builds the dialog and the handler before starting a load, because the worker and the
 * handler use both.
 */
package com.xs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xs.dao.PromoteActivityDetailDao;
import com.xs.listener.TitleButClickListener;
import com.xs.model.ImagePic;
import com.xs.model.PromoteActivityDetail;
import com.xs.util.AsynImageLoader;
import com.xs.util.BitmapHelper;
import com.xs.util.Constance;
import com.xs.util.FileUtil;
import com.xs.util.MyApplication;
import com.xs.util.NetworkCheck;
import com.xs.util.PicUtil;
import com.xs.util.ServerURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页 - 活动详情
 */
@SuppressLint("HandlerLeak")
public class IndexHdxqActivity extends Activity {
	
	Context context; //上下文对象
	TextView promoteTitle; //活动主题
	TextView promoteTel; //活动联系电话
	TextView promoteContext; //活动内容
	TextView promoteAddr; //活动地址
	ImageView promoteImageView; //活动图片
	PromoteActivityDetail promoteActivityDetail; //活动详情
	ProgressDialog progressDialog; //进度条
	Handler handler; //异步线程
	private final int SUCCESS = 0x00; //成功标示
	private final int FAILED = 0x01; //失败标示
	private AsynImageLoader asynImageLoader; //异步加载图片
	String pid; //活动id
	/**
	 * Captured once in initActivity. Both the choice of data source and the image fallback use
	 * this value, and it is not checked again.
	 */
	NetworkInfo networkInfo = null; //网络信息
	
	List<ImagePic> picList = new ArrayList<ImagePic>(); //图片列表
	Bitmap bitmap; //要显示的图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idnex_hdxq);
		
		//將當前activity加入緩存
		MyApplication.getInstance().addActivity(this); 
		//将对象保存到上下文
		context = this.getApplicationContext();
		asynImageLoader=new AsynImageLoader(true,this,true); //异步加载图片
		//初始化activity
		initActivity();
		//进度条弹出框
		progressDialog = ProgressDialog.show(IndexHdxqActivity.this, "请稍等...",  "数据正在加载中......",  true); 
		//设置异步线程
		updateUIProgressHandle();
		
		if(networkInfo!=null){
			//通过异步加载数据
			findPromoteDetail();
		}else{
			//使用本地缓存数据
			findPromoteDetail2();
		}
	}

	/**
	 * 初始化 IndexHdxqActivity
	 */
	private void initActivity() {
		//检查网络状态
		networkInfo = NetworkCheck.check(this);
		Bundle bundle  = getIntent().getExtras(); //获得活动id
		// The extras must carry "promoteId"; IndexActivity puts it there when a list item is
		// tapped.
		pid = bundle.getString("promoteId"); //活动id
		promoteTitle = (TextView) findViewById(R.id.promoteTitle);
		promoteContext = (TextView) findViewById(R.id.promoteContext);
		promoteImageView = (ImageView) findViewById(R.id.promotePic);
		//加载首页活动默认图片
		BitmapHelper bitmapHelper = new BitmapHelper(this);
		promoteImageView.setImageBitmap(bitmapHelper.adaptive(BitmapFactory.decodeResource(context.getResources(), R.drawable.xxjs_default)));
	}
	
	/**
	 * 调用 sendPost 方法，从服务端获取活动详情的 json 数据
	 */
	private void findPromoteDetail() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String,Object> map  = new HashMap<String, Object>();
					// The id read from the "promoteId" extra is sent under the key "promote_id".
					map.put("promote_id", pid);
					
					String returnJson = Constance.sendPost(ServerURL.sy_promotedetail, map,"utf-8");
					if(returnJson==null){
						handler.sendEmptyMessage(FAILED);
					}else{
						
						//json解析
						Map<String,Object> parmMap = PromoteActivityDetail.parseJsonToObject(returnJson,context);
						if(!parmMap.get("code").equals("0")){
							handler.sendEmptyMessage(FAILED);
						}else{
							promoteActivityDetail = (PromoteActivityDetail) parmMap.get("data");
							picList = (List<ImagePic>) parmMap.get("pic");
							// saveDataToDB starts its own thread, so SUCCESS is posted without
							// waiting for the cache write.
							saveDataToDB(); //将数据保存到数据库
							handler.sendEmptyMessage(SUCCESS);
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
	 *  更新UI 进度
	 * */
	private void updateUIProgressHandle(){
		handler = new Handler(){
			@Override
			@SuppressLint("NewApi")
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
					// Dismissed before the switch so the dialog closes for both outcomes.
					progressDialog.dismiss(); //最后将对话框进度条取消
					switch (msg.what) {
						case SUCCESS:
							promoteTitle.setText(promoteActivityDetail.getPromoteTitle());
							promoteContext.setText(promoteActivityDetail.getPromoteContent());
							// decodeFile returns null when the saved file is missing or cannot be
							// decoded, which sends the image to the fallbacks below.
							Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getFilePath(promoteActivityDetail.getPromotePic()));
							if(bitmap==null){
								// Online, the async loader is given the picture path and the
								// default drawable. Offline, the default drawable is shown
								// directly.
								if(networkInfo!= null){
									asynImageLoader.showImageAsyn(promoteImageView, promoteActivityDetail.getPromotePic(), R.drawable.xxjs_default);
								}else{
									promoteImageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.xxjs_default));
								}
							}else{
								bitmap = PicUtil.adaptive(bitmap, IndexHdxqActivity.this);
								promoteImageView.setImageBitmap(bitmap);
							}
							
							break;
						case FAILED:
							Toast.makeText(IndexHdxqActivity.this, "服务器获取数据失败", Toast.LENGTH_SHORT).show();
							break;
					}
				}
			};
	}
	
	/**
	 * 将首页活动详情数据保存到数据库
	 */
	private void saveDataToDB(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					PromoteActivityDetailDao padd = new PromoteActivityDetailDao(context);
					//保存数据到数据库
			    	padd.add(promoteActivityDetail);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}).start();
	}
	
	/**
	 * 从SQLite数据库中获取数据
	 */
	private void findPromoteDetail2(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					PromoteActivityDetailDao padd = new PromoteActivityDetailDao(context);
					// Offline, the detail is looked up by pid in the cache that earlier online
					// loads of this promotion filled through saveDataToDB.
					promoteActivityDetail = padd.findPromoteActivityDetail(pid);
					handler.sendEmptyMessage(SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(FAILED);
				}
			}
		}).start();
	}
	
	
	/*****************Activity的生命周期-开始*****************/
	protected void onResume() {
		super.onResume();
		new TitleButClickListener(this,1,"活动详情");
	};
	/*****************Activity的生命周期-结束*****************/
}
