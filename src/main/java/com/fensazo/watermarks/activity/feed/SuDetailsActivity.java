/*
 * Shows one feedback item in detail and lets the user reply to it or close it. The item id comes
 * from the int extra "data". getFeedData fetches the item, and the result goes through
 * applyServiceDetail into setBeanToView, which fills the time, type, description, image grid and
 * reply list, then scrolls to the bottom. The reply button opens SuRebackActivity under request
 * code 121, and a RESULT_OK coming back triggers a fresh fetch. The end link posts an end-service
 * request and, on success, finishes with RESULT_OK.
 */
package com.fensazo.watermarks.activity.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ServiceDetailBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.watermarks.R;

import java.util.Collections;

import okhttp3.Request;
import okhttp3.Response;

public class SuDetailsActivity extends AppCompatActivity {


    public ImageView ivDis;//返回键
    public TextView tvTitle,tvEnd;//标题
    public ConstraintLayout cl;//主布局
    public TextView tvTime;//时间
    public TextView tvType;//消息类型
    public TextView tvContent;//消息内容
    public RecyclerView rcImag;//图片列表
    public RecyclerView rcChat;//会话列表
    public NestedScrollView ns;
    public ProgressBar progressBar2;
    public ImageSeeAdapter seeAdapter;//查看图片的适配器
    public ReplyBeanAdapter adapter;
    public Button btBottom;
    public RelativeLayout relativeLayout;
    /**
     * Holds -1 when no id has been passed. It is set once in initData and read at click time by
     * the reply button and endService, and again when a refetch follows a reply.
     */
    public int service_id=-1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.su_activity_su_details);
        // initView must run first, because the network callbacks started by initData use
        // progressBar2 and both adapters, which are created there.
        initView();
        initData();
    }

    private void initData(){

        service_id=getIntent().getIntExtra("data",-1);

        // With no id nothing is fetched, so the views stay empty; the reply and end actions would
        // still send -1.
        if(service_id!=-1){
            getFeedData(service_id);
        }

    }

    private void initView() {
        ivDis=findViewById(R.id.iv_dis);
        tvTitle=findViewById(R.id.tv_title2);
        tvEnd=findViewById(R.id.tv_end);
        cl=findViewById(R.id.cl_);
        tvTime=findViewById(R.id.tv_time);
        tvType=findViewById(R.id.tv_type);
        tvContent=findViewById(R.id.tv_content);
        rcImag=findViewById(R.id.rc_imag);
        rcChat=findViewById(R.id.rc_chat);
        ns=findViewById(R.id.ns);
        progressBar2=findViewById(R.id.progressBar2);
        btBottom = findViewById(R.id.bt_bottom);
        relativeLayout= findViewById(R.id.relativeLayout);
        btBottom.setText("回复");
        // The lambda reads service_id when clicked, so it picks up the value initData set after
        // this listener was attached.
        btBottom.setOnClickListener(view->{
            Intent intent=new Intent(this,SuRebackActivity.class);
            intent.putExtra("data",service_id);
            startActivityForResult(intent,121);
        });
        ivDis.setOnClickListener(view->finish());
        // Both adapters start with no data; setBeanToView fills them with replaceData once a
        // response arrives.
        seeAdapter=new ImageSeeAdapter(null,this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rcImag.setLayoutManager(gridLayoutManager);
        rcImag.setAdapter(seeAdapter);
        // Turning off nested scrolling makes both lists scroll together with the NestedScrollView
        // instead of separately.
        rcChat.setNestedScrollingEnabled(false);
        rcImag.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        rcChat.setLayoutManager(linearLayoutManager);
        adapter=new ReplyBeanAdapter(null,this);
        rcChat.setAdapter(adapter);
        seeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(SuDetailsActivity.this,ImagesVIewActivity.class);
                intent.putExtra("pos",position);
                // The viewer gets the whole current image list as JSON plus the tapped index, so
                // it can page through all the images starting at the one tapped.
                intent.putExtra("datas",new Gson().toJson(seeAdapter.getData()));
                startActivity(intent);
            }
        });

        tvEnd.setOnClickListener(view->endService());

    }


    private void setBeanToView(ServiceDetailBean bean) {
        if(bean==null){
            ToastUtils.showShortToast("数据无效");
            return;
        }
        tvTime.setText(bean.getAddtime());
        // Status 99 hides the end link and relativeLayout. No other status shows them again here;
        // they simply keep their layout visibility.
        if(bean.getStatus()==99){
            tvEnd.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.GONE);
        }
        // Appending to a StringBuilder gives the string form of whatever type getType returns, so
        // setText receives text rather than a resource id.
        tvType.setText(new StringBuilder("").append(bean.getType()).toString());
        tvContent.setText(bean.getDescribe());
        seeAdapter.replaceData(bean.getImg());
        // Reverses the bean's reply list in place before the adapter gets it, so replies appear in
        // the opposite order from the server response. Each fetch brings a new bean, so a list is
        // reversed only once.
        Collections.reverse(bean.getReply());
        adapter.replaceData(bean.getReply());
        // Posting defers the scroll until the new content has been laid out, so fullScroll sees
        // the final height and lands on the newest content at the bottom.
        ns.post(() -> ns.fullScroll(View.FOCUS_DOWN));
    }

    /**
     * 获取网络数据
     */
    private void getDetailsFormNet(int service_id) {
        // Follows the same flow as getFeedData but calls HttpUtils.postGetServicesDetails and has
        // no null-data check of its own.
        HttpUtils.getInstance().postGetServicesDetails(service_id, new BaseCallback<DataResultBean<ServiceDetailBean>>() {
            @Override
            public void onRequestBefore() {
                progressBar2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                progressBar2.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Response response, DataResultBean<ServiceDetailBean> bean) {
                progressBar2.setVisibility(View.GONE);
                if (bean != null && bean.getIssucc()) {
                    // A successful response with null data reaches setBeanToView, which shows the
                    // "invalid data" toast.
                    SuDetailsActivity.applyServiceDetail(SuDetailsActivity.this, bean.getData());
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                progressBar2.setVisibility(View.GONE);
            }
        });
    }
    /**
     * The progress bar is shown before the request and hidden in every outcome. A response whose
     * issucc is false is dropped without any message.
     */
    private void getFeedData(int serviceId){
        HttpHelper.getFeedbackDetail(serviceId, new BaseCallback<DataResultBean<ServiceDetailBean>>() {
            @Override
            public void onRequestBefore() {
                progressBar2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                progressBar2.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Response response, DataResultBean<ServiceDetailBean> bean) {
                progressBar2.setVisibility(View.GONE);
                if (bean != null && bean.getIssucc()) {
                    // Null data stops here with the "invalid data" toast, so setBeanToView is only
                    // reached with a bean.
                    if (bean.getData()==null){
                        ToastUtils.showShortToast("数据无效");
                        return;
                    }
                    SuDetailsActivity.applyServiceDetail(SuDetailsActivity.this, bean.getData());
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                progressBar2.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply that completed, which SuRebackActivity signals with RESULT_OK, causes a
        // refetch. Backing out of the reply screen leaves the shown data as it is.
        if(requestCode==121&&resultCode==RESULT_OK){
            getFeedData(service_id);
        }
    }
    /**
     * On success this shows a toast, returns RESULT_OK to the caller and closes. Failures only
     * hide the progress bar, and the screen stays open.
     */
    private void endService() {

        HttpUtils.getInstance().postEndService(service_id, new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {

                progressBar2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                progressBar2.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Response response, ResultBean bean) {
                progressBar2.setVisibility(View.GONE);
                if (bean != null
                        && bean.isIssucc()) {
                    ToastUtils.showShortToast("服务已结束");
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                progressBar2.setVisibility(View.GONE);
            }
        });

    }
    /**
     * 应用服务详情
     * @param activity
     * @param data
     */
    public static void applyServiceDetail(SuDetailsActivity activity, ServiceDetailBean data) {

        // A static entry point used by both fetch callbacks; it passes the data straight to
        // setBeanToView, which also handles null.
        activity.setBeanToView(data);
    }
}
