/*
 * Shows one brand's detail screen from values passed in the launching Intent: name, description,
 * logo, and a country flag with its Chinese country name. onCreate checks the network once,
 * inflates the layout, registers the activity with MyApplication and builds the image loader, then
 * calls initActivity, which reads the extras into a StoreBrand and fills the views. The logo comes
 * from a local file first, then from an asynchronous download when network info was found,
 * otherwise from a bundled default image. The brand's country code picks the flag drawable and
 * label through a chain of exact string comparisons. The zy button opens PPActivity, and onResume
 * builds a TitleButClickListener with the screen title each time the activity returns to the
 * foreground.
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
import com.xs.util.AsynImageLoader;
import com.xs.util.FileUtil;
import com.xs.util.MyApplication;
import com.xs.util.NetworkCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌详情
 */
@SuppressLint("HandlerLeak")
public class PPPpDetailXXActivity extends Activity{
	
	/**
	 * 返回按钮
	 * 用户返回上一页
	 */
	Button fhBut;
	/**
	 * Handler for the back button, created in initActivity with this activity and attached to
	 * fhBut there.
	 */
	TitleButClickListener fhButClickListener;
	List<StoreBrand> storeBrandList = new ArrayList<StoreBrand>();
	
	
	/**
	 * 品牌详细信息内容
	 */
	TextView titleTextView,detailTextView,gjTextView;
	/**
	 * 品牌LOG 国旗
	 */
	ImageView ppLogImageView,gqImageView;
	
	Handler handler;
	ProgressDialog progressDialog;
	/**
	 * Built in onCreate before initActivity runs, because initActivity may call showImageAsyn on
	 * it when the logo is not on disk.
	 */
	private AsynImageLoader asynImageLoader;
	/**
	 * Application context, set in onCreate and used only to load the bundled default logo when
	 * offline.
	 */
	Context context;
	Button zyButton;
	Bitmap bitmap;
	/**
	 * Logo address from the extras, used twice: FileUtil.getFilePath turns it into a local path
	 * for the cached copy, and it is also the address handed to the async loader.
	 */
	String logUrl;
	/**
	 * Result of NetworkCheck.check, taken once in onCreate and never refreshed; null is treated as
	 * offline when choosing how to load the logo.
	 */
	NetworkInfo networkInfo=null;
	
	/**
	 * 监听按钮事件
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		// Dispatches by the clicked view's id; only zy_button is attached to this listener in
		// initActivity, and any other id matches no case and does nothing.
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			// 品牌专营店
			case R.id.zy_button:
				// Opens PPActivity with a bare Intent: no extras are added, so none of this
				// brand's data is passed on.
				intent = new Intent(PPPpDetailXXActivity.this,PPActivity.class);
				startActivity(intent);
				break;
			
			}
		}

	};


	
	/**
	 * Step order matters here: networkInfo, the content view, context and asynImageLoader must all
	 * be set before initActivity, which reads each of them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Must run before initActivity, since the logo branch there reads networkInfo and a
		// still-null value would force the offline default.
		networkInfo=NetworkCheck.check(this);
		// The layout must be inflated before initActivity, or every findViewById there returns
		// null.
		setContentView(R.layout.activity_pp_pp_detail_xx);
		// Hands this activity to MyApplication's shared instance through addActivity.
		MyApplication.getInstance().addActivity(this);
		context = getApplicationContext();
		asynImageLoader = new AsynImageLoader(true, this, false);
		initActivity();
		
	}

	/**
	 * Precondition: the launching Intent must carry extras, since each getIntent().getExtras()
	 * call below is used without a null check, and the storeBrandCountry value must be present for
	 * the country comparisons to run.
	 */
	private void initActivity() {
		StoreBrand sb = new StoreBrand();
		/**
		 * 通过Intent传入的品牌数据
		 */
		sb.setBrandName(getIntent().getExtras().getString("storeBrandTitle"));
		// Each setter copies one extra into sb; a key absent from the bundle yields null from
		// getString.
		sb.setBrandDesc(getIntent().getExtras().getString("storeBrandDetail"));
		sb.setBrandCountry(getIntent().getExtras().getString("storeBrandCountry"));
		sb.setBrandLogo(getIntent().getExtras().getString("storeBrandLog"));
		sb.setCateId(getIntent().getExtras().getString("cateId"));
		sb.setBrandId(getIntent().getExtras().getString("brandId"));
		/**
		 * 获取logo图片URL
		 */
		logUrl = sb.getBrandLogo();
		// The back button gets a TitleButClickListener built with this activity.
		fhBut = (Button)findViewById(R.id.fhBut);
		fhButClickListener = new TitleButClickListener(this);
		fhBut.setOnClickListener(fhButClickListener);
			
		// 初始化品牌名称
		titleTextView = (TextView)findViewById(R.id.title_Text);
		// The title and detail views are filled further down, after all the views have been looked
		// up.
		detailTextView = (TextView)findViewById(R.id.detail_Text);
		
		// 初始化LOGO
		ppLogImageView = (ImageView)findViewById(R.id.ppLog);
		
		// Flag image and country label, both set later by the country-code chain.
		gqImageView = (ImageView)findViewById(R.id.gq_imageView);
		gjTextView = (TextView)findViewById(R.id.gj_textView);
		// The brand store button shares the activity-wide listener, whose zy_button case opens
		// PPActivity.
		zyButton = (Button)findViewById(R.id.zy_button);
		zyButton.setOnClickListener(listener);
		
		
		
		// The name and description shown here come straight from the extras, with no formatting.
		titleTextView.setText(sb.getBrandName());
		detailTextView.setText(sb.getBrandDesc());
		//品牌LOGO处理
		Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getFilePath(logUrl));
		// BitmapFactory.decodeFile returns null when the file at the derived path is missing or
		// cannot be decoded, so null here means no usable cached logo; for example, a first visit
		// with no saved file takes this branch, and a later visit with a readable file skips to
		// the else.
		if (bitmap == null) {
			// Uses the network state captured at onCreate; connectivity gained or lost since then
			// is not noticed here.
			if (networkInfo != null) {
				// Loads the logo into ppLogImageView asynchronously from logUrl, passing
				// logodefault as the fallback drawable.
				asynImageLoader.showImageAsyn(ppLogImageView, logUrl,
						R.drawable.logodefault);
			} else {
				// Offline with no cached file: shows the bundled default logo decoded from
				// resources through the application context.
				ppLogImageView.setImageBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.logodefault));
			}
		} else {
			// A readable local copy exists, so it is shown directly and no download is attempted.
			ppLogImageView.setImageBitmap(bitmap);
		}
		/**
		 * 国旗显示
		 */
		if (sb.getBrandCountry().equals("CN")) {
			// The code is compared with case-sensitive equals, so "CN" matches this branch but
			// "cn" or " CN" does not; the flag is set as the view's background, not its image
			// source.
			gqImageView.setBackgroundResource(R.drawable.cn);
			gjTextView.setText("中国");
		} else if (sb.getBrandCountry().equals("AD")) {
			// Each branch pairs a drawable named after the lowercase code with a Chinese country
			// name; adding a country needs a flag drawable of that name plus a new else-if of this
			// form.
			gqImageView.setBackgroundResource(R.drawable.ad);
			gjTextView.setText("安道尔共和国");
		} else if (sb.getBrandCountry().equals("AE")) {
			gqImageView.setBackgroundResource(R.drawable.ae);
			gjTextView.setText("阿拉伯联合酋长国");
		} else if (sb.getBrandCountry().equals("AG")) {
			gqImageView.setBackgroundResource(R.drawable.ag);
			gjTextView.setText("安提瓜和巴布达");
		} else if (sb.getBrandCountry().equals("AM")) {
			gqImageView.setBackgroundResource(R.drawable.am);
			gjTextView.setText("亚美尼亚");
		} else if (sb.getBrandCountry().equals("AR")) {
			gqImageView.setBackgroundResource(R.drawable.ar);
			gjTextView.setText("阿根廷");
		} else if (sb.getBrandCountry().equals("AT")) {
			gqImageView.setBackgroundResource(R.drawable.at);
			gjTextView.setText("奥地利");
		} else if (sb.getBrandCountry().equals("AU")) {
			gqImageView.setBackgroundResource(R.drawable.au);
			gjTextView.setText("澳大利亚");
		} else if (sb.getBrandCountry().equals("BE")) {
			gqImageView.setBackgroundResource(R.drawable.be);
			gjTextView.setText("比利时");
		}else if (sb.getBrandCountry().equals("BF")) {
			gqImageView.setBackgroundResource(R.drawable.bf);
			gjTextView.setText("布基纳法索");
		} else if (sb.getBrandCountry().equals("BG")) {
			gqImageView.setBackgroundResource(R.drawable.bg);
			gjTextView.setText("保加利亚");
		} else if (sb.getBrandCountry().equals("BO")) {
			gqImageView.setBackgroundResource(R.drawable.bo);
			gjTextView.setText("玻利维亚");
		} else if (sb.getBrandCountry().equals("BR")) {
			gqImageView.setBackgroundResource(R.drawable.br);
			gjTextView.setText("巴西");
		} else if (sb.getBrandCountry().equals("CA")) {
			// Branches are tested top to bottom and the first match wins, so a code such as "CA"
			// stops here and leaves the later branches unchecked.
			gqImageView.setBackgroundResource(R.drawable.ca);
			gjTextView.setText("加拿大");
		}else if (sb.getBrandCountry().equals("CG")) {
			gqImageView.setBackgroundResource(R.drawable.cg);
			gjTextView.setText("刚果");
		} else if (sb.getBrandCountry().equals("CH")) {
			gqImageView.setBackgroundResource(R.drawable.ch);
			gjTextView.setText("瑞士");
		} else if (sb.getBrandCountry().equals("CL")) {
			gqImageView.setBackgroundResource(R.drawable.cl);
			gjTextView.setText("智利");
		} else if (sb.getBrandCountry().equals("CM")) {
			gqImageView.setBackgroundResource(R.drawable.cm);
			gjTextView.setText("喀麦隆");
		} else if (sb.getBrandCountry().equals("CO")) {
			gqImageView.setBackgroundResource(R.drawable.co);
			gjTextView.setText("哥伦比亚");
		} else if (sb.getBrandCountry().equals("CZ")) {
			gqImageView.setBackgroundResource(R.drawable.cz);
			gjTextView.setText("捷克");
		} else if (sb.getBrandCountry().equals("DE")) {
			gqImageView.setBackgroundResource(R.drawable.de);
			gjTextView.setText("德国");
		} else if (sb.getBrandCountry().equals("DJ")) {
			gqImageView.setBackgroundResource(R.drawable.dj);
			gjTextView.setText("吉布提");
		} else if (sb.getBrandCountry().equals("DK")) {
			gqImageView.setBackgroundResource(R.drawable.dk);
			gjTextView.setText("丹麦");
		} else if (sb.getBrandCountry().equals("DZ")) {
			gqImageView.setBackgroundResource(R.drawable.dz);
			gjTextView.setText("阿尔及利亚");
		} else if (sb.getBrandCountry().equals("EE")) {
			gqImageView.setBackgroundResource(R.drawable.ee);
			gjTextView.setText("爱沙尼亚");
		} else if (sb.getBrandCountry().equals("EG")) {
			gqImageView.setBackgroundResource(R.drawable.eg);
			gjTextView.setText("埃及");
		} else if (sb.getBrandCountry().equals("ES")) {
			gqImageView.setBackgroundResource(R.drawable.es);
			gjTextView.setText("西班牙");
		}else if (sb.getBrandCountry().equals("FI")) {
			gqImageView.setBackgroundResource(R.drawable.fi);
			gjTextView.setText("芬兰");
		} else if (sb.getBrandCountry().equals("FR")) {
			gqImageView.setBackgroundResource(R.drawable.fr);
			gjTextView.setText("法国");
		} else if (sb.getBrandCountry().equals("GA")) {
			gqImageView.setBackgroundResource(R.drawable.ga);
			gjTextView.setText("加蓬");
		} else if (sb.getBrandCountry().equals("GB")) {
			gqImageView.setBackgroundResource(R.drawable.gb);
			gjTextView.setText("英国");
		} else if (sb.getBrandCountry().equals("GM")) {
			gqImageView.setBackgroundResource(R.drawable.gm);
			gjTextView.setText("冈比亚");
		} else if (sb.getBrandCountry().equals("GT")) {
			gqImageView.setBackgroundResource(R.drawable.gt);
			gjTextView.setText("危地马拉");
		} else if (sb.getBrandCountry().equals("HN")) {
			gqImageView.setBackgroundResource(R.drawable.hn);
			gjTextView.setText("洪都拉斯");
		} else if (sb.getBrandCountry().equals("HT")) {
			gqImageView.setBackgroundResource(R.drawable.ht);
			gjTextView.setText("海地");
		}else if (sb.getBrandCountry().equals("HU")) {
			gqImageView.setBackgroundResource(R.drawable.hu);
			gjTextView.setText("匈牙利");
		} else if (sb.getBrandCountry().equals("ID")) {
			// The code "ID" maps to the drawable resource R.drawable.id, which follows the same
			// lowercase-code naming as the other flags.
			gqImageView.setBackgroundResource(R.drawable.id);
			gjTextView.setText("印度尼西亚");
		} else if (sb.getBrandCountry().equals("IE")) {
			gqImageView.setBackgroundResource(R.drawable.ie);
			gjTextView.setText("爱尔兰");
		} else if (sb.getBrandCountry().equals("IL")) {
			gqImageView.setBackgroundResource(R.drawable.il);
			gjTextView.setText("以色列");
		} else if (sb.getBrandCountry().equals("IN")) {
			gqImageView.setBackgroundResource(R.drawable.in);
			gjTextView.setText("印度");
		} else if (sb.getBrandCountry().equals("IQ")) {
			gqImageView.setBackgroundResource(R.drawable.iq);
			gjTextView.setText("伊拉克");
		} else if (sb.getBrandCountry().equals("IR")) {
			gqImageView.setBackgroundResource(R.drawable.ir);
			gjTextView.setText("伊朗");
		} else if (sb.getBrandCountry().equals("IT")) {
			gqImageView.setBackgroundResource(R.drawable.it);
			gjTextView.setText("意大利");
		}else if (sb.getBrandCountry().equals("JM")) {
			gqImageView.setBackgroundResource(R.drawable.jm);
			gjTextView.setText("牙买加");
		} else if (sb.getBrandCountry().equals("JO")) {
			gqImageView.setBackgroundResource(R.drawable.jo);
			gjTextView.setText("约旦");
		} else if (sb.getBrandCountry().equals("JP")) {
			// Example trace: a country value of "JP" fails every earlier comparison, then sets the
			// jp flag background and the label 日本.
			gqImageView.setBackgroundResource(R.drawable.jp);
			gjTextView.setText("日本");
		} else if (sb.getBrandCountry().equals("KG")) {
			gqImageView.setBackgroundResource(R.drawable.kg);
			gjTextView.setText("吉尔吉斯坦");
		} else if (sb.getBrandCountry().equals("KP")) {
			gqImageView.setBackgroundResource(R.drawable.kp);
			gjTextView.setText("朝鲜");
		} else if (sb.getBrandCountry().equals("KR")) {
			gqImageView.setBackgroundResource(R.drawable.kr);
			gjTextView.setText("韩国");
		} else if (sb.getBrandCountry().equals("KW")) {
			gqImageView.setBackgroundResource(R.drawable.kw);
			gjTextView.setText("科威特");
		} else if (sb.getBrandCountry().equals("KZ")) {
			gqImageView.setBackgroundResource(R.drawable.kz);
			gjTextView.setText("哈萨克斯坦");
		} else if (sb.getBrandCountry().equals("LA")) {
			gqImageView.setBackgroundResource(R.drawable.la);
			gjTextView.setText("老挝");
		}else if (sb.getBrandCountry().equals("LB")) {
			gqImageView.setBackgroundResource(R.drawable.lb);
			gjTextView.setText("黎巴嫩");
		} else if (sb.getBrandCountry().equals("LC")) {
			gqImageView.setBackgroundResource(R.drawable.lc);
			gjTextView.setText("圣卢西亚");
		} else if (sb.getBrandCountry().equals("LS")) {
			gqImageView.setBackgroundResource(R.drawable.ls);
			gjTextView.setText("莱索托");
		} else if (sb.getBrandCountry().equals("LU")) {
			gqImageView.setBackgroundResource(R.drawable.lu);
			gjTextView.setText("卢森堡");
		} else if (sb.getBrandCountry().equals("LV")) {
			gqImageView.setBackgroundResource(R.drawable.lv);
			gjTextView.setText("拉脱维亚");
		} else if (sb.getBrandCountry().equals("MG")) {
			gqImageView.setBackgroundResource(R.drawable.mg);
			gjTextView.setText("马达加斯加");
		} else if (sb.getBrandCountry().equals("ML")) {
			gqImageView.setBackgroundResource(R.drawable.ml);
			gjTextView.setText("马里");
		} else if (sb.getBrandCountry().equals("MM")) {
			gqImageView.setBackgroundResource(R.drawable.mm);
			gjTextView.setText("缅甸");
		} else if (sb.getBrandCountry().equals("MT")) {
			gqImageView.setBackgroundResource(R.drawable.mt);
			gjTextView.setText("马耳他");
		} else if (sb.getBrandCountry().equals("MX")) {
			gqImageView.setBackgroundResource(R.drawable.mx);
			gjTextView.setText("墨西哥");
		} else if (sb.getBrandCountry().equals("NA")) {
			gqImageView.setBackgroundResource(R.drawable.na);
			gjTextView.setText("纳米比亚");
		} else if (sb.getBrandCountry().equals("NE")) {
			gqImageView.setBackgroundResource(R.drawable.ne);
			gjTextView.setText("尼日尔");
		}else if (sb.getBrandCountry().equals("NG")) {
			gqImageView.setBackgroundResource(R.drawable.ng);
			gjTextView.setText("尼日利亚");
		} else if (sb.getBrandCountry().equals("NI")) {
			gqImageView.setBackgroundResource(R.drawable.ni);
			gjTextView.setText("尼加拉瓜");
		} else if (sb.getBrandCountry().equals("NL")) {
			gqImageView.setBackgroundResource(R.drawable.nl);
			gjTextView.setText("荷兰");
		} else if (sb.getBrandCountry().equals("NO")) {
			// The code "NO" maps to R.drawable.no, again following the lowercase-code naming.
			gqImageView.setBackgroundResource(R.drawable.no);
			gjTextView.setText("挪威");
		} else if (sb.getBrandCountry().equals("OM")) {
			gqImageView.setBackgroundResource(R.drawable.om);
			gjTextView.setText("阿曼");
		} else if (sb.getBrandCountry().equals("PA")) {
			gqImageView.setBackgroundResource(R.drawable.pa);
			gjTextView.setText("巴拿马");
		}else if (sb.getBrandCountry().equals("PE")) {
			gqImageView.setBackgroundResource(R.drawable.pe);
			gjTextView.setText("秘鲁");
		} else if (sb.getBrandCountry().equals("PG")) {
			gqImageView.setBackgroundResource(R.drawable.pg);
			gjTextView.setText("巴布亚新几内亚");
		} else if (sb.getBrandCountry().equals("PK")) {
			gqImageView.setBackgroundResource(R.drawable.pk);
			gjTextView.setText("巴基斯坦");
		} else if (sb.getBrandCountry().equals("PL")) {
			gqImageView.setBackgroundResource(R.drawable.pl);
			gjTextView.setText("波兰");
		} else if (sb.getBrandCountry().equals("PT")) {
			gqImageView.setBackgroundResource(R.drawable.pt);
			gjTextView.setText("葡萄牙");
		} else if (sb.getBrandCountry().equals("PY")) {
			gqImageView.setBackgroundResource(R.drawable.py);
			gjTextView.setText("巴拉圭");
		} else if (sb.getBrandCountry().equals("QA")) {
			gqImageView.setBackgroundResource(R.drawable.qa);
			gjTextView.setText("卡塔尔");
		}else if (sb.getBrandCountry().equals("RO")) {
			gqImageView.setBackgroundResource(R.drawable.ro);
			gjTextView.setText("罗马尼亚");
		} else if (sb.getBrandCountry().equals("RU")) {
			gqImageView.setBackgroundResource(R.drawable.ru);
			gjTextView.setText("俄罗斯");
		} else if (sb.getBrandCountry().equals("SA")) {
			gqImageView.setBackgroundResource(R.drawable.sa);
			gjTextView.setText("沙特阿拉伯");
		} else if (sb.getBrandCountry().equals("SE")) {
			gqImageView.setBackgroundResource(R.drawable.se);
			gjTextView.setText("瑞典");
		} else if (sb.getBrandCountry().equals("SG")) {
			gqImageView.setBackgroundResource(R.drawable.sg);
			gjTextView.setText("新加坡");
		} else if (sb.getBrandCountry().equals("SL")) {
			gqImageView.setBackgroundResource(R.drawable.sl);
			gjTextView.setText("塞拉利昂");
		} else if (sb.getBrandCountry().equals("SN")) {
			gqImageView.setBackgroundResource(R.drawable.sn);
			gjTextView.setText("塞内加尔");
		} else if (sb.getBrandCountry().equals("SO")) {
			gqImageView.setBackgroundResource(R.drawable.so);
			gjTextView.setText("索马里");
		}  else if (sb.getBrandCountry().equals("SV")) {
			gqImageView.setBackgroundResource(R.drawable.sv);
			gjTextView.setText("萨尔瓦多");
		} else if (sb.getBrandCountry().equals("TD")) {
			gqImageView.setBackgroundResource(R.drawable.td);
			gjTextView.setText("乍得");
		} else if (sb.getBrandCountry().equals("TJ")) {
			gqImageView.setBackgroundResource(R.drawable.tj);
			gjTextView.setText("塔吉克斯坦");
		}else if (sb.getBrandCountry().equals("TR")) {
			gqImageView.setBackgroundResource(R.drawable.tr);
			gjTextView.setText("土耳其");
		} else if (sb.getBrandCountry().equals("TZ")) {
			gqImageView.setBackgroundResource(R.drawable.tz);
			gjTextView.setText("坦桑尼亚");
		} else if (sb.getBrandCountry().equals("UA")) {
			gqImageView.setBackgroundResource(R.drawable.ua);
			gjTextView.setText("乌克兰");
		} else if (sb.getBrandCountry().equals("US")) {
			// "US" sets the us flag and the label 美国 in the same way as every other branch.
			gqImageView.setBackgroundResource(R.drawable.us);
			gjTextView.setText("美国");
		} else if (sb.getBrandCountry().equals("VE")) {
			gqImageView.setBackgroundResource(R.drawable.ve);
			gjTextView.setText("委内瑞拉");
		} else if (sb.getBrandCountry().equals("VN")) {
			gqImageView.setBackgroundResource(R.drawable.vn);
			gjTextView.setText("越南");
		} else if (sb.getBrandCountry().equals("YE")) {
			// This is the last branch and there is no final else, so a code matching none of the
			// listed values changes neither the flag background nor the label, leaving whatever
			// the layout defines.
			gqImageView.setBackgroundResource(R.drawable.ye);
			gjTextView.setText("也门");
		}
		
	
	}
	
	/**
	 * Runs on the first start and again each time the activity returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Builds a TitleButClickListener from this activity, the value 2 and the title text 详细描述
		// on every resume; the new object is not stored, so only work done inside its constructor
		// has any effect.
		new TitleButClickListener(this, 2, "详细描述");
	}
	
}
