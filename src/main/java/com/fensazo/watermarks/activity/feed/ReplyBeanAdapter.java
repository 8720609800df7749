/*
 * Shows a feedback conversation as a list with two row layouts: staff replies (type 2) show the
 * staff name on a left layout, and the user's own messages (type 1) show ":我" on a right layout.
 * Rows with images get a nested three-column grid, and tapping a thumbnail opens a full image
 * viewer.
 */
package com.fensazo.watermarks.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.ReplyBean;
import com.fensazo.watermarks.R;

import java.util.List;

public class ReplyBeanAdapter extends BaseMultiItemQuickAdapter<ReplyBean, BaseViewHolder> {

    public ReplyBeanAdapter(List<ReplyBean> data, Context context) {
        super(data);
        this.context = context;
        //2：客服回复，1：用户自己的反馈
        addItemType(2, R.layout.su_item_reply_left_layout);
        addItemType(1, R.layout.su_item_reply_right_layout);
    }


    @Override
    protected void convert(BaseViewHolder helper, ReplyBean item) {
         //设置值

        switch (item.getItemType()) {
            // A staff reply shows the staff name followed by a colon, e.g. "Anna" becomes "Anna:".
            case 2:
                helper.setText(R.id.tv_name, item.getStaff()+":");
                break;
            case 1:
                helper.setText(R.id.tv_name, ":我");
                break;
        }
        helper.setText(R.id.tv_context, item.getDescribe());

        // Rows are recycled, so the else branch has to hide the grid again; without it a text-only
        // row reused from an image row would keep the old thumbnails.
        if(item.getImg()!=null&&item.getImg().size()>0)
        {
            // In this view holder setGone(id, true) makes the view visible and false sets it to
            // GONE.
            helper.setGone(R.id.rc_img,true);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            RecyclerView recycler = helper.getView(R.id.rc_img);
            recycler.setLayoutManager(layoutManager);//设置布局方式
            ImageSeeAdapter imageAdapter =new ImageSeeAdapter(item.getImg(),context);

            recycler.setAdapter(imageAdapter);//设置适配器
            imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The viewer gets the tapped index as "pos" and the whole image list as JSON
                    // under "datas", so it can start on the tapped picture and page through the
                    // rest.
                    Intent intent=new Intent(mContext, ImagesVIewActivity.class);
                    intent.putExtra("pos",position);
                    intent.putExtra("datas",new Gson().toJson(adapter.getData()));
                    mContext.startActivity(intent);
                }
            });
        }
        else
        {
            helper.setGone(R.id.rc_img,false);
        }
    }

    /**
     * This context is handed to each nested ImageSeeAdapter; the click handler uses the adapter's
     * own mContext.
     */
    public Context context;
}
