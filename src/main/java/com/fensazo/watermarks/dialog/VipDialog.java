/*
 * Shows a centred purchase dialog that lists Gds items in a grid, with a close icon, a pay button
 * and an optional contact number that copies to the clipboard. Depending on the constructor, the
 * items come from the caller, from a cached update record or from the fixed list in initDatas.
 * Views are bound and wired in onCreate, so setBottomConnect and back handling work only after the
 * dialog has been shown. Every user action goes to the single OnCenterItemClickListener.
 */
package com.fensazo.watermarks.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.adapter.VipDialogAdapter;
import com.fensazo.watermarks.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class VipDialog extends AlertDialog {


    public Context context;

    /**
     * Never null after any constructor, because each one falls back to an empty list or the fixed
     * list.
     */
    public List<Gds> datas;
    public String num_text;
    public String number;
    /**
     * Passed to setCanceledOnTouchOutside in onCreate; it does not affect the back key.
     */
    public boolean iscancancel = true;
    public VipDialogAdapter adapter;
    public OnCenterItemClickListener listener;

    @BindView(R.id.iv_vipdialog_dis)
    public ImageView ivVipdialogDis;
    @BindView(R.id.rv_vipdialog_gds)
    public RecyclerView rvVipdialogGds;
    @BindView(R.id.bt_pay)
    public Button btPay;
    @BindView(R.id.tv_vipdialog_bottom)
    public TextView tvVipdialogBottom;
    @BindView(R.id.tv_vipdialog_number)
    public TextView tvVipdialogNumber;


    public VipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.datas = new ArrayList<>();
    }

    public VipDialog(@NonNull Context context) {
        super(context, R.style.dialog_custom);
        initDatas();
        this.context = context;
    }

    public VipDialog(Context context, List<Gds> datas, boolean iscancancel, OnCenterItemClickListener listener) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.iscancancel = iscancancel;
        this.datas = datas;
        if (datas == null) {
            this.datas = new ArrayList<>();
        }
        this.listener = listener;
    }

    public VipDialog(Context context, boolean iscancancel, OnCenterItemClickListener listener) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.iscancancel = iscancancel;

        this.listener = listener;

        // The item list and the contact text and number are taken from the cached record only when
        // it exists; without a contract both contact fields stay null.
        UpdateBean updateVersion = DataSaveUtils.getInstance().getUpdate();
        if (updateVersion != null) {
            datas = updateVersion.getGds();
            if (updateVersion.getContract() != null) {
                num_text = updateVersion.getContract().getTxt();
                number = updateVersion.getContract().getNum();
            }

        }
        if (datas == null) {
            this.datas = new ArrayList<>();

        }

    }

    private void initDatas() {
        datas = new ArrayList<>();
        Gds h = new Gds();
        h.setName("十二个月会员");
        h.setPrice("11.55");
        h.setGid(1122);
        datas.add(h);
        // The same Gds object is added three times, so the grid shows three identical entries that
        // share one gid.
        datas.add(h);
        datas.add(h);


    }


    /**
     * Reports the adapter's current position rather than a gid, as the pay button does; the
     * adapter exists only after onCreate has run.
     */
    @Override
    public void onBackPressed() {
        //点击返回
        listener.OnCenterItemClick(this, ivVipdialogDis, adapter.getCurrentposion());
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_vip_layout);
        // Binding must follow setContentView, because VipDialog_ViewBinding looks up the views in
        // the window's decor view and fails if any of them is missing.
        ButterKnife.bind(this);


        // The context must be an Activity, or this cast throws.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // The arithmetic is integer: a display 1080 pixels wide gives 1080 * 4 / 5 = 864.
        p.width = (int) (d.getWidth() * 4 / 5); //宽度设置为屏幕的0.8
        getWindow().setAttributes(p);     //设置生效


        setCanceledOnTouchOutside(iscancancel);
        int SpanCount = 3;
        if (datas != null) {
            // Exactly two items get two columns; any other count, such as one or four, gets three.
            if (datas.size() == 2) {
                SpanCount = 2;
            }
        }

        GridLayoutManager manager = new GridLayoutManager(context, SpanCount);

        rvVipdialogGds.setLayoutManager(manager);
        rvVipdialogGds.addItemDecoration(new SpacesItemDecoration(7));

        adapter = new VipDialogAdapter(context, datas);
        rvVipdialogGds.setAdapter(adapter);
        ivVipdialogDis.setOnClickListener(v -> {
            dismiss();
            listener.OnCenterItemClick(this, ivVipdialogDis, -1);
        });

        btPay.setOnClickListener(v -> {
            // With no items there is no gid, so -1 is reported as for the close icon.
            listener.OnCenterItemClick(this, btPay, datas.isEmpty() ? -1 : datas.get(adapter.getCurrentposion()).getGid());
        });
        tvVipdialogNumber.setOnClickListener(view -> {

            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies whatever the number view shows at that moment, including text set later by
            // setBottomConnect.
            cmb.setText(tvVipdialogNumber.getText()); // 复制
            Toast.makeText(context, "复制客服联系方式成功", Toast.LENGTH_LONG).show();

        });
        // Without a contact number both contact views are hidden, so there is nothing to copy.
        if (Utils.isNotEmpty(number)) {
            String num = "支付问题请联系客服" + num_text + ":";
            tvVipdialogBottom.setText(num);
            tvVipdialogNumber.setText(number);
        } else {
            tvVipdialogBottom.setVisibility(View.GONE);
            tvVipdialogNumber.setVisibility(View.GONE);
        }

    }


    public void setBottomConnect(String text) {
        setBottomConnect(null, text);
    }

    /**
     * Works only after onCreate has bound the views. When t fails the isNotEmpty check the current
     * label is kept, while the number is always replaced.
     */
    public void setBottomConnect(String t, String text) {

        if (Utils.isNotEmpty(t)) {
            tvVipdialogBottom.setText(t);
        }
        tvVipdialogNumber.setText(text);

    }

    public void setOnCenterClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The third argument is -1 for the close icon or for a pay click with an empty list, a gid for
     * a pay click, and the adapter position for the back key.
     */
    public interface OnCenterItemClickListener {
        void OnCenterItemClick(VipDialog dialog, View view, int gid);
    }

    public void setText(int resId, String text) {
        // findViewById returns null before the content view is set or when the id is absent, and
        // then nothing happens.
        TextView textView = findViewById(resId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    @Override
    public void show() {
        super.show();
    }


}
