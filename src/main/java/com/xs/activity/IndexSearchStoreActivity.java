/*
 * Shows stores matching a keyword. The keyword arrives as the "searchName" extra and is put into
 * the search box. A worker thread posts it to the server if a connection was found at creation,
 * and again each time the search button is pressed with non-empty text. The worker reports back
 * through a Handler with one of three codes; the handler runs on the main thread, rebuilds the row
 * maps behind the SimpleAdapter, updates the count line and dismisses the progress dialog. The
 * handler and dialog must exist before the worker starts, and tapping a row opens the detail
 * screen for the store at that position.
 */
package com.xs.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.xs.dao.KeywordDao;
import com.xs.model.HotSearch;
import com.xs.model.KeywordSearchStore;
import com.xs.util.Constance;
import com.xs.util.MyApplication;
import com.xs.util.NetworkCheck;
import com.xs.util.ServerURL;
import com.xs.util.ToastPromopt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页面搜索关联门店页面
 */
public class IndexSearchStoreActivity extends Activity {

    ListView listView;
    TextView searchResultTextView;
    EditText searchEditText;
    Button ssButton;
    Button closeButton;

    /**
     * Keyword from the launching intent, used only to prefill the search box; every search reads
     * the box text instead.
     */
    String storeName;
    ProgressDialog progressDialog;
    Handler handler;

    /**
     * Values of Message.what that findSearchStore sends and handleMessage matches; a new outcome
     * needs a constant here and a case in the switch.
     */
    private final int SUCCESS = 0;
    private final int FAILED = 1;
    private final int EMPTYDATA = 2;
    /**
     * Connectivity snapshot taken once in initActivity. Null means no network, so onCreate skips
     * the first search and shows toast type 0; the search button does not check it again.
     */
    NetworkInfo networkInfo = null;
    SimpleAdapter adapter;
    /**
     * list holds the parsed stores and mapList the row maps the adapter shows. After each SUCCESS
     * or EMPTYDATA both have the same length and order, so a row position also picks the matching
     * store.
     */
    List<KeywordSearchStore> list = new ArrayList<KeywordSearchStore>();
    List<HashMap<String , Object>> mapList = new ArrayList<HashMap<String,Object>>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_search_store);
        MyApplication.getInstance().addActivity(this);
        initActivity();
        initListView();
        if(networkInfo!=null){
            progressDialog = ProgressDialog.show(this,"请稍等...","数据正在加载中......",true);
            updateUIProgressHandle();
            findSearchStore();
        }else{
            ToastPromopt.showToastPromopt(this , 0);
        }
    }

    private void initActivity(){
        // getExtras() is null when the intent carries no extras, so this activity must be started
        // with a "searchName" extra or this line throws.
        storeName= this.getIntent().getExtras().getString("searchName");

        networkInfo = NetworkCheck.check(this);

        listView = (ListView) findViewById(R.id.ssgjzListView);
        searchResultTextView = (TextView) findViewById(R.id.ssjgTextView);
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        searchEditText.setText(storeName);
        ssButton = (Button) findViewById(R.id.ss_button);
        closeButton = (Button) findViewById(R.id.close_button);
        ssButton.setOnClickListener(listener);
        closeButton.setOnClickListener(listener);
    }

    private void initListView(){
        // Keys in the from array bind, in order, to the view ids in the to array; every row map
        // built in handleMessage must use these same four keys.
        adapter = new SimpleAdapter(this , mapList, R.layout.activity_index_search_store_item
                ,new String[]{"itemImage" , "itemTitle" , "itemAddress" , "itemMajorBusiness"}
                ,new int[]{R.id.logoImage , R.id.title_Text , R.id.address_Text , R.id.major_bissiness_Text});
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // SimpleAdapter cannot bind a Bitmap to an ImageView by itself, so the logo is set
                // here and true is returned. Returning false lets the adapter bind the text fields
                // in its usual way.
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView iv = (ImageView) view;
                    iv.setImageBitmap((Bitmap) data);
                    return true;
                }
                return false;
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty list shows toast type 1 instead of opening the detail screen.
                if(list!=null && list.size()>0){
                    Intent intent = new Intent(IndexSearchStoreActivity.this,
                            SJSjDetailActivity.class);
                    intent.putExtra("storeId", list.get(position).getStoreId());
                    startActivity(intent);
                }else{
                    ToastPromopt.showToastPromopt(IndexSearchStoreActivity.this, 1);
                }
            }
        });
    }

    private void updateUIProgressHandle(){
        // A new Handler is built for each search. Since it is built on the main thread, it uses
        // the main looper. The worker sends to whatever handler this field holds at the moment it
        // sends.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SUCCESS:
                        // list is replaced here on the UI thread, so a row tap never reads a list
                        // that the search thread is changing.
                        list = (List<KeywordSearchStore>) msg.obj;
                        // Rows are rebuilt from scratch, so no row from an earlier search remains.
                        mapList.clear();
                        HashMap<String , Object> map = new HashMap<String, Object>();
                        for(int i=0;i<list.size();i++){
                            KeywordSearchStore keywordSearchStore = list.get(i);
                            map = new HashMap<String, Object>();
                            map.put("itemImage", keywordSearchStore.getLogoBitmap());
                            map.put("itemTitle", keywordSearchStore.getStoreName());
                            map.put("itemAddress", "地址："+keywordSearchStore.getStoreAddr());
                            map.put("itemMajorBusiness", "主营："+keywordSearchStore.getStoreScope());
                            mapList.add(map);
                        }
                        // The quoted keyword is read from the box now, not the text that was sent.
                        // Example: 3 results with "tea" in the box give a count of 3 with "tea"
                        // quoted.
                        searchResultTextView.setText("您共搜索到"+list.size()+"个关于\""+searchEditText.getText().toString()+"\"的信息");
                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                        break;
                    // FAILED leaves list, mapList and the count line as they were, so the previous
                    // results stay on screen.
                    case FAILED:
                        progressDialog.dismiss();
                        ToastPromopt.showToastPromopt(IndexSearchStoreActivity.this, 1);
                        break;
                    case EMPTYDATA:
                        progressDialog.dismiss();
                        mapList.clear();
                        // Both lists are cleared, so the count shows 0 and a row tap finds an
                        // empty list.
                        list.clear();
                        searchResultTextView.setText("您共搜索到"+list.size()+"个关于\""+searchEditText.getText().toString()+"\"的信息");
                        adapter.notifyDataSetChanged();
                        ToastPromopt.showToastPromopt(IndexSearchStoreActivity.this, 2);
                        break;
                }
            }
        };
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            KeywordDao dao = new KeywordDao(IndexSearchStoreActivity.this);
            switch (v.getId()) {
                case R.id.ss_button:
                    // Only exactly empty text is refused; text made only of spaces is saved and
                    // sent.
                    String searchName = searchEditText.getText().toString();
                    if(searchName.equals("")){
                        ToastPromopt.showToastPromopt(IndexSearchStoreActivity.this, "搜索关键字不能为空");
                    }else{
                        HotSearch hotSearch = new HotSearch();
                        hotSearch.setSearchName(searchName);
                        // The keyword is stored through KeywordDao before the request starts, so
                        // it is recorded even when the search then fails.
                        dao.add(hotSearch);
                        // 处理结果的handler和进度框要在查询线程开始前就有
                        progressDialog = ProgressDialog.show(IndexSearchStoreActivity.this,"请稍等...","数据正在加载中......",true);
                        updateUIProgressHandle();
                        findSearchStore();
                    }
                    break;
                case R.id.close_button:
                    // This only clears the box; the shown results stay until the next search.
                    searchEditText.setText("");
                    break;
                default:
                    break;
            }
        }
    };

    private void findSearchStore(){
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Map<String, Object> parmMap = new HashMap<String, Object>();
                    // The keyword is read from the box when the request is built, not from
                    // storeName.
                    parmMap.put("keywords", searchEditText.getText().toString());
                    String returnJson = Constance.sendPost(
                            ServerURL.search_store, parmMap,"utf-8");
                    //解析json
                    if(returnJson == null){
                        handler.sendEmptyMessage(FAILED);
                    }else{
                        Map<String , Object> resultMap = KeywordSearchStore.parseJsonToObject(returnJson);
                        // Code "0" means results in "data", and "50000" means no matches. Any
                        // other code is a failure. If "code" is missing, the NullPointerException
                        // is caught below and also reported as FAILED.
                        if(!resultMap.get("code").equals("0")
                                &&!resultMap.get("code").equals("50000")){
                            handler.sendEmptyMessage(FAILED);
                        }else{
                            if(resultMap.get("code").equals("0")){
                                // The parsed list goes to the handler, which shows it.
                                handler.obtainMessage(SUCCESS, resultMap.get("data")).sendToTarget();
                            }else if(resultMap.get("code").equals("50000")){
                                handler.sendEmptyMessage(EMPTYDATA);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(FAILED);
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
