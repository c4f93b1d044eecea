/*
 * Shows the stored favorites of type 2 in a grid, each cell loading the image address kept in the
 * title field, and a tap opens the player with the content address and that image. The list is
 * replaced wholesale in onResume. Because onResume also runs after onCreate, the first fill
 * happens there.
 */
package com.app.jdxsxp.db.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.jdxsxp.MyApp;
import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.db.FavoriteItem;
import com.app.jdxsxp.rings.activity.VideoPlayActivity;
import com.app.jdxsxp.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：收藏的视频，点击再次播放
 */
public class ShouCanTabActivity extends AdBaseActivity {

    private List<FavoriteItem> mlist = new ArrayList<>();
    private BaseAdapter myadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoucan_tab);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("我的收藏");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        GridView gridview = findViewById(R.id.gridview);
        // The anonymous adapter reads the mlist field on every call, so reassigning the field in
        // onResume takes effect after notifyDataSetChanged.
        myadapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mlist.size();
            }

            @Override
            public Object getItem(int i) {
                return mlist.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int position, View view, ViewGroup viewGroup) {
                if (view == null) {
                    // Recycled cells are reused, but the image is loaded again on every call for
                    // the current position.
                    view = getLayoutInflater().inflate(R.layout.layout_xinwen3, viewGroup, false);
                }
                ImageLoader.LoaderNet(ShouCanTabActivity.this, R.drawable.space_shuxing, mlist.get(position).getTitle(), (ImageView) view.findViewById(R.id.img));
                return view;
            }
        };
        gridview.setAdapter(myadapter);
        gridview.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra("vedio_url", mlist.get(position).getContentUrl());
            // The title holds the picture address, so it is passed as the player's picture extra.
            intent.putExtra(VideoPlayActivity.VEDIO_URL_PIC, mlist.get(position).getTitle());
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从播放页取消收藏后返回时刷新
        mlist = MyApp.getFavoriteDao().getFavorites(2);
        myadapter.notifyDataSetChanged();
    }
}
