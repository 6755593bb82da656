/*
 * Shows the browsing history list held by ScanManager and lets the user ignore or clear it.
 * onCreate loads the list first, then sets up the toolbar, the RecyclerView with its inner
 * adapter, and the two button listeners. The adapter reads the activity's historyList directly, so
 * that list must be set before the adapter is attached. Tapping a row opens its URL with an
 * ACTION_VIEW intent. Either button calls ScanManager, returns result code 0x21 to the caller and
 * closes the screen.
 */
package com.op.max.booster.at.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.anti.security.mgr.ScanManager;
import com.op.max.booster.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.BaseActivity;
import app.ui.ListItemAnimator;
import app.ui.BrowsingHistoryItem;

/**
 * Description:  浏览记录界面
 */
public class BrowsingHistoryActivity extends BaseActivity implements View.OnClickListener{

    private Button ignoreButton; // 忽略
    private Button clearButton; // 一键清除
    private ScanManager scanManager;
    private RecyclerView recyclerView;
    /**
     * Replaced as a whole by loadData; getItemCount and bindItem read it by position, so its size
     * fixes how many rows appear.
     */
    private List<BrowsingHistoryItem> historyList = new ArrayList<>();
    private HistoryAdapter adapter;
    /**
     * Passed to setResult after either button, so the caller receives 0x21 in its
     * onActivityResult.
     */
    private final int resultCode = 0x21; // 返回的结果码
    /**
     * Shared by every row's click listener, so the one-second guard applies across the whole list,
     * not per row; starting at 0 lets the first tap through.
     */
    private long lastClickTime;

    // 加载数据
    private void loadData() {
        scanManager = ScanManager.getInstance();
        historyList = scanManager.getBrowsingHistory();
    }

    // 初始化toolbar
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.browsing_history));
        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar, which is what gives getSupportActionBar this toolbar's
        // action bar.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    }

    // 初始化RecyclerView 以及两个按钮
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new ListItemAnimator());
        adapter = new HistoryAdapter();
        recyclerView.setAdapter(adapter);
        ignoreButton = (Button) findViewById(R.id.btn_igonre);
        clearButton = (Button) findViewById(R.id.btn_clear);
    }

    // 设置监听
    private void setListeners() {
        ignoreButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons are registered with this listener; whichever is pressed, the code
        // after the switch returns the result and closes the screen.
        switch (view.getId()){
            case R.id.btn_igonre:
                ScanManager.getInstance().ignoreBrowsingHistory();
                break;
            case R.id.btn_clear:
                ScanManager.getInstance().clearBrowsingHistory();
                break;
        }
        // The empty Intent carries no extras; only resultCode reaches the caller.
        setResult(resultCode, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initRecyclerView because the adapter created there counts and binds rows
        // from historyList.
        loadData();
        setContentView(R.layout.activity_browsing_history);
        initToolbar();
        initRecyclerView();
        setListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item, including the home-as-up arrow set in initToolbar, closes the screen
        // without setting a result.
        finish();
        return super.onOptionsItemSelected(item);
    }

    // RecyclerView的adapter
    public class HistoryAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((HistoryViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return historyList.size();
        }

        public HistoryViewHolder newViewHolder(ViewGroup parent, int viewType){
            View view = LayoutInflater.from(BrowsingHistoryActivity.this)
                    .inflate(R.layout.item_browsing_history, parent,false);
            return new HistoryViewHolder(view);
        }

        public void bindItem(HistoryViewHolder holder, int position){
            // Captured as final for the listener below; each rebind of a reused holder replaces
            // the listener with one for the new row's URL.
            final String url = historyList.get(position).getUrl();
            holder.icon.setImageResource(R.drawable.browsing_history_icon);
            holder.content.setText(url);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 防止一秒内重复点击
                    if (System.currentTimeMillis() - lastClickTime >= 1000) {
                        // Example: a tap at 0 ms opens the URL and stores the time; a tap 600 ms
                        // later fails the check above and is dropped; one at 1000 ms or later
                        // opens again.
                        lastClickTime = System.currentTimeMillis();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // The system picks the app that handles ACTION_VIEW for this URI's scheme.
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * Looks up the icon and text views once per inflated row, so bindItem only sets their
         * contents.
         */
        class HistoryViewHolder extends RecyclerView.ViewHolder{

            ImageView icon;
            TextView content;

            public HistoryViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                content = (TextView) itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
