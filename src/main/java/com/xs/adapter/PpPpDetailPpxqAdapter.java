/*
 * Backs the brand picture list of the brand detail page, one image per ImagePic. Each row shows
 * the picture from a local file when getUrl() names an existing file, otherwise starts an
 * asynchronous load when a network is available, and otherwise shows the bundled default picture.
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

import com.xs.activity.R;
import com.xs.model.ImagePic;
import com.xs.util.AsynImageLoader;
import com.xs.util.FileUtil;
import com.xs.util.NetworkCheck;

import java.util.List;

/** 
 * 功能： 品牌详情页(PPPpDetailActivity)品牌图片列表的Adapter
 */

public class PpPpDetailPpxqAdapter extends BaseAdapter{
	List<ImagePic>imagePicList;//图片列表
	private Context mContext;//上下文
	private AsynImageLoader  asynImageLoader;
	private Activity activity;
	public PpPpDetailPpxqAdapter(List<ImagePic>imagePicList,Context mContext,Activity activity){
		this.imagePicList=imagePicList;
		this.mContext=mContext;
		this.activity=activity;
		// Unlike the brand and store adapters, this loader is created with its first flag false
		// and its last flag true.
		asynImageLoader=new AsynImageLoader(false,activity,true);
	}
	/**
     * 获取列表总数
     */
    public int getCount() {
        return imagePicList.size();
    }
    /**
     * 根据position得到列表项的数据
     */
    public Object getItem(int position) {
        return imagePicList.get(position);
    }
    /**
     * 根据列数据的position得到类表项的id
     */
    public long getItemId(int position) {
        return position;
    }
    //列表项的数据类
    static class ViewHolder{
       ImageView mImageView;//列表项的图标
    }
    /**
     * 列表项视图填充
     */
    public View getView(int position, View convertView, ViewGroup parent) {
  	   // Queried for each row, so a change in connectivity affects the rows bound afterwards.
  	   NetworkInfo networkInfo=NetworkCheck.check(activity);
       ImagePic ip=imagePicList.get(position);
       ViewHolder viewHolder=null;
   	   if(convertView==null){//创建新窗口
   		  convertView=LayoutInflater.from(mContext).inflate(R.layout.activity_pp_pp_detail_ppxq_item, null);
   		  viewHolder=new ViewHolder();
   		  viewHolder.mImageView=(ImageView)convertView.findViewById(R.id.ppImage);
   		  convertView.setTag(viewHolder);
   	   }else{//获取历史窗口
   		  viewHolder=(ViewHolder)convertView.getTag();
   	   }
	   // The value from getUrl() is checked as a file path as it stands, without going through
	   // FileUtil.getFilePath as the other adapters do.
	   if(FileUtil.existFile(ip.getUrl())){
	     viewHolder.mImageView.setImageBitmap(BitmapFactory.decodeFile(ip.getUrl()));//判断有数据将SD中的图片显示到UI中
	   }else if(networkInfo!=null){
	      asynImageLoader.showImageAsyn(viewHolder.mImageView, ip.getUrl(), R.drawable.xxjs_default);//异步加载图片
	   }else{
       	  Bitmap bitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.xxjs_default);
       	  viewHolder.mImageView.setImageBitmap(bitmap);
	   }
       return convertView;
    }
}
