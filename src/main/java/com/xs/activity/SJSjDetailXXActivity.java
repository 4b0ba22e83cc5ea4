/*
 * Shows one store's details, all taken from the launching intent's extras: name, description,
 * address and logo. The logo is taken from the local file cache first. If there is no cached file,
 * it is loaded asynchronously when a connection was found at creation, or the default logo
 * drawable is used otherwise. One button goes back to the category grid in SJActivity, and the
 * back button is handled by TitleButClickListener.
 */
package com.xs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xs.listener.TitleButClickListener;
import com.xs.model.StoreBrand;
import com.xs.model.StoreDetail;
import com.xs.util.AsynImageLoader;
import com.xs.util.FileUtil;
import com.xs.util.MyApplication;
import com.xs.util.NetworkCheck;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SJSjDetailXXActivity extends Activity {
	Context context;
	List<StoreBrand> storeBrandList = new ArrayList<StoreBrand>();
	TextView titleTextView;
	TextView detailTextView;
	ImageView ppLogImageView;
	ImageView gqImageView;
	Handler handler;
	ProgressDialog progressDialog;
	Bitmap bitmap;
	NetworkInfo networkInfo = null;
	private AsynImageLoader asynImageLoader;
	Button fhBut, zyButton;
	TextView addressView, gjTextView;
	TitleButClickListener fhButClickListener;
	String logUrl;

	/**
	 * Only zy_button is handled; clicks from any other view are ignored.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.zy_button:
				Intent intent = new Intent(SJSjDetailXXActivity.this,
						SJActivity.class);
				startActivity(intent);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checked once here; the result decides below whether the logo may be fetched over the
		// network.
		networkInfo = NetworkCheck.check(this);
		asynImageLoader = new AsynImageLoader(true, this, false);
		setContentView(R.layout.activity_sj_sj_detail_xx);
		MyApplication.getInstance().addActivity(this);
		context = getApplicationContext();
		initActivity();
	}

	private void initActivity() {
		StoreDetail storeDetail = new StoreDetail();
		// The intent must carry extras, or this is null and the reads below throw.
		Bundle extras = getIntent().getExtras();
		storeDetail.setStoreName(extras.getString("storeName"));
		storeDetail.setStoreDesc(extras.getString("storeDesc"));
		storeDetail.setStoreAddr(extras.getString("storeAddr"));
		// The extra is read under the key "storeLog", which the sender must use.
		storeDetail.setStoreLogo(extras.getString("storeLog"));
		storeDetail.setCateId(extras.getString("cateId"));
		storeDetail.setStoreId(extras.getString("storeId"));
		logUrl = storeDetail.getStoreLogo();
		fhBut = (Button) findViewById(R.id.fhBut);
		fhButClickListener = new TitleButClickListener(this);
		fhBut.setOnClickListener(fhButClickListener);
		titleTextView = (TextView) findViewById(R.id.title_Text);
		detailTextView = (TextView) findViewById(R.id.detail_Text);
		ppLogImageView = (ImageView) findViewById(R.id.ppLog);
		addressView = (TextView) findViewById(R.id.address_Text);
		zyButton = (Button) findViewById(R.id.zy_button);
		zyButton.setOnClickListener(listener);
		titleTextView.setText(storeDetail.getStoreName());
		detailTextView.setText(storeDetail.getStoreDesc());
		addressView.setText("地址：" + storeDetail.getStoreAddr());
		// 优先使用本地缓存的商家Logo
		Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getFilePath(storeDetail
				.getStoreLogo()));
		// decodeFile returns null when the cached file is missing or cannot be decoded, which
		// leads to the network or default-image fallback.
		if (bitmap == null) {
			if (networkInfo != null) {
				// Shows logodefault as the fallback image for the asynchronous load.
				asynImageLoader.showImageAsyn(ppLogImageView,
						storeDetail.getStoreLogo(), R.drawable.logodefault);
			} else {
				ppLogImageView.setImageBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.logodefault));
			}
		} else {
			ppLogImageView.setImageBitmap(bitmap);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers the title bar handler on each resume with the heading "详情描述".
		new TitleButClickListener(this, 2,
				"详情描述");
	}
}
