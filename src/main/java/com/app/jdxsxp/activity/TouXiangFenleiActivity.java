/*
 * Lists avatar categories in a grid. The categories come from the bundled asset tx.txt, parsed
 * with Gson into mList, and each cell shows a category name with the image URL at the same index
 * in imgurl. onCreate builds the views before loading data, since the loader notifies the adapter
 * that iniUI creates. Tapping a cell starts TouXiangDetailActivity with the category id as TXID
 * and its name as TITEL. The toolbar offers back and a plain-text share.
 */
package com.app.jdxsxp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ShareCompat;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.model.TXModel;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.ImageLoader;
import com.app.jdxsxp.util.TimeControlUtils;

import java.util.ArrayList;
import java.util.List;

public class TouXiangFenleiActivity extends AdBaseActivity {
    /**
     * Created in iniUI; iniDta calls notifyDataSetChanged on it, so iniUI has to run first.
     */
    private myAdapter myAdapter;
    String url = "http://service.picasso.adesk.com/v1/avatar/recommend?limit=6&adult=false&first=1";

    /**
     * Cell images paired by position with the categories in tx.txt. getView reads imgurl[i], so
     * the asset must list no more categories than these 19 entries, and reordering either side
     * changes which picture a category shows.
     */
    String[] imgurl = {
            "http://img6.dl.ltimg.net/676e516fe7bce7135adef3b2?auth_key=1741670245-67cfc05daa0f26e9c67f394e-0-ae5e4561df40d3c5273c5b04cf4f2e41&imageMogr2/thumbnail/!750x750r/gravity/Center/crop/750x750",
            "http://img6.dl.ltimg.net/66ced3d0e7bce709d3acb944?auth_key=1741686990-67d001c635607af8589bd4db-0-5eedc5c0fee8b4e1d1ddcd302dd43157&imageMogr2/thumbnail/!750x750r/gravity/Center/crop/750x750",
            "http://img6.dl.ltimg.net/67a4873ac55b82d7331186e5?auth_key=1741670279-67cfc07f35607af8589b5b59-0-e10a972e4777b46bb2b8b87cdcb43fbd&imageMogr2/thumbnail/!750x750r/gravity/Center/crop/750x750",
            "http://img6.dl.ltimg.net/676e5b0de7bce71345f52218?auth_key=1741686674-67d0008adb44f711901373d7-0-0fabdc992b4eefff388906fa6adf7a4e&imageMogr2/thumbnail/!750x750r/gravity/Center/crop/750x750",
            "http://img6.dl.ltimg.net/67adabe771bb8ed4f2d4f38b?auth_key=1741686697-67d000a1d8671a78a997f0c1-0-2224d406e544cdeb8bf0cab903eaaa4e&imageMogr2/thumbnail/!750x750r/gravity/Center/crop/750x750",
            "http://img6.dl.ltimg.net/67adacee71bb8ed4f2d4f39f?auth_key=1741686564-67d0001ccb1a936b9e320ea5-0-3db6a8d294657afa19e7883defb2b215&imageMogr2/thumbnail/!750x750r/gravity/Center/crop/750x750",
            "http://img6.dl.ltimg.net/67c04a2171bb8ed4f2d4fd56?auth_key=1741686564-67d0001c66655299b44cfdba-0-e2bc46baa456d968aae982542b082447&imageMogr2/thumbnail/!750x750r/gravity/Center/crop/750x750",
            "http://img6.dl.ltimg.net/678a299b9dea2a89fb3cf4cc?auth_key=1741686773-67d000eddb44f711901374ca-0-8e1ffe85fff83b474b8251a3ccc6032b&imageMogr2/thumbnail/!750x750r/gravity/Center/crop/750x750",
            "http://img6.dl.ltimg.net/67bda63471bb8ed4f2d4fc21?auth_key=1741686803-67d0010bdb44f7119013753c-0-5674425e44da268f48c7caf07dceebec&imageMogr2/thumbnail/!750x750r/gravity/Center/crop/750x750",
            "http://img6.dl.ltimg.net/64c738a8e7bce714c7cf74c9?auth_key=1741686814-67d001169e23bc749de92993-0-9434c739d9b01c982006fc76f77b944c&imageMogr2/thumbnail/!750x750r/gravity/Center/crop/750x750",
            "http://img6.dl.ltimg.net/67b6fa8f71bb8ed4f2d4f8fe?auth_key=1741686826-67d0012235607af8589bd2b2-0-b250e01674b9610616d76cbeab87f541&imageMogr2/thumbnail/!750x750r/gravity/Center/crop/750x750",
            "http://img6.dl.ltimg.net/678a2bed526ef286206de911?auth_key=1741686840-67d001309e23bc749de929ec-0-e49b4e4ccf6b4e80e342aa2eef7e16ed&imageMogr2/thumbnail/!750x750r/gravity/Center/crop/750x750",
            "http://img6.dl.ltimg.net/6667bf92e7bce709a0ca10a3?auth_key=1741686849-67d0013966655299b44cffdd-0-ce0febf403ffad1b7c243a578645cd6c&imageMogr2/thumbnail/!750x750r/gravity/Center/crop/750x750",
            "http://img6.dl.ltimg.net/678a25e0526ef286206de6f2?auth_key=1741686860-67d0014466655299b44d0017-0-94878835212ac97af0f3b25029a3a1ee&imageMogr2/thumbnail/!750x750r/gravity/Center/crop/750x750",
            "http://img6.dl.ltimg.net/676e581de7bce7135adef46a?auth_key=1741686871-67d0014faa0f26e9c67fb232-0-61b84b2df8442102c9d703a70530b8c5&imageMogr2/thumbnail/!750x750r/gravity/Center/crop/750x750",
            "http://img6.dl.ltimg.net/67b85b1d83bd96e2a2208936?auth_key=1741686879-67d00157aa0f26e9c67fb2ab-0-fc16ab24c903141d034f104f6b0cf1e9&imageMogr2/thumbnail/!750x750r/gravity/Center/crop/750x750",
            "http://img6.dl.ltimg.net/64990bb8e7bce714c7cf6d3b?auth_key=1741686889-67d0016135607af8589bd3e6-0-a3959047bd8a2df5f01ac506c4fb9d84&imageMogr2/thumbnail/!750x750r/gravity/Center/crop/750x750",
            "http://img6.dl.ltimg.net/5626f0e269401b4d586622dc?auth_key=1741686898-67d0016a66655299b44d0123-0-0723c7ff9aa653b0675ebbbf05fe935c&imageMogr2/thumbnail/!750x750r/gravity/Center/crop/750x750",
            "http://img6.dl.ltimg.net/678a24a3526ef286206de607?auth_key=1741686905-67d00171cb1a936b9e321298-0-5f49cadc5555f2e0cc55dabe0b58b3c4&imageMogr2/thumbnail/!750x750r/gravity/Center/crop/750x750"
    };
    /**
     * Filled once from the asset; the adapter and the click handler both read it by the same grid
     * position.
     */
    List<TXModel.ResDTO.CategoryDTO> mList = new ArrayList();

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tx_fenlei);
        iniUI();
        iniDta();
    }

    /**
     * Reads and parses the asset on the calling thread; a null category list, a read error or a
     * parse error each leave the grid empty.
     */
    private void iniDta() {
        try {
            List<TXModel.ResDTO.CategoryDTO> category = GsonUtil.buildGson().fromJson(TimeControlUtils.readAssets(this,"tx.txt"), TXModel.class).getRes().getCategory();
            if (category == null) {
                return;
            }
            // The adapter counts and reads mList directly, so adding and then notifying is all it
            // takes to show the cells.
            this.mList.addAll(category);
            this.myAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void iniUI() {
        ((TextView) findViewById(R.id.tool_bar_title)).setText("头像大全");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TouXiangFenleiActivity.this.finish();
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the system chooser with a fixed plain-text message; nothing from the grid
                // goes into it.
                ShareCompat.IntentBuilder.from(TouXiangFenleiActivity.this).setType("text/plain").setText("《节日祝福大全app》分享下载：http://app.mi.com/details?id=com.example.app&ref=search").startChooser();
            }
        });
        GridView gridView = (GridView) findViewById(R.id.grideview);
        this.myAdapter = new myAdapter();
        gridView.setAdapter(this.myAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Any exception while reading the entry or starting the screen is printed, and the
                // tap then has no effect.
                try {
                    Intent intent = new Intent(TouXiangFenleiActivity.this, TouXiangDetailActivity.class);
                    // Both extras come from the same mList entry, under the exact keys TXID and
                    // TITEL that TouXiangDetailActivity reads.
                    intent.putExtra("TXID", TouXiangFenleiActivity.this.mList.get(i).getId());
                    intent.putExtra("TITEL", TouXiangFenleiActivity.this.mList.get(i).getName());
                    TouXiangFenleiActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Grid adapter whose count is mList.size(), so no cells appear until iniDta fills the list and
     * notifies.
     */
    class myAdapter extends BaseAdapter {
        public int getCount() {
            return TouXiangFenleiActivity.this.mList.size();
        }

        /**
         * Returns null for every position; the click handler indexes mList itself rather than
         * going through the adapter.
         */
        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        /**
         * Reuses the passed-in view and takes its holder from the tag; only when there is none
         * does it inflate a new cell. It then binds the name and image for position i.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHodel viewHodel;
            if (view == null) {
                viewHodel = new ViewHodel();
                view = TouXiangFenleiActivity.this.getLayoutInflater().inflate(R.layout.item_tx_pic, null);
                viewHodel.mImageView = (ImageView) view.findViewById(R.id.img_bf);
                viewHodel.title = (TextView) view.findViewById(R.id.tv_title);
                view.setTag(viewHodel);
            } else {
                viewHodel = (ViewHodel) view.getTag();
            }
            viewHodel.title.setText(TouXiangFenleiActivity.this.mList.get(i).getName());
            // The image URL is chosen by position from imgurl, not from the category entry, so
            // imgurl must follow the asset's order.
            ImageLoader.LoaderNet(TouXiangFenleiActivity.this, R.drawable.space_zhengfanxing, TouXiangFenleiActivity.this.imgurl[i], viewHodel.mImageView);
            return view;
        }

        /**
         * Holds a cell's looked-up views; stored as the view tag so recycled cells skip the
         * findViewById calls.
         */
        class ViewHodel {
            TextView title;
            private ImageView mImageView;
        }
    }
}
