/*
 * Shows a consent dialog built with AlertDialog.Builder from an inflated layout. Its text carries
 * two tappable titles, and each opens an in-app browser activity with a url and a title extra.
 * showServiceAgreementDialog builds and shows the dialog and stores it in the static dialog field.
 * Either button first reports the tap to the registered listener, then dismisses the dialog and
 * clears that field, so the listener must be set before a tap for it to be told.
 */
package com.meltavik.cleaner.phonemaster.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fensazo.watermarks.R;
import com.fensazo.watermarks.activity.BrowserUsActivity;

public class ServiceAgreementDialog extends Dialog {
    /**
     * Optional callback; when null, the buttons only close the dialog.
     */
    public OnCenterItemClickListener listener;
    /**
     * Static, so it is shared by every instance: it is set when a dialog is shown and set to null
     * by either button.
     */
    public static AlertDialog dialog;

    public ServiceAgreementDialog(@NonNull Context context) {
        super(context);
    }

    public void setOnCenterClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    public void showServiceAgreementDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);
        TextView mContent = dialogView.findViewById(R.id.sa_content);
        TextView mDisagree = dialogView.findViewById(R.id.sa_disagree);
        TextView mAgree = dialogView.findViewById(R.id.sa_agree);
        mDisagree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //设置显示内容
        SpannableStringBuilder spannableStr = new SpannableStringBuilder();
        String agreementText = "尊敬的用户，欢迎您使用本软件!!!\n" +
                "为了保护您的个人信息和隐私，\n" +
                "请认真阅读\n" +
                "《用户协议》和《隐私政策》\n" +
                "只有当您同意并接受所有条款后\n" +
                "才可以使用本软件。";
        spannableStr.append(agreementText);
        ClickableSpan yinSi = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BrowserUsActivity.class);
                intent.putExtra("url", "https://cdn.agreement.example/privacy_policy.html");
                intent.putExtra("title", "隐私政策");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan fuWu = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, BrowserUsActivity.class);
                intent.putExtra("url", "https://cdn.agreement.example/user_agreemen.html");
                intent.putExtra("title", "用户协议");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Offsets count chars of agreementText: the first line plus its newline is 18, the second
        // 15 and the third 6. So 39 starts 《用户协议》 (39 to 45) and 46 starts 《隐私政策》 (46 to 52), and
        // any edit to the text means recomputing them.
        spannableStr.setSpan(yinSi, 46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(fuWu, 39, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mContent.setText(spannableStr);
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#7588e9")), 46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#7588e9")), 39, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(new RelativeSizeSpan(1.2f), 46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(new RelativeSizeSpan(1.2f), 39, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans get no taps; the transparent highlight
        // hides the tap background.
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        mContent.setHighlightColor(Color.parseColor("#00000000"));
        // Sets the text again so the colour and size spans added after the first setText are
        // shown.
        mContent.setText(spannableStr);
        builder.setView(dialogView);
        // The back key and outside taps cannot close it, so only the two buttons dismiss it.
        builder.setCancelable(false);
        //使用builder创建出对话框对象
        dialog = builder.show();


        mDisagree.setOnClickListener(v -> {
            if (listener != null) {
                // Passes this wrapper, not the shown AlertDialog, along with the tapped view so
                // the listener can tell agree from disagree.
                listener.OnCenterItemClick(this, mDisagree);
            }
            dialog.dismiss();
            dialog = null;
        });
        mAgree.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnCenterItemClick(this, mAgree);
            }
            dialog.dismiss();
            dialog = null;
        });

    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(ServiceAgreementDialog dialog, View view);
    }
}
