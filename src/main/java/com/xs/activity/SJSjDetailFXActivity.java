/*
 * Lets the user post a status built from the launching intent's "msg" extra through the Weibo
 * OpenAPI. The access token saved earlier by AccessTokenKeeper is read once in onCreate and wraps
 * a single StatusesAPI instance. The text field starts as a greeting plus msg and stays editable;
 * the button sends its current text. The reply reaches mListener, which decides what happened by
 * the reply's leading characters and moves on to the store detail screen only when the post
 * succeeded.
 */
package com.xs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.StatusList;
import com.xs.listener.TitleButClickListener;
import com.xs.util.AccessTokenKeeper;
import com.xs.util.StatusesAPI;

public class SJSjDetailFXActivity extends Activity {
	Button button;
	EditText fxTextView;
	private Oauth2AccessToken mAccessToken;
	private StatusesAPI mStatusesAPI;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sj_sj_detail_fx);
		String msg;
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras; getExtras returns null otherwise, and this line
		// would then throw.
		msg = extras.getString("msg");
		// 获取当前已保存过的 Token
		mAccessToken = AccessTokenKeeper.readAccessToken(this);
		// 对statusAPI实例化
		mStatusesAPI = new StatusesAPI(mAccessToken);
		button = (Button)findViewById(R.id.testButton);
		fxTextView = (EditText) findViewById(R.id.fxTextView);
		fxTextView.setText("欢迎光临"+msg);
		 button.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
				  // Sends whatever the field holds when the button is pressed. The outcome arrives
				  // asynchronously in mListener.
				  mStatusesAPI.update(fxTextView.getText().toString(), null, null, mListener);
             }
         });
	}
	 /**
     * 微博 OpenAPI 回调接口。
     */
    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            // An empty or null reply is ignored with no toast.
            if (!TextUtils.isEmpty(response)) {
                // 调用 StatusList#parse 解析字符串成微博列表对象
                if (response.startsWith("{\"statuses\"")) {
                    StatusList statuses = StatusList.parse(response);
                    if (statuses != null && statuses.total_number > 0) {
                        Toast.makeText(SJSjDetailFXActivity.this, 
                                "获取微博信息流成功, 条数: " + statuses.statusList.size(), 
                                Toast.LENGTH_LONG).show();
                    }
                } else if (response.startsWith("{\"created_at\"")) {
                    Toast.makeText(SJSjDetailFXActivity.this, "发送微博成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SJSjDetailFXActivity.this, SJSjDetailActivity.class);
    				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    				startActivity(intent);
                } else {
                    // Any other reply is shown raw as a long toast.
                    Toast.makeText(SJSjDetailFXActivity.this, response, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // Every SDK exception gives the same fixed failure toast; the exception's details are
            // not shown.
            Toast.makeText(SJSjDetailFXActivity.this, "发送微博失败", Toast.LENGTH_SHORT).show();
        }
    };
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		new TitleButClickListener(this,1,"分享");
	}
}
