/*
 * Shows portrait wallpapers found for one keyword in a grid, 30 per request, and appends the next
 * 30 when the user pulls up at the bottom. onCreateView reads the keyword from the "position"
 * argument, builds the grid and fetches offset 0, and onRefresh advances the offset and fetches
 * again. addPage parses each response into two parallel lists: thumbs for the grid cells and pics
 * for the full image opened on tap. Both lists must stay index-aligned.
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
import com.app.jdxsxp.model.AndroidSearchSPModel;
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
 * 竖屏壁纸搜索：按关键词搜索安卓壁纸的竖屏壁纸，上拉加载下一页，点击看大图
 */
public class SearchAndroidSPBZFragmentNative extends Fragment implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * Cached root view; once it is non-null, setup and the first request have already run.
     */
    private View view;
    private SwipyRefreshLayout srlForum;
    private myAdapter adapter;
    private String title;
    /**
     * Skip offset for the next request; pageStep matches limit=30 in url2, so successive pulls
     * request offsets 0, 30, 60 and so on.
     */
    protected int pager = 0;
    protected int pageStep = 30;
    String url = "http://so.picasso.adesk.com/v1/search/vertical/resource/";
    String url2 = "?limit=30&channel=m&adult=false&first=1&order=new&skip=";
    /**
     * thumbs[i] and pics[i] describe the same wallpaper; getCount reads thumbs while clicks index
     * pics, so the two are only ever appended together.
     */
    protected List<String> thumbs = new ArrayList<>();
    protected List<String> pics = new ArrayList<>();

    public static SearchAndroidSPBZFragmentNative newInstance(String position) {
        SearchAndroidSPBZFragmentNative fragment = new SearchAndroidSPBZFragmentNative();
        Bundle args = new Bundle();
        args.putString("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, reads the keyword and requests the first page; later calls
        // return the same view with its loaded data.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_search360hp, container, false);
            title = getArguments().getString("position");
            iniUI();
            SearchData(pager);
        }
        // The ad condition is checked on every call, not only the first.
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
                // position indexes pics, which lines up with the thumbnail myAdapter drew at the
                // same position.
                PicActivity.StartActivity(getActivity(), pics.get(position));
            }
        });
    }

    private void SearchData(int pager) {
        // The response arrives asynchronously; parse or null errors are caught, so a bad page adds
        // nothing and the grid stays as it was, and failures are ignored.
        AsyncHttpClientUtil.getInstance().get(pageUrl(title, pager), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    addPage(new String(responseBody));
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

    /**
     * Example: keyword "cat" with pager 30 gives the base, then "cat", then the fixed query ending
     * in skip=30; the keyword is appended as given.
     */
    protected String pageUrl(String keyword, int pager) {
        return url + keyword + url2 + pager;
    }

    // 一页结果：缩略图与大图
    protected void addPage(String body) {
        // The whole body is parsed before the loop, so a parse error throws before anything is
        // added; then each vertical item appends its thumb and wp together.
        for (AndroidSearchSPModel.ResBean.VerticalBean bean : GsonUtil.buildGson().fromJson(body, AndroidSearchSPModel.class).getRes().getVertical()) {
            thumbs.add(bean.getThumb());
            pics.add(bean.getWp());
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // 上拉加载下一页
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            // The offset is advanced before the request is sent, so the first pull goes from 0 to
            // 30.
            pager += pageStep;
            SearchData(pager);
        }
        // Stops the spinner at once for either direction; the grid updates later, when data
        // arrives. A top pull only clears the spinner.
        srlForum.setRefreshing(false);
    }

    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return thumbs.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the wallpaper data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses a recycled cell when one is given and inflates only when none exists.
                convertView = getLayoutInflater().inflate(R.layout.layout_baidu, parent, false);
            }
            // Shows the placeholder drawable until the thumbnail at this position loads.
            ImageLoader.LoaderNet(getActivity(), R.drawable.space_zhengfanxing, thumbs.get(position), (ImageView) convertView.findViewById(R.id.img));
            return convertView;
        }
    }
}
