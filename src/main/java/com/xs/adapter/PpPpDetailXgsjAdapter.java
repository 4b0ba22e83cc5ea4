/*
 * Lists the stores related to a brand on the brand detail page, each row with logo, name, address
 * and main business. The logo is taken from a local file at the path FileUtil.getFilePath gives
 * for the logo URL, otherwise loaded asynchronously when a network is available, otherwise the
 * bundled default logo is shown. The store list is held by reference, so the caller changes it and
 * then notifies the adapter.
 */
package com.xs.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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

/** 
 * 功能： 品牌详情页(PPPpDetailActivity)相关商家列表的Adapter
 */
public class PpPpDetailXgsjAdapter extends BaseAdapter{
	List<BussinessTypeStore>bussinessTypeStoreList;//商家列表
	private Context mContext;//上下文
	private AsynImageLoader  asynImageLoader;
	private Activity activity;
	public PpPpDetailXgsjAdapter(List<BussinessTypeStore>bussinessTypeStoreList,Context mContext,Activity activity){
		this.bussinessTypeStoreList=bussinessTypeStoreList;
		this.mContext=mContext;
		this.activity=activity;
		// Created once and shared by every row of this adapter.
		asynImageLoader=new AsynImageLoader(true,activity,false);
	}
	/**
     * 列表项总数
     */
    public int getCount() {
        return bussinessTypeStoreList.size();
    }
    /**
     * 根据position得到列表项数据
     */
    public Object getItem(int position) {
        return bussinessTypeStoreList.get(position);
    }
    /**
     * 根据列表数据position得到列表项数据id
     */
    public long getItemId(int position) {
        return position;
    }
    //列表项数据类
    static class ViewHolder{
    	TextView titleTextView;//商家名称
        TextView addressTextView;//商家地址
        TextView majorBussinessTextView;//商家主营业务
       ImageView mImageView;//商家图标
    }
    /**
     * 列表视图填充
     */
    public View getView(int position, View convertView, ViewGroup parent) {
  	   // A null result means no network; it is checked again for each row.
  	   NetworkInfo networkInfo=NetworkCheck.check(activity);
       BussinessTypeStore bts=bussinessTypeStoreList.get(position);
       ViewHolder viewHolder=null;
   	   if(convertView==null){//创建新窗口
   		  // A new row is inflated only when the list offers no view to recycle; the holder is
   		  // stored in its tag so later calls skip the four lookups.
   		  convertView=LayoutInflater.from(mContext).inflate(R.layout.activity_pp_pp_detail_xgsj_item, null);
   		  viewHolder=new ViewHolder();
   		  viewHolder.mImageView=(ImageView)convertView.findViewById(R.id.logoImage);
   		  viewHolder.titleTextView=(TextView)convertView.findViewById(R.id.title_Text);
   		  viewHolder.addressTextView=(TextView)convertView.findViewById(R.id.address_Text);
   		  viewHolder.majorBussinessTextView=(TextView)convertView.findViewById(R.id.major_bissiness_Text);
   		  convertView.setTag(viewHolder);
   	   }else{//复用历史视图
   		  viewHolder=(ViewHolder)convertView.getTag();
   	   }
	   if(FileUtil.existFile(FileUtil.getFilePath(bts.getStoreLogo()))){//判断是否存在SD卡中
	     viewHolder.mImageView.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getFilePath(bts.getStoreLogo())));//直接将SD卡的图片显示到UI
	   }else if(networkInfo!=null){
	      asynImageLoader.showImageAsyn(viewHolder.mImageView, bts.getStoreLogo(), R.drawable.logodefault);//异步加载图片
	   }else{
       	  Bitmap bitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logodefault);
       	  viewHolder.mImageView.setImageBitmap(bitmap);//设置默认显示图片
	   }
	   // The three texts are set after the image in every case, so a recycled row always shows the
	   // current store's text.
	   viewHolder.titleTextView.setText(bts.getStoreName());
	   // The label is prefixed by string concatenation, so a null address shows as "地址：null".
	   viewHolder.addressTextView.setText("地址："+bts.getStoreAddr());
	   viewHolder.majorBussinessTextView.setText("主营："+bts.getStoreScope());
       return convertView;
    }
}
