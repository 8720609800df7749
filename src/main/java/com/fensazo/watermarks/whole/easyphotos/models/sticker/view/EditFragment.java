/*
 * A full-screen dialog lets the user type sticker text, pick its colour from a palette and set its
 * opacity with a seek bar, previewing everything in tvSample. When a TextSticker is attached, each
 * edit is also pushed onto that sticker as it happens. The show overloads either attach a sticker
 * or pass the starting text and colour as arguments. onCreateView wires the palette, seek bar,
 * text watcher and buttons, and onResume then loads the sticker's current values into those views.
 * Done rejects empty text; otherwise it reports the text, colour and opacity to the TextEditor
 * listener and closes the dialog.
 */
package com.fensazo.watermarks.whole.easyphotos.models.sticker.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.whole.editpic.marker.adapter.PaintColorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * describe 添加文本弹框
 */
public class EditFragment extends DialogFragment {
    public static final String TAG = EditFragment.class.getSimpleName();
    public static final String EXTRA_INPUT_TEXT = "extra_input_text";
    public static final String EXTRA_COLOR_CODE = "extra_color_code";
    /**
     * The current colour. It is set once in onCreateView, replaced on each palette click, and read
     * by the text watcher and the Done button.
     */
    public int mColorCode;
    public TextView tvSample;
    public EditText et;
    public SeekBar seekBar;
    public RecyclerView recyclerView;
    public InputMethodManager inputMethodManager;
    public TextEditor mTextEditor;
    public PaintColorAdapter mColorAdapter;
    /**
     * Filled from color_array in onCreateView in the same order as the adapter, so a clicked
     * position indexes straight into this list.
     */
    public List<Integer> mColors = new ArrayList<>();

    /**
     * alpha is seek-bar progress in 0..255. The view needs 0..1, so 128 becomes about 0.502, while
     * the sticker gets the raw integer.
     */
    private void setTextAlpha(int alpha) {
        tvSample.setAlpha(alpha / 255f);
        if (textSticker != null) textSticker.setTextAlpha(alpha);
    }

    private void setTextColor(int colorCode) {
        tvSample.setTextColor(colorCode);
        if (textSticker != null) textSticker.setTextColor(colorCode);
    }

    //直接回显到贴纸上
    public TextSticker textSticker = null;

    /**
     * No arguments are set here. onCreateView therefore takes the colour from the sticker and
     * skips the argument text, and bindingSticker fills in the text on resume. The field is
     * assigned before show so that the views find it when they are built.
     */
    public static EditFragment show(FragmentManager fragmentManager, TextSticker textSticker) {
        EditFragment fragment = new EditFragment();
        fragment.textSticker = textSticker;
        fragment.show(fragmentManager, "edit");
        return fragment;
    }

    /**
     * Does nothing without a sticker. Calling et.setText fires the text watcher, which writes the
     * same content back to the sticker. The setProgress call is not from the user, so the seek-bar
     * listener does not apply it a second time.
     */
    public void bindingSticker() {
        if (null != textSticker) {
            String content = textSticker.getText();
            tvSample.setText(content);
            et.setText(content);
            // Puts the caret after the last character so typing continues the existing text.
            et.setSelection(content.length());

            int textAlpha = textSticker.getTextAlpha();
            seekBar.setProgress(textAlpha);
            tvSample.setTextColor(textSticker.getTextColor());
            tvSample.setAlpha(textAlpha / 255.0f);
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(et, 0);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The flags and requestFeature are set before super.onActivityCreated because the window
        // feature must be requested before the dialog's content view is installed.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            dialogWindow.setAttributes(params);
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // After super: a transparent, full-size window that resizes above the soft keyboard, so
        // the input stays visible.
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.easy_fragment_edit, container);
        tvSample = rootView.findViewById(R.id.tv_sample);
        et = rootView.findViewById(R.id.et);
        seekBar = rootView.findViewById(R.id.m_seek_bar);
        recyclerView = rootView.findViewById(R.id.color_recycler);
        int[] colors = getActivity().getResources().getIntArray(R.array.color_array);
        for (int i = 0; i < colors.length; i++) {
            mColors.add(colors[i]);
        }
        mColorAdapter = new PaintColorAdapter(mColors);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mColorAdapter);

        // The palette starts on its first colour, so color_array must not be empty or get(0)
        // throws. The colour itself starts as the attached sticker's or the given colour code.
        mColorAdapter.setCurrentPosition(0);
        // Precedence: the sticker's colour first, then EXTRA_COLOR_CODE, and finally the first
        // palette colour. For example, show(activity) passes R.color.text1, so that colour is used
        // instead of mColors.get(0).
        mColorCode = textSticker != null ? textSticker.getTextColor()
                : getArguments() != null ? getArguments().getInt(EXTRA_COLOR_CODE, mColors.get(0)) : mColors.get(0);
        setTextColor(mColorCode);
        // A palette click highlights the item, stores its colour and applies it to the preview and
        // the sticker.
        mColorAdapter.setOnItemClickListener((adapter, view, position) -> {
            mColorAdapter.setCurrentPosition(position);
            mColorCode = mColors.get(position);
            setTextColor(mColorCode);
        });

        // Argument text is applied only if it is non-empty. show(activity) passes "", so the field
        // starts blank.
        if (getArguments() != null) {
            String inputText = getArguments().getString(EXTRA_INPUT_TEXT);
            if (!Utils.isEmpty(inputText)) {
                tvSample.setText(inputText);
                et.setText(inputText);
                et.setSelection(inputText.length());
            }
        }

        // Only drags by the user change the opacity here; the opacity shown on resume comes from
        // bindingSticker.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //文本字体透明度
                if (fromUser) setTextAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The preview mirrors the field, and the Done check reads from it.
                tvSample.setText(s.toString());
                // The preview is recoloured on each edit with mColorCode: the palette choice, or
                // the colour the editor started with.
                tvSample.setTextColor(mColorCode);
                //实时回显到画布
                if (textSticker != null) textSticker.resetText(s.toString());
            }
        });
        // For example, progress 255 is reported as 1.0 and 0 as 0.0. The sticker's opacity was
        // already applied while dragging, so only its colour and text are written again here
        // before the dialog is dismissed.
        rootView.findViewById(R.id.tv_done).setOnClickListener(v -> {
            if (Utils.isEmpty(tvSample.getText().toString())) {
                ToastUtils.showShortToast("输入内容不能为空");
            } else {
                if (mTextEditor != null)
                    mTextEditor.onDone(tvSample.getText().toString(), mColorCode, seekBar.getProgress() / 255f);
                if (textSticker != null) {
                    textSticker.setTextColor(mColorCode);
                    textSticker.resetText(tvSample.getText().toString());
                }
                EditFragment.this.dismiss();
            }
        });
        // Clearing the field fires the text watcher with empty text, which empties the preview and
        // the attached sticker too.
        rootView.findViewById(R.id.iv_clear).setOnClickListener(v -> et.setText(null));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView on every resume, so the sticker's values override those set
        // during creation, and the keyboard is requested again.
        bindingSticker();
    }

    /**
     * The show methods do not set this listener. Callers set it on the returned fragment; it is
     * read only when Done is clicked.
     */
    public void setOnTextEditorListener(TextEditor textEditor) {
        mTextEditor = textEditor;
    }

    /**
     * The text and colour travel in the arguments bundle, which onCreateView reads. This overload
     * uses TAG as the fragment tag, while the sticker overload uses "edit".
     */
    public static EditFragment show(AppCompatActivity appCompatActivity, String inputText, int colorCode) {
        Bundle args = new Bundle();
        args.putString(EXTRA_INPUT_TEXT, inputText);
        args.putInt(EXTRA_COLOR_CODE, colorCode);

        EditFragment fragment = new EditFragment();
        fragment.setArguments(args);
        fragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public static EditFragment show(AppCompatActivity appCompatActivity) {
        // Opens with empty text and the R.color.text1 colour.
        return show(appCompatActivity, "", ContextCompat.getColor(appCompatActivity, R.color.text1));
    }

    /**
     * colorCode is the int passed to setTextColor, and textAlpha is the seek-bar progress divided
     * by 255, in 0..1.
     */
    public interface TextEditor {
        void onDone(String inputText, int colorCode, float textAlpha);
    }
}
