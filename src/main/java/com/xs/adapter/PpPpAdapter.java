/*
 * Fills a grid with one cell per store brand, showing the brand name and its logo. The logo comes
 * from a local file at the path FileUtil.getFilePath gives for the logo URL, otherwise from an
 * asynchronous download when a network is available, otherwise from the bundled default logo. The
 * brand list is kept by reference, not copied, so the caller changes it and then notifies the
 * adapter.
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
import com.xs.model.StoreBrand;
import com.xs.util.AsynImageLoader;
import com.xs.util.FileUtil;
import com.xs.util.NetworkCheck;

import java.util.List;

/** 
 * 功能： 商家详情页(SJSjDetailActivity)经营品牌宫格的Adapter
 */
public class PpPpAdapter extends BaseAdapter{
	List<StoreBrand>storeBrandList;//商家品牌列表
	private Context mContext;//上下文
	private AsynImageLoader asynImageLoader;//图片异步加载器
	private Activity activity;//应用窗口
	public PpPpAdapter(List<StoreBrand>storeBrandList,Context mContext,Activity activity){
		this.storeBrandList=storeBrandList;
		this.mContext=mContext;
		// The loader is built before the activity field is assigned, so it receives the
		// constructor argument directly.
		asynImageLoader=new AsynImageLoader(true,activity,false);
		this.activity=activity;
	}
	/**
     * 获取列表总数
     */
    public int getCount() {
        return storeBrandList.size();
    }
    /**
     * 根据position得到列表项数据
     */
    public Object getItem(int position) {
        return storeBrandList.get(position);
    }
    /**
     * 根据列表项数据的position得到列表项ID
     */
    public long getItemId(int position) {
        return position;
    }
    //列表中列表项的数据类
    static class ViewHolder{
    	TextView mTextView;//列表中列表项的标题
   	    ImageView mImageView;//列表中列表项的主要图标
    }
    /**
     * 列表项的视图填充之前的验证处理及重用视图处理
     */
    public View getView(int position, View convertView, ViewGroup parent) {
  	   // Checked once per cell; a null result means no network, and then no download is started.
  	   NetworkInfo networkInfo=NetworkCheck.check(activity);
       StoreBrand sb=storeBrandList.get(position);//商家品牌
       ViewHolder viewHolder=null;
   	   if(convertView==null){//没有窗口时，创建一个新的窗口
   		  convertView=LayoutInflater.from(mContext).inflate(R.layout.activity_sj_sj_jypp_item, null);
   		  viewHolder=new ViewHolder();
   		  viewHolder.mTextView=(TextView)convertView.findViewById(R.id.jyppText);//得到列表项标题
   		  viewHolder.mImageView=(ImageView)convertView.findViewById(R.id.jyppImage);//获取列表项主要图标
   		  // The holder kept in the view's tag lets a recycled cell skip both findViewById lookups.
   		  convertView.setTag(viewHolder);
   	   }else{//复用历史窗口
   		  viewHolder=(ViewHolder)convertView.getTag();
   	   }
	   if(FileUtil.existFile(FileUtil.getFilePath(sb.getBrandLogo()))){//判断SD卡是否存在该图片
	      // Decoded at full size on the UI thread, with no scaling step such as the PicUtil call
	      // used for the index pictures.
	      viewHolder.mImageView.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getFilePath(sb.getBrandLogo())));//在SD卡中则直接从SD中读取显示
	   }else if(networkInfo!=null){//判断网络是否正常
		  asynImageLoader.showImageAsyn(viewHolder.mImageView,sb.getBrandLogo(),R.drawable.logodefault);//异步加载图片
	   }else{
       	  Bitmap bitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logodefault);//获取资源图片
       	  viewHolder.mImageView.setImageBitmap(bitmap);
	   }
	   // The name is set on every call, so a recycled cell never keeps the previous brand's text.
	   viewHolder.mTextView.setText(sb.getBrandName());//给列表通的Text设备设值
       return convertView;
    }
}
