/*
 * The newest vertical wallpapers of one category in a grid, 30 a page. Pulling up from the bottom
 * loads the next page; a tap opens the picture.
 */
package com.app.jdxsxp.fragment;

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
import com.app.jdxsxp.model.AndroidBZModel;
import com.app.jdxsxp.util.AsyncHttpClientUtil;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.ImageLoader;
import com.app.jdxsxp.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class AndroidZXFragmentNative extends Fragment implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * The request address is url, then the category id from the arguments, then url2, then the
     * offset; an offset of 60 makes it end in skip=60.
     */
    String url = "http://service.picasso.adesk.com/v1/vertical/category/";
    String url2 = "/vertical?limit=30&adult=false&first=0&order=new&skip=";
    /**
     * Offset of the next request rather than a page number; it grows by 30, matching the limit in
     * url2, on each pull from the bottom.
     */
    int pager = 0;
    private View view;
    private SwipyRefreshLayout srlForum;
    private myAdapter myAdapter;
    List<AndroidBZModel.ResBean.VerticalBean> mdata = new ArrayList<>();

    /**
     * The category id is stored under the key position and read back in iniData for every request.
     */
    public static AndroidZXFragmentNative newInstance(String id) {
        AndroidZXFragmentNative fragment = new AndroidZXFragmentNative();
        Bundle args = new Bundle();
        args.putString("position", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused, so a recreated view neither resets the
        // grid nor loads the first page again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_androidzuixinlayout, container, false);
            srlForum = view.findViewById(R.id.srl_forum);
            srlForum.setColorSchemeResources(R.color.text_seclet);
            srlForum.setOnRefreshListener(this);
            GridView gride = view.findViewById(R.id.gride);
            gride.setAdapter(myAdapter = new myAdapter());
            gride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PicActivity.StartActivity(getActivity(), mdata.get(position).getWp());
                }
            });
            // Only the first page is requested here; later pages are requested from onRefresh.
            iniData(pager);
        }
        return view;
    }

    private void iniData(int pager) {
        // Each successful response appends its vertical list to mdata and refreshes the grid;
        // parse errors are only printed, and HTTP failures change nothing.
        AsyncHttpClientUtil.getInstance().get(url + getArguments().getString("position") + url2 + pager, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    AndroidBZModel.ResBean res = GsonUtil.buildGson().fromJson(new String(responseBody), AndroidBZModel.class).getRes();
                    mdata.addAll(res.getVertical());
                    myAdapter.notifyDataSetChanged();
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
        // A pull from the top loads nothing and only shows a toast; any other direction advances
        // the offset by one page and requests it.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
        } else {
            pager += 30;
            iniData(pager);
        }
        // The spinner is stopped right away, not when the response arrives.
        srlForum.setRefreshing(false);
    }

    /**
     * Grid adapter over mdata; each cell loads the item's thumbnail, while the grid's item
     * listener sends the full picture address to the picture screen.
     */
    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mdata.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_shouye, parent, false);
            }
            ImageLoader.LoaderNet(getActivity(), R.drawable.space_shuxing, mdata.get(position).getThumb(), (ImageView) convertView.findViewById(R.id.img));
            return convertView;
        }
    }
}
