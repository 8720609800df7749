/*
 * Picture tab screen made of a four-page ViewPager, a matching MagicIndicator title strip and
 * eight tool buttons. onCreateView inflates the layout, binds views through
 * PictureFragment_ViewBinding and then builds the pager and the titles, which index the same four
 * pages. Each tool button routes to onViewClick. Depending on the tool, it opens an activity
 * directly, runs the permission-then-picker chain in imgJump, or opens the EasyPhotos album with a
 * count and request code specific to that tool.
 */
package com.fensazo.watermarks.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.watermarks.R;
import com.fensazo.watermarks.activity.ClipPictureActivity;
import com.fensazo.watermarks.activity.ImageOutActivity;
import com.fensazo.watermarks.adapter.TabFragmentAdapter;
import com.fensazo.watermarks.utils.GlideEngine;
import com.fensazo.watermarks.utils.PermissionUtils;
import com.fensazo.watermarks.utils.PictureSelectorUtils;
import com.fensazo.watermarks.whole.easyphotos.EasyPhotos;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class PictureFragment extends BaseFragment {

    public int TYPE_WATER_MARKER = 0, TYPE_WATER_PICTURE = 2, TYPE_PUZZLE = 1;

    public int mType = TYPE_PUZZLE;

    @BindView(R.id.fragment_picture_viewpager)
    public ViewPager mViewPager;
    @BindView(R.id.picture_indicator)
    public MagicIndicator mIndicator;
    /**
     * Tab titles. Their order must match the pages added in initViewPager, because a title's index
     * is used as the page to select.
     */
    public List<String> mDataList = new ArrayList<String>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_picture_layout, container, false);
        // Views must be bound before initView, which uses mViewPager and mIndicator.
        ButterKnife.bind(this, inflate);
        initView();


        return inflate;
    }

    private void initView() {
        initViewPager();
        initTabLayout();
    }

    private void initViewPager() {
        ArrayList<Fragment> list = new ArrayList<>();

        // Each page gets a number from 1 to 4, in the same order as the titles in initTabLayout.
        list.add(new PictureViewPagerFragment(1));
        list.add(new PictureViewPagerFragment(2));
        list.add(new PictureViewPagerFragment(3));
        list.add(new PictureViewPagerFragment(4));
        // The pages are added to this fragment's child manager, so they go when the tab goes.
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getChildFragmentManager(), list);
        mViewPager.setAdapter(tabFragmentAdapter);
        // Links the indicator to the pager's scroll and page-change events, so the underline and
        // the title colors follow swipes.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    private void initTabLayout() {
        // The view is made again when the tab comes back; the titles start afresh with it.
        mDataList.clear();
        mDataList.add("微商必备");
        mDataList.add("上次使用");
        mDataList.add("二维码名片");
        mDataList.add("其他水印");

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles across the full width; since getTitleWeight returns 1 for
        // each, each of the four titles gets a quarter.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Read whenever the navigator asks, so the count follows mDataList, which is
                // filled before setNavigator below.
                return mDataList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                //navigator的下标
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Wrap-content mode makes the underline as wide as the title text rather than the
                // whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                //设置颜色
                indicator.setColors(Color.parseColor("#298674"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                //返回tab样式
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                //设置颜色
                colorTransitionPagerTitleView.setNormalColor(Color.BLACK);
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#298674"));
                //设置文字
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setTextSize(16);
                //点击事件
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final, so each listener keeps its own tab, and a click selects
                        // the page with the same index.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1;
            }

        });
        mIndicator.setNavigator(commonNavigator);
    }

    @OnClick({R.id.picture_tpqsy, R.id.picture_tpjsy, R.id.picture_pljsy, R.id.picture_tpjq, R.id.picture_tpmh, R.id.picture_tppj, R.id.picture_zjsy, R.id.picture_ewmsy})
    public void onViewClick(View view) {
        // A null view is ignored; clicks normally arrive through the binding class with a real
        // view.
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.picture_tpqsy:
                // Only this tool goes through imgJump, which checks permissions before picking a
                // single image, without multi-select, under request code 1.
                imgJump(ImageOutActivity.class, false, 1);
                break;
            case R.id.picture_pljsy:
                // Batch tool: the album opens with count 100 and request code 103, and the request
                // code is what tells its result apart from the other album launches.
                EasyPhotos.createAlbum(getActivity(), true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.sx.hxjs.watermark.fileprovider")
                        .setCount(100)
                        .setNeedCount(false)
                        .setPuzzleMenu(false)
                        .start(103);
                break;
            case R.id.picture_tpjq:
                // Opens the clip activity directly, with no picker or permission step here.
                startActivity(new Intent(getActivity(), ClipPictureActivity.class));
                break;
            case R.id.picture_tpmh:
                // Count 1 under request code 104.
                EasyPhotos.createAlbum(getActivity(), true, GlideEngine.getInstance()).setFileProviderAuthority("com.sx.hxjs.watermark.fileprovider")
                        .setCount(1)
                        .setNeedCount(false)
                        .setPuzzleMenu(false)
                        .start(104);
                break;
            case R.id.picture_tppj:
                // Count 9 under request code 105.
                EasyPhotos.createAlbum(getActivity(), true, GlideEngine.getInstance()).setFileProviderAuthority("com.sx.hxjs.watermark.fileprovider")
                        .setCount(9)
                        .setNeedCount(false)
                        .setPuzzleMenu(false)
                        .start(105);
                break;
            case R.id.picture_tpjsy:
            case R.id.picture_zjsy:
            case R.id.picture_ewmsy:

                // Three tools share this launch, with count 1 and request code 102, so their
                // results cannot be told apart by request code alone.
                EasyPhotos.createAlbum(getActivity(), true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.sx.hxjs.watermark.fileprovider")
                        .setCount(1)
                        .setNeedCount(false)
                        .setPuzzleMenu(false)
                        .start(102);

                break;
        }
    }

    /**
     * The permission helper is built first, and the picker opens only when permissions succeed.
     * The picked result is then passed to the target activity under the "result" extra.
     */
    private void imgJump(final Class activity, final boolean isCanMultiSelect, final int requestNum) {
        //先判断获取读的权限
        PermissionUtils permissionUtils = new PermissionUtils(getActivity());
        permissionUtils.setmInstance(permissionUtils);
        permissionUtils.setVideo_Picture_Permissions().setOnSuccess(() -> {

            new PictureSelectorUtils(getActivity()).setOnSuccessOne(result -> {
                Intent intent = new Intent(getActivity(), activity);
                intent.putExtra("result", result);
                startActivity(intent);
            })
                    .getImg(isCanMultiSelect, requestNum);


        }).start();

    }
}
