package com.app.jdxsxp.rings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.PicActivity;
import com.app.jdxsxp.rings.modle.RingSearchModel;
import com.app.jdxsxp.toutiaoad.TTInsertAD;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.ImageLoader;
import com.app.jdxsxp.util.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 铃声图片搜索：按关键词搜索酷狗铃声的图片，上拉加载下一页，点击看大图
 */
public class SearchRingPicFragmentNative extends Fragment implements SwipyRefreshLayout.OnRefreshListener {

    private View view;
    private SwipyRefreshLayout srlForum;
    private myAdapter adapter;
    private String title;
    int pager = 1;
    String url = "http://api.ring.kugou.com/ring/search/v1/image?pagesize=30&keyword=";
    String url2 = "&page=";
    List<RingSearchModel.ResponseDTO.ListDTO> mList = new ArrayList<>();

    public static SearchRingPicFragmentNative newInstance(String position) {
        SearchRingPicFragmentNative fragment = new SearchRingPicFragmentNative();
        Bundle args = new Bundle();
        args.putString("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_search360hp, container, false);
            title = getArguments().getString("position");
            iniUI();
            SearchData(pager);
        }
        if (TimeControlUtils.LunchNumAD(getActivity())) {
            TTInsertAD.loadInsertAD(getActivity());
        }
        return view;
    }

    private void iniUI() {
        srlForum = view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.text_seclet);
        srlForum.setOnRefreshListener(this);
        view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        GridView gridView = view.findViewById(R.id.gride);
        gridView.setAdapter(adapter = new myAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PicActivity.StartActivity(getActivity(), mList.get(position).getUrl());
            }
        });
    }

    private void SearchData(int pager) {
        AsyncHttpClientUtil.getInstance().get(url + title + url2 + pager, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    RingSearchModel model = GsonUtil.buildGson().fromJson(new String(responseBody), RingSearchModel.class);
                    mList.addAll(model.getResponse().getList());
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // 上拉加载下一页
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            pager += 1;
            SearchData(pager);
        }
        srlForum.setRefreshing(false);
    }

    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_baidu, parent, false);
            }
            ImageLoader.LoaderNet(getActivity(), R.drawable.space_zhengfanxing, mList.get(position).getUrl(), (ImageView) convertView.findViewById(R.id.img));
            return convertView;
        }
    }
}
