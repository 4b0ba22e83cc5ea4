/*
 * Supplies a Gallery with one picture per promotion in the given list. Each picture comes from a
 * local file when one exists, otherwise from an asynchronous load when a network is available,
 * otherwise from the bundled default image. The list is held by reference, so changes the caller
 * makes to it show once the adapter is notified.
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
import com.xs.model.IndexPromoteActivity;
import com.xs.util.AsynImageLoader;
import com.xs.util.FileUtil;
import com.xs.util.NetworkCheck;
import com.xs.util.PicUtil;

import java.util.List;

//Gallery列表适配器
public class IndexImageAdapter extends BaseAdapter {
     private Context mContext;
     private List<IndexPromoteActivity> urlList;
     private AsynImageLoader asynImageLoader;
     private Activity activity;
     
     public IndexImageAdapter(List<IndexPromoteActivity> urlList,Context c,Activity activity) {
         mContext = c;
         this.urlList=urlList;
         this.activity=activity;
         // One loader is made per adapter and reused for every row; what its boolean arguments
         // select is decided inside AsynImageLoader.
         asynImageLoader=new AsynImageLoader(true,activity,true);
     }
     
     public IndexImageAdapter(int width,Context c) {
         mContext = c;
     }
     /**
      * 获取列表总数
      */
     public int getCount() {
         return urlList.size();
     }
     /**
      * 根据position获取列表项数据
      */
     public Object getItem(int position) {
         return urlList.get(position);
     }
     /**
      * 根据position获取列表项的ID
      */
     public long getItemId(int position) {
         // The row id is simply its position, so ids shift whenever the list is reordered or items
         // are removed.
         return position;
     }
     static class ViewHolder{
    	 ImageView mImageView;
     }
     /**
      * 获取填充的视图，同时判断当前状态是否有网络
      */
     public View getView(int position, View convertView, ViewGroup parent) {
    	  // Connectivity is checked on every call, so rows bound after the network state changes
    	  // follow the new state; a null result is taken as no network.
    	  NetworkInfo networkInfo=NetworkCheck.check(activity);
    	  ViewHolder viewHolder=null;
    	  if(convertView==null){//创新一个新的列表项视图
    		  // Inflated without a parent, so layout parameters set on the item layout's root are
    		  // not applied.
    		  convertView=LayoutInflater.from(mContext).inflate(R.layout.activity_idnex_item, null);
    		  viewHolder=new ViewHolder();
    		  viewHolder.mImageView=(ImageView)convertView.findViewById(R.id.sjImage);///得到图片视图
    		  convertView.setTag(viewHolder);
    	  }else{//历史view视图
    		  viewHolder=(ViewHolder)convertView.getTag();
    	  }
    	  final IndexPromoteActivity ipa=urlList.get(position);
    	  // Order of preference: a cached file at the path FileUtil.getFilePath gives for the
    	  // picture URL, then the network, then the default drawable; the cached bitmap is passed
    	  // through PicUtil.adaptive with the activity before display.
    	  if(FileUtil.existFile(FileUtil.getFilePath(ipa.getPromotePic()))){
    		 Bitmap bitmap=BitmapFactory.decodeFile(FileUtil.getFilePath(ipa.getPromotePic()));
    		 Bitmap bm=PicUtil.adaptive(bitmap, activity);
         	 viewHolder.mImageView.setImageBitmap(bm);
    	  }else if(networkInfo!=null){
    	      asynImageLoader.showImageAsyn(viewHolder.mImageView, ipa.getPromotePic(), R.drawable.index_default);
    	  }else{
         	 Bitmap bitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.index_default);
         	 viewHolder.mImageView.setImageBitmap(bitmap);
    	  }
         return convertView;
     }
     public IndexImageAdapter(){
    	 
     }
}
