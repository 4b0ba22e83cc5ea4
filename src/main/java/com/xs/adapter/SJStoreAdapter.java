/*
 * Binds a list of store records to rows of a list view, one inflated row layout per visible item.
 * getView reuses row views through a ViewHolder stored as the row's tag, then fills in the logo,
 * name, address and main-business text. The logo comes from a local file when one exists for the
 * logo URL. Otherwise it comes from an asynchronous loader when a network is reported, and
 * otherwise from a bundled default drawable.
 */
package com.xs.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xs.activity.R;
import com.xs.model.BussinessTypeStore;
import com.xs.util.AsynImageLoader;
import com.xs.util.FileUtil;
import com.xs.util.NetworkCheck;

import java.util.List;

public class SJStoreAdapter extends BaseAdapter {
	private Context context;
	private AsynImageLoader asynImageLoader;
	private Activity activity;
	/**
	 * The caller's list is held by reference, not copied, so getCount, getItem and getView always
	 * read its current contents.
	 */
	List<BussinessTypeStore> adapterlist;

	public SJStoreAdapter(Context context,
			List<BussinessTypeStore> bussinessTypeStoreList, Activity activity) {
		this.context = context;
		this.adapterlist = bussinessTypeStoreList;
		asynImageLoader = new AsynImageLoader(true, activity, false);
		this.activity = activity;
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
		// The position doubles as the item id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Network state is checked on every row bind; a null result is treated below as no
		// connection.
		NetworkInfo networkInfo = NetworkCheck.check(activity);
		ViewHolder viewHolder;
		BussinessTypeStore bts = adapterlist.get(position);
		// Only a freshly inflated row looks up its child views; a recycled row reuses the holder
		// saved in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_sj_store_item, null);
			viewHolder.sjLogoImageView = (ImageView) convertView
					.findViewById(R.id.logoImage);
			viewHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.title_Text);
			viewHolder.addressTextView = (TextView) convertView
					.findViewById(R.id.address_Text);
			viewHolder.majorBussinessTextView = (TextView) convertView
					.findViewById(R.id.major_bissiness_Text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The cached file derived from the logo URL is preferred and decoded synchronously on this
		// thread. The async loader, with logodefault as its placeholder, is used only when no file
		// exists and a network is available.
		if (FileUtil.existFile(FileUtil.getFilePath(bts.getStoreLogo()))) {
			viewHolder.sjLogoImageView.setImageBitmap(BitmapFactory
					.decodeFile(FileUtil.getFilePath(bts.getStoreLogo())));
		} else if (networkInfo != null) {
			asynImageLoader.showImageAsyn(viewHolder.sjLogoImageView,
					bts.getStoreLogo(), R.drawable.logodefault);
		} else {
			viewHolder.sjLogoImageView.setImageBitmap(BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.logodefault));
		}
		viewHolder.titleTextView.setText(bts.getStoreName());
		// Address and main-business values are shown behind fixed Chinese labels.
		viewHolder.addressTextView.setText("地址：" + bts.getStoreAddr());
		viewHolder.majorBussinessTextView.setText("主营：" + bts.getStoreScope());
		return convertView;
	}

	class ViewHolder {
		ImageView sjLogoImageView;
		TextView titleTextView;
		TextView addressTextView;
		TextView majorBussinessTextView;
	}
}
