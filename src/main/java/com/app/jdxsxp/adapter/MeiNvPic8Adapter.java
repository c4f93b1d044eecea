/*
 * Album list adapter on the ad-mixing base. For data rows it loads the album thumbnail into the
 * cell image and writes the album name into the view with id txt, which the album cell layout must
 * therefore contain.
 */
package com.app.jdxsxp.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.jdxsxp.R;
import com.app.jdxsxp.model.MeinvBaogaoModel5;
import com.app.jdxsxp.util.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * 图集列表，原生广告插在其间
 */
public class MeiNvPic8Adapter extends NativeAdAdapter<MeinvBaogaoModel5> {

    public MeiNvPic8Adapter(Context context, List data, HashMap<NativeExpressADView, Integer> mAdViewPositionMap, List<MeinvBaogaoModel5> datalist) {
        super(context, data, mAdViewPositionMap, datalist, R.layout.layout_meinvbaog);
    }

    @Override
    protected void bindData(CustomViewHolder holder, MeinvBaogaoModel5 item) {
        ImageLoader.LoaderNet(context, R.drawable.space_zhengfanxing, item.getAlbum_thumb(), holder.mImageView);
        ((TextView) holder.itemView.findViewById(R.id.txt)).setText(item.getAlbum_name());
    }
}
