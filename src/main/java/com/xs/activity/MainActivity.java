/*
 * Start-up screen. It waits two seconds on a background thread and then opens IndexActivity. When
 * a connection is found, it also starts two more threads: one stores the server's version info
 * through ShareUserInfo, and the other deletes cached image files that no stored picture URL names
 * any more.
 */
package com.xs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;

import com.xs.dao.BussinessTypeStoreDao;
import com.xs.dao.PromoteActivityDetailDao;
import com.xs.dao.PromotePicDao;
import com.xs.dao.StoreBrandDao;
import com.xs.util.FileUtil;
import com.xs.util.MyApplication;
import com.xs.util.NetworkCheck;
import com.xs.util.QueryVersionCode;
import com.xs.util.ShareUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity {
    Context context;
	/**
	 * Checked once at creation. Without a connection, only the delayed switch to IndexActivity
	 * runs.
	 */
	NetworkInfo networkInfo = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
        context = this.getApplicationContext();
		networkInfo = NetworkCheck.check(this);
		MyApplication.getInstance().addActivity(this);
		loadSleep();
        if(networkInfo!=null){
            updateMyImage();
            queryVersion();
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private void loadSleep() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// startActivity runs from this worker thread after the pause; if the sleep is
					// interrupted, the next screen is never opened.
					Thread.sleep(2000);
					Intent intent = new Intent(MainActivity.this,
							IndexActivity.class);
					startActivity(intent);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}).start();
	}

    /**
     * 查询版本号
     */
    private void queryVersion(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The map from queryVersionCode is passed to ShareUserInfo as returned, without
                // checks on this thread.
                Map<String , String> map = QueryVersionCode.queryVersionCode();
                ShareUserInfo.setVersion(MainActivity.this, map);
            }
        }).start();
    }

    /**
     * 更新本地图片
     */
    private void updateMyImage(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Picture URLs from four tables are pooled. A cached file survives only if its
                // name equals the file name of at least one pooled URL.
                List<String> allDbAddress = new ArrayList<String>();
                List<String> allFileAddress = FileUtil.getAllFiles(FileUtil.CACHE_DIR);//列出所有文件
                PromotePicDao ppd = new PromotePicDao(context);
                allDbAddress.addAll(ppd.findAllPicUrl());
                PromoteActivityDetailDao padd = new PromoteActivityDetailDao(context);
                allDbAddress.addAll(padd.findAllPicUrl());
                BussinessTypeStoreDao btsd = new BussinessTypeStoreDao(context);
                allDbAddress.addAll(btsd.findAllPicUrl());//商家类别对应的商家信息
                StoreBrandDao sbd = new StoreBrandDao(context);
                allDbAddress.addAll(sbd.findAllPicUrl());
                int state = 0;
                // Each cached file name is compared with every pooled URL. Example: a cache
                // holding a.png and b.png, with one stored URL whose file name is a.png, keeps
                // a.png and deletes CACHE_DIR + "b.png".
                for(String fileAddress : allFileAddress){
                    state = 0;
                    for(String dbAddress : allDbAddress){
                        if(FileUtil.getFileName(dbAddress).equals(fileAddress)){
                            state = 1;
                        }
                    }
                    if(state == 0){//数据库中已无该文件的记录
                        FileUtil.deleteFiles(FileUtil.CACHE_DIR + fileAddress);
                    }
                }
            }
        }).start();
    }
}
