/*
 * Searches ring images by keyword, reusing the paging and display of its parent fragment and
 * supplying only the request URL and the parsing of each page. Each result URL goes into both
 * thumbs and pics, so the thumbnail and the full view use the same image.
 */
package com.app.jdxsxp.rings.fragment;

import android.os.Bundle;

import com.app.jdxsxp.fragment.SearchAndroidSPBZFragmentNative;
import com.app.jdxsxp.rings.modle.RingSearchModel;
import com.app.jdxsxp.util.GsonUtil;

/**
 * 铃声图片搜索：按关键词搜索酷狗铃声的图片，上拉加载下一页，点击看大图
 */
public class SearchRingPicFragmentNative extends SearchAndroidSPBZFragmentNative {

    public static SearchRingPicFragmentNative newInstance(String position) {
        SearchRingPicFragmentNative fragment = new SearchRingPicFragmentNative();
        Bundle args = new Bundle();
        args.putString("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchRingPicFragmentNative() {
        // Sets the parent's paging fields, with the first page at 1 and a step of 1.
        pager = 1;
        pageStep = 1;
    }

    @Override
    protected String pageUrl(String keyword, int pager) {
        // Asks for 30 results per page; for pager 2 and keyword k, the query ends in
        // keyword=k&page=2.
        return "http://api.ring.kugou.com/ring/search/v1/image?pagesize=30&keyword=" + keyword + "&page=" + pager;
    }

    @Override
    protected void addPage(String body) {
        for (RingSearchModel.ResponseDTO.ListDTO item : GsonUtil.buildGson().fromJson(body, RingSearchModel.class).getResponse().getList()) {
            thumbs.add(item.getUrl());
            pics.add(item.getUrl());
        }
    }
}
