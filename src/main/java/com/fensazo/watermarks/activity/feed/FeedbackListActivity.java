/*
 * Lists the user's feedback tickets fetched through HttpUtils.postGetServices. initViews builds an
 * inline adapter, opens the add screen from the toolbar menu and the detail screen from an item,
 * then loads the list. loadData replaces the shown tickets only on a successful reply with data; a
 * failed request leaves the old list and shows a toast.
 */
package com.fensazo.watermarks.activity.feed;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ServiceBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.activity.BaseActivity;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The user's feedback tickets. The menu opens SuAddActivity for a new one, a ticket opens
 * SuDetailsActivity; the list is read again when either comes back with RESULT_OK.
 */
public class FeedbackListActivity extends BaseActivity {
    /**
     * Distinct request codes let onActivityResult tell the two child screens apart, though both
     * lead to the same reload.
     */
    private static final int REQUEST_ADD = 131;
    private static final int REQUEST_DETAIL = 132;

    public RecyclerView recyclerView;
    public BaseQuickAdapter<ServiceBean, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_list;
    }

    @Override
    public void initViews() {
        initToolbar(true, "意见反馈");
        setMenuText("新增反馈");
        findViewById(R.id.toolbar_menu).setOnClickListener(v ->
                startActivityForResult(new Intent(this, SuAddActivity.class), REQUEST_ADD));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<ServiceBean, BaseViewHolder>(R.layout.su_item_feedback) {
            @Override
            protected void convert(BaseViewHolder helper, ServiceBean item) {
                helper.setText(R.id.tv_feed_title, item.getTitle());
                helper.setText(R.id.tv_feed_content, item.getDescribe());
                helper.setText(R.id.tv_feed_time, item.getAddtime());
                // Status 99 reads as ended; every other status is shown as still in progress.
                helper.setText(R.id.tv_feed_status, item.getStatus() == 99 ? "已结束" : "处理中");
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(this, SuDetailsActivity.class);
            // Only the ticket id is passed, in the "data" extra.
            intent.putExtra("data", adapter.getData().get(position).getId());
            startActivityForResult(intent, REQUEST_DETAIL);
        });
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        // Each reply replaces the whole list, so reloading after a child screen does not duplicate
        // tickets.
        HttpUtils.getInstance().postGetServices(1, 100, new BaseCallback<DataResultBean<List<ServiceBean>>>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                showToast("获取反馈失败");
            }

            @Override
            public void onSuccess(Response response, DataResultBean<List<ServiceBean>> bean) {
                if (bean != null && bean.getIssucc() && bean.getData() != null) {
                    // An empty reply still clears the list, then shows the no-feedback toast.
                    adapter.replaceData(bean.getData());
                    if (bean.getData().isEmpty()) {
                        showToast("暂无反馈");
                    }
                } else {
                    showToast("获取反馈失败");
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                showToast("获取反馈失败");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen closed without RESULT_OK, e.g. by the back key, causes no reload.
        if ((requestCode == REQUEST_ADD || requestCode == REQUEST_DETAIL) && resultCode == RESULT_OK) {
            loadData();
        }
    }
}
