/*
 * Runs a photo-editing screen for the photos passed in the intent. A snapping horizontal pager
 * shows one photo per page, and bottom tabs open the watermark, sticker, text, brush, label and
 * QR-code panels. User actions queue tasks on a single-thread executor. Each task changes the
 * current Photo, or every photo in batch mode, and then sends a Handler message so PhotoAdapter
 * redraws on the main thread. mCurrentPos, a 1-based page number kept by the scroll listener,
 * picks the photo to edit. Saved stickers are read from the LitePal Sticker table by stickerType,
 * and EventBus events switch paging on or off and deliver newly added stickers.
 */
package com.fensazo.watermarks.whole.editpic.marker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.activity.BaseActivity;
import com.fensazo.watermarks.adapter.PhotoAdapter;
import com.fensazo.watermarks.constant.FilterType;
import com.fensazo.watermarks.models.BottomFuc;
import com.fensazo.watermarks.models.BottomType;
import com.fensazo.watermarks.models.EventStrings;
import com.fensazo.watermarks.utils.CustomLayoutManager;
import com.fensazo.watermarks.utils.GPUImageUtil;
import com.fensazo.watermarks.whole.CommonUtils;
import com.fensazo.watermarks.whole.easyphotos.models.album.entity.Photo;
import com.fensazo.watermarks.whole.editpic.marker.adapter.AddedStickerAdapter;
import com.fensazo.watermarks.whole.editpic.marker.adapter.BottomAdapter;
import com.fensazo.watermarks.whole.editpic.marker.adapter.FilterAdapter;
import com.fensazo.watermarks.whole.editpic.marker.adapter.PaintColorAdapter;
import com.fensazo.watermarks.whole.editpic.marker.models.Filter;
import com.fensazo.watermarks.whole.editpic.marker.models.PicEdit;
import com.fensazo.watermarks.whole.editpic.marker.models.Sticker;
import com.fensazo.watermarks.whole.editpic.marker.models.ViewType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * 图片水印页
 */
public class WaterMarkActivity extends BaseActivity {

    /**
     * ButterKnife fills these views in initViews. They stay null before ButterKnife.bind runs, so
     * every setup method that touches them must run after that call.
     */
    @BindView(R.id.rv_photos)
    public RecyclerView mPhotosRecyclerView;
    @BindView(R.id.rl_title)
    public RelativeLayout mTitleLayout;
    @BindView(R.id.tv_single)
    public TextView mSingleText;
    @BindView(R.id.tv_batch)
    public TextView mBatchText;
    @BindView(R.id.tv_photos_count)
    public TextView mPhotosCountText;
    @BindView(R.id.bottom_recycler)
    public RecyclerView mBottomRecyclerView;
    @BindView(R.id.filter_recycler)
    public RecyclerView mFilterRecyclerView;
    @BindView(R.id.rv_sticker)
    public RecyclerView mStickerRecyclerView;
    @BindView(R.id.tv_add)
    public TextView mAddText;
    @BindView(R.id.iv_paint)
    public ImageView mPaintImage;
    @BindView(R.id.iv_eraser)
    public ImageView mEraserImage;
    @BindView(R.id.layout_brush)
    public LinearLayout mBrushLayout;
    @BindView(R.id.seek_eraser_size)
    public SeekBar mSizeSeekBar;
    @BindView(R.id.seek_paint_opacity)
    public SeekBar mOpacitySeekBar;
    @BindView(R.id.ll_opacity)
    public LinearLayout mOpacityLayout;
    @BindView(R.id.ll_check_color)
    public LinearLayout mCheckColorLayout;
    @BindView(R.id.color_recycler)
    public RecyclerView mColorRecyclerView;
    @BindView(R.id.layout_lib_text)
    public LinearLayout mTextLibLayout;
    @BindView(R.id.layout_lib_sticker)
    public LinearLayout mStickerLibLayout;
    /**
     * Parallel tab tables. Index i of mTitle, mSelectDrawable, mUnSelectDrawable and mBottomTypes
     * all describe the same tab. getBottoms reads the first three by index, and the tab click
     * listener maps the clicked position straight into mBottomTypes, so all four arrays must keep
     * the same length and order.
     */
    public String[] mTitle = {"水印", "贴纸", "文字", "画笔", "标签", "二维码"};
    public int[] mSelectDrawable = {R.mipmap.bt_sy_s,R.mipmap.bt_tz_s,R.mipmap.bt_wz_s, R.mipmap.bt_hb_s,
            R.mipmap.bt_bq_s,R.mipmap.bt_ewm_s};
    public int[] mUnSelectDrawable = {R.mipmap.bt_sy,R.mipmap.bt_tz, R.mipmap.bt_wz, R.mipmap.bt_hb,
            R.mipmap.bt_bq,R.mipmap.bt_ewm};

    public BottomType[] mBottomTypes = {BottomType.WATER_MARKER, BottomType.IMAGE_STICKER,
            BottomType.TEXT, BottomType.PAINT,
            BottomType.LABEL, BottomType.QR_CODE};

    /**
     * Filter codes for GPUImageUtil.createFilterForType. They are parallel to the names and icons
     * in getFilters and are indexed by the filter adapter position. The first entry, DEFAUT, is
     * also the initial mFilterType and sits under the "原图" name.
     */
    public int[] filterTypes = {FilterType.DEFAUT, FilterType.SEPIA, FilterType.BLEND_SOFT_LIGHT, FilterType.EMBOSS,
            FilterType.VIGNETTE, FilterType.SKETCH, FilterType.SMOOTH_TOON, FilterType.CONTRAST, FilterType.INVERT,
            FilterType.GAUSSIAN_BLUR, FilterType.DILATION};

    /**
     * The tab that is selected now. It starts on the watermark tab, which matches the initial add
     * label and the initial saved-sticker query. The tv_add click reads it to choose the next
     * screen and the code extra.
     */
    public BottomType mBottomType = BottomType.WATER_MARKER;
    public PhotoAdapter mAdapter;
    public CustomLayoutManager mCustomLayoutManager;
    public PagerSnapHelper mSnapHelper;
    public FilterAdapter mFilterAdapter;
    public AddedStickerAdapter mAddedStickerAdapter;

    public BottomAdapter mBottomAdapter;

    /**
     * Plain instance ints, not constants. Worker tasks compare mOperationType against them by
     * value, and the screen starts in batch mode, so sticker and filter edits reach every photo
     * until the single button is pressed.
     */
    public int OPERATION_BATCH = 0;
    public int OPERATION_SINGLE = 1;
    public int mOperationType = OPERATION_BATCH;//操作类型,目前有2种操作类型,批量操作和单个操作
    /**
     * The page number is 1-based. Worker tasks turn it into a list index with mCurrentPos - 1 and
     * map 0 to index 0. For example, snapping to the third of five photos gives snap position 2,
     * so mCurrentPos is 3, the counter shows 3/5, and edits go to mPhotos.get(2).
     */
    public int mCurrentPos = 1;//当前被操作图片的位置
    public int mFilterType = FilterType.DEFAUT;//过滤器类型

    /**
     * Filled once from the intent and handed to PhotoAdapter. Worker tasks change the Photo
     * objects in it, and the Handler refresh then makes the adapter redraw them.
     */
    public ArrayList<Photo> mPhotos = new ArrayList<>();//相册中选中的图片
    /**
     * Always replaced by a fresh query result and passed to replaceData at the same time. The
     * sticker click and long-press listeners index into it by adapter position, so the two must
     * stay in step.
     */
    public List<Sticker> mSavedStickers = new ArrayList<>();//缓存的水印贴纸

    /**
     * Brush state shared by the tab click, the paint/eraser buttons, the colour list and both seek
     * bars. Whenever the brush panel opens or a control changes, the current values are sent to
     * the current photo. mPaintColor gets the first colour of the resource array in setBrushData.
     */
    public boolean mIsPaint = true;//画笔绘制模式,绘制or擦除
    public int mPaintSize = 10;//画笔粗细
    public int mOpacity = 100;//画笔透明度
    public int mPaintColor;//画笔颜色

    public List<Integer> mColors = new ArrayList<>();

    /**
     * Message codes for the Handler. arg1 carries what to refresh: -1 after a batch edit,
     * otherwise the 0-based index of the edited photo.
     */
    public static int MSG_REFRESH_ONE = 0x65;
    public static int MSG_REFRESH_ALL = 0x66;

    /**
     * A single worker thread, so edit tasks run one at a time in the order they were submitted and
     * never change photos at the same time. Each task reads mCurrentPos and mOperationType when it
     * runs, not when it was queued.
     */
    public ExecutorService mService = Executors.newSingleThreadExecutor();

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both codes end in the same setChange call. Which photos are refreshed depends only
            // on arg1, not on the message code.
            if (msg.what == MSG_REFRESH_ALL) {
                mAdapter.setChange(msg.arg1);
            } else if (msg.what == MSG_REFRESH_ONE) {
                mAdapter.setChange(msg.arg1);
            }
        }
    };

    /**
     * Loads the selected photos and builds the paging list. The intent must carry a batch_photos
     * list, because ArrayList.addAll throws NullPointerException when getParcelableArrayListExtra
     * returns null.
     */
    private void setPhotoData() {
        mPhotos.addAll(getIntent().getParcelableArrayListExtra("batch_photos"));
        if (mPhotos != null && mPhotos.size() > 0) {
            for (int i = 0; i < mPhotos.size(); i++) {
                // Every photo starts with its undo flag off. sendUndoMessage later turns it on
                // only for the photo on the current page.
                mPhotos.get(i).setCanUndo(false);
            }
        }
        // The page counter is shown only when there is more than one photo. It starts at 1/n,
        // which matches the initial mCurrentPos of 1. For example, four photos show 1/4.
        if (mPhotos.size() > 1) {
            mPhotosCountText.setVisibility(View.VISIBLE);
            mPhotosCountText.setText(new StringBuilder("1/").append(mPhotos.size()).toString());
        } else {
            mPhotosCountText.setVisibility(View.GONE);
        }
        mAdapter = new PhotoAdapter(this, mPhotos);
        // The custom manager scrolls horizontally. Its horizontal scroll flag is switched later by
        // scroll_enable events, which turn paging off while the brush panel is open.
        mCustomLayoutManager = new CustomLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mPhotosRecyclerView.setLayoutManager(mCustomLayoutManager);
        mPhotosRecyclerView.setAdapter(mAdapter);
        // Snapping stops the list on exactly one photo, so the snap target position can serve as
        // the page index for mCurrentPos.
        mSnapHelper = new PagerSnapHelper();
        mSnapHelper.attachToRecyclerView(mPhotosRecyclerView);
        // With a cache size of zero, item views that scroll off are not kept in the view cache, so
        // a page is bound again each time it comes back into view.
        mPhotosRecyclerView.setItemViewCacheSize(0);
        mPhotosRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With a single photo this listener leaves mCurrentPos untouched. The snap position
                // is 0-based; no position (-1) is stored as 0 and does not change the counter text.
                if (mPhotos.size() > 1) {
                    mCurrentPos = mSnapHelper.findTargetSnapPosition(mCustomLayoutManager, 1, mPhotosRecyclerView.getHeight() / 2) + 1;
                    if (mCurrentPos > 0) {
                        // The counter is rewritten on every scroll state change. For example,
                        // settling on the second of three photos shows 2/3.
                        mPhotosCountText.setText(mCurrentPos + "/" + mPhotos.size());
                    }
                }
            }
        });
    }

    /**
     * Builds the bottom tab strip. Each tab click marks the tab as selected, records its
     * BottomType, and then runs a branch that hides the other panels, brings back the title bar
     * and paging, and shows or hides the panel that belongs to that tab.
     */
    private void setBottomData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mBottomAdapter = new BottomAdapter(this, getBottoms());
        mBottomRecyclerView.setLayoutManager(layoutManager);
        mBottomRecyclerView.setAdapter(mBottomAdapter);
        mBottomAdapter.setOnItemClickListener((adapter, view, position) -> {
            mBottomAdapter.setCurrentPosition(position);
            // The type is stored before the switch, so a later tv_add click knows which tab opened
            // the library panel.
            mBottomType = mBottomTypes[position];
            switch (mBottomType) {
                case WATER_MARKER:
                    if (mTextLibLayout.isShown())
                        mTextLibLayout.setVisibility(View.GONE);
                    if (mFilterRecyclerView.isShown())
                        mFilterRecyclerView.setVisibility(View.GONE);
                    if (mBrushLayout.isShown())
                        mBrushLayout.setVisibility(View.GONE);
                    if (!mTitleLayout.isShown())
                        mTitleLayout.setVisibility(View.VISIBLE);
                    // When onEventMainThread handles this event, it turns pager scrolling back on
                    // and sends sendClosePaintMessage, which ends draw mode on the current photo.
                    EventBus.getDefault().post(new EventStrings("scroll_enable", true));
                    // The watermark stickers are read again from the database on every tab click,
                    // so adds and deletes made elsewhere appear in the list.
                    mSavedStickers = DataSupport.where("stickerType = ?", String.valueOf(Sticker.STICKER_WATER_MARKER)).find(Sticker.class);

                    mAddedStickerAdapter.replaceData(mSavedStickers);
                    mAddedStickerAdapter.notifyDataSetChanged();
                    // Toggle rule shared by the sticker-type tabs. If the library panel is already
                    // showing with this tab's label, the panel hides. If it is showing for another
                    // tab, it stays open and only the label and list change. For example, the
                    // panel is open with 添加贴纸 and the watermark tab is tapped: it stays open and
                    // now reads 添加水印.
                    if (mStickerLibLayout.isShown()) {
                        if (mAddText.getText().equals("添加水印")) {
                            mStickerLibLayout.setVisibility(View.GONE);
                        }
                    } else {
                        mStickerLibLayout.setVisibility(View.VISIBLE);
                    }
                    mAddText.setText("添加水印");
                    break;
                case IMAGE_STICKER:
                    if (mTextLibLayout.isShown())
                        mTextLibLayout.setVisibility(View.GONE);
                    if (mFilterRecyclerView.isShown())
                        mFilterRecyclerView.setVisibility(View.GONE);
                    if (mBrushLayout.isShown())
                        mBrushLayout.setVisibility(View.GONE);
                    if (!mTitleLayout.isShown())
                        mTitleLayout.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new EventStrings("scroll_enable", true));
                    // Same flow as the watermark branch, but the query uses the image-sticker type
                    // and the label is this tab's own text.
                    mSavedStickers = DataSupport.where("stickerType = ?", String.valueOf(Sticker.STICKER_IMAGE)).find(Sticker.class);
                    mAddedStickerAdapter.replaceData(mSavedStickers);
                    mAddedStickerAdapter.notifyDataSetChanged();
                    if (mStickerLibLayout.isShown()) {
                        if (mAddText.getText().equals("添加贴纸")) {
                            mStickerLibLayout.setVisibility(View.GONE);
                        }
                    } else
                        mStickerLibLayout.setVisibility(View.VISIBLE);
                    mAddText.setText("添加贴纸");
                    break;
                // This tab needs no database query. It hides the sticker library, the filter list
                // and the brush panel, and then shows or hides the text panel.
                case TEXT:
                    if (mStickerLibLayout.isShown())
                        mStickerLibLayout.setVisibility(View.GONE);
                    if (mFilterRecyclerView.isShown())
                        mFilterRecyclerView.setVisibility(View.GONE);
                    if (mBrushLayout.isShown())
                        mBrushLayout.setVisibility(View.GONE);
                    if (!mTitleLayout.isShown())
                        mTitleLayout.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new EventStrings("scroll_enable", true));
                    if (!mTextLibLayout.isShown())
                        mTextLibLayout.setVisibility(View.VISIBLE);
                    else
                        mTextLibLayout.setVisibility(View.GONE);
                    break;
                // Opening the brush panel hides the title bar, turns paging off and sends the
                // current paint or eraser settings, so the current photo enters draw mode with
                // them. Closing it brings back the title bar and paging, and the scroll_enable
                // event ends draw mode.
                case PAINT:
                    if (mTextLibLayout.isShown())
                        mTextLibLayout.setVisibility(View.GONE);
                    if (mFilterRecyclerView.isShown())
                        mFilterRecyclerView.setVisibility(View.GONE);
                    if (mStickerLibLayout.isShown())
                        mStickerLibLayout.setVisibility(View.GONE);
                    if (mBrushLayout.isShown()) {
                        mBrushLayout.setVisibility(View.GONE);
                        mTitleLayout.setVisibility(View.VISIBLE);
                        EventBus.getDefault().post(new EventStrings("scroll_enable", true));
                    } else {
                        mBrushLayout.setVisibility(View.VISIBLE);
                        mTitleLayout.setVisibility(View.GONE);
                        EventBus.getDefault().post(new EventStrings("scroll_enable", false));
                        // mIsPaint records the last paint/eraser button pressed, so the panel
                        // reopens in the same mode with the same size.
                        if (mIsPaint) {
                            sendPaintMessage(mPaintSize, mOpacity, mPaintColor);
                        } else {
                            sendEraserMessage(mPaintSize);
                        }
                    }
                    break;
                case LABEL:
                    if (mTextLibLayout.isShown())
                        mTextLibLayout.setVisibility(View.GONE);
                    if (mFilterRecyclerView.isShown())
                        mFilterRecyclerView.setVisibility(View.GONE);
                    if (mBrushLayout.isShown())
                        mBrushLayout.setVisibility(View.GONE);
                    if (!mTitleLayout.isShown())
                        mTitleLayout.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new EventStrings("scroll_enable", true));
                    // Same flow as the watermark branch, with the label sticker type and the
                    // label-tab text.
                    mSavedStickers = DataSupport.where("stickerType = ?", String.valueOf(Sticker.STICKER_LABEL)).find(Sticker.class);
                    mAddedStickerAdapter.replaceData(mSavedStickers);
                    mAddedStickerAdapter.notifyDataSetChanged();
                    if (mStickerLibLayout.isShown()) {
                        if (mAddText.getText().equals("添加标签")) {
                            mStickerLibLayout.setVisibility(View.GONE);
                        }
                    } else
                        mStickerLibLayout.setVisibility(View.VISIBLE);
                    mAddText.setText("添加标签");
                    break;
                case FILTER:
                    if (mTextLibLayout.isShown())
                        mTextLibLayout.setVisibility(View.GONE);
                    if (mStickerLibLayout.isShown())
                        mStickerLibLayout.setVisibility(View.GONE);
                    if (mBrushLayout.isShown())
                        mBrushLayout.setVisibility(View.GONE);
                    if (!mTitleLayout.isShown())
                        mTitleLayout.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new EventStrings("scroll_enable", true));
                    if (!mFilterRecyclerView.isShown())
                        mFilterRecyclerView.setVisibility(View.VISIBLE);
                    else
                        mFilterRecyclerView.setVisibility(View.GONE);
                    break;
                case QR_CODE:
                    if (mTextLibLayout.isShown())
                        mTextLibLayout.setVisibility(View.GONE);
                    if (mFilterRecyclerView.isShown())
                        mFilterRecyclerView.setVisibility(View.GONE);
                    if (mBrushLayout.isShown())
                        mBrushLayout.setVisibility(View.GONE);
                    if (!mTitleLayout.isShown())
                        mTitleLayout.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new EventStrings("scroll_enable", true));
                    // Same flow as the watermark branch, with the QR-code sticker type. The tv_add
                    // click then opens AddQRCodeActivity instead of AddStickerActivity.
                    mSavedStickers = DataSupport.where("stickerType = ?", String.valueOf(Sticker.STICKER_CODE)).find(Sticker.class);
                    mAddedStickerAdapter.replaceData(mSavedStickers);
                    mAddedStickerAdapter.notifyDataSetChanged();
                    if (mStickerLibLayout.isShown()) {
                        if (mAddText.getText().equals("添加二维码")) {
                            mStickerLibLayout.setVisibility(View.GONE);
                        }
                    } else
                        mStickerLibLayout.setVisibility(View.VISIBLE);
                    mAddText.setText("添加二维码");
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Builds the filter list. A tap records the filter code and queues a task that sets the filter
     * on the current photo, or on every photo in batch mode, and then refreshes.
     */
    private void setFilterData() {
        mFilterAdapter = new FilterAdapter(getFilters());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mFilterRecyclerView.setLayoutManager(layoutManager);
        mFilterRecyclerView.setAdapter(mFilterAdapter);
        mFilterAdapter.setOnItemClickListener((adapter, view, position) -> {
            mFilterAdapter.setCurrentPosition(position);
            // The adapter position indexes filterTypes. This works because getFilters builds the
            // items in the same order from the same array.
            mFilterType = filterTypes[position];
            mService.execute(() -> {
                // A page number of 0 (no snap target) stays 0 here, so the first photo is used.
                // Any positive page number becomes its 0-based index.
                int currentPosition = mCurrentPos > 0 ? mCurrentPos - 1 : mCurrentPos;
                Photo photo = mPhotos.get(currentPosition);
                // When createFilterForType returns null, the photo's filter is cleared so it shows
                // without one. When it returns a filter, the method is called again and that
                // result is stored.
                if (GPUImageUtil.createFilterForType(mFilterType) != null) {
                    photo.setFilter(GPUImageUtil.createFilterForType(mFilterType));
                } else {
                    photo.setFilter(null);
                }
                Message msg = Message.obtain();
                // In batch mode the loop also covers the current photo, which gets the filter a
                // second time. Then the refresh is sent with -1 so all photos redraw.
                if (mOperationType == OPERATION_BATCH) {//处理批量操作
                    for (int i = 0; i < mPhotos.size(); i++) {
                        Photo item = mPhotos.get(i);
                        if (GPUImageUtil.createFilterForType(mFilterType) != null) {
                            item.setFilter(GPUImageUtil.createFilterForType(mFilterType));
                        } else {
                            item.setFilter(null);
                        }
                    }
                    msg.arg1 = -1;
                    msg.what = MSG_REFRESH_ALL;
                } else {
                    msg.arg1 = currentPosition;
                    msg.what = MSG_REFRESH_ONE;
                }
                mHandler.sendMessage(msg);
            });
        });
    }

    /**
     * Sets up the list of saved stickers. The first query uses the watermark type, which matches
     * the initial mBottomType and the add label.
     */
    private void setSavedStickerData() {
        mAddText.setText("添加水印");
        // The filtered query runs only when findAll returns a list. Otherwise mSavedStickers keeps
        // its empty initial list.
        if (DataSupport.findAll(Sticker.class) != null) {
            mSavedStickers = DataSupport.where("stickerType = ?", String.valueOf(Sticker.STICKER_WATER_MARKER)).find(Sticker.class);
        }
        mAddedStickerAdapter = new AddedStickerAdapter(mSavedStickers);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false);
        mStickerRecyclerView.setLayoutManager(layoutManager);
        mStickerRecyclerView.setAdapter(mAddedStickerAdapter);
        mAddedStickerAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The click position indexes mSavedStickers. It is valid because every place that
            // replaces this list also passes it to replaceData.
            Sticker sticker = mSavedStickers.get(position);
            // A sticker with no image bytes is ignored. Otherwise it is queued as an IMAGE edit,
            // which reaches every photo in batch mode, and the library panel closes.
            if (sticker.getPicData() != null && sticker.getPicData().length > 0) {
                sendStickerMessage(new PicEdit(ViewType.IMAGE, sticker.getPicData()));
                mStickerLibLayout.setVisibility(View.GONE);
            }
        });
        // A long press opens the delete confirmation and consumes the touch, so no click follows.
        mAddedStickerAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            showDeleteDialog(mSavedStickers.get(position));
            return true;
        });
    }

    /**
     * Fills the colour list from the color_array resource and selects the first colour as the
     * default paint colour. It also wires both seek bars.
     */
    private void setBrushData() {
        int[] colors = getResources().getIntArray(R.array.color_array);
        for (int i = 0; i < colors.length; i++) {
            mColors.add(colors[i]);
        }
        PaintColorAdapter colorAdapter = new PaintColorAdapter(mColors);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mColorRecyclerView.setLayoutManager(layoutManager);
        mColorRecyclerView.setAdapter(colorAdapter);
        colorAdapter.setCurrentPosition(0);
        mPaintColor = mColors.get(0);
        colorAdapter.setOnItemClickListener((adapter, view, position) -> {
            colorAdapter.setCurrentPosition(position);
            mPaintColor = mColors.get(position);
            sendPaintMessage(mPaintSize, mOpacity, mPaintColor);
        });
        // The size bar is shared by the brush and the eraser. Each change stores the value in
        // mPaintSize and sends it to whichever mode is active. Changes with fromUser false are
        // handled the same way.
        mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mPaintSize = progress;
                if (mIsPaint) {
                    sendPaintMessage(progress, mOpacity, mPaintColor);
                } else {
                    sendEraserMessage(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // An opacity change always sends the full paint settings, with the current size and
        // colour.
        mOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mOpacity = progress;
                sendPaintMessage(mPaintSize, mOpacity, mPaintColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Adds a PicEdit to the current photo, creating its edit list if needed, and clears paint draw
     * mode on that photo. In batch mode the same PicEdit object is also added to every other
     * photo. The index check stops the current photo from getting it twice.
     */
    private void sendStickerMessage(PicEdit edit) {
        mService.execute(() -> {
            int currentPosition = mCurrentPos > 0 ? mCurrentPos - 1 : 0;
            Photo photo = mPhotos.get(currentPosition);
            if (photo.getPicEdits() != null) {
                photo.getPicEdits().add(edit);
            } else {
                ArrayList<PicEdit> picEdits = new ArrayList<>();
                picEdits.add(edit);
                photo.setPicEdits(picEdits);
            }
            photo.setPaintDrawMode(false);
            Message msg = Message.obtain();
            if (mOperationType == OPERATION_BATCH) {//处理批量操作
                for (int i = 0; i < mPhotos.size(); i++) {
                    if (i != currentPosition) {
                        Photo item = mPhotos.get(i);
                        if (item.getPicEdits() != null) {
                            item.getPicEdits().add(edit);
                        } else {
                            ArrayList<PicEdit> picEdits = new ArrayList<>();
                            picEdits.add(edit);
                            item.setPicEdits(picEdits);
                        }
                        item.setPaintDrawMode(false);
                    }
                }
                msg.arg1 = -1;
                msg.what = MSG_REFRESH_ALL;
            } else {
                msg.arg1 = currentPosition;
                msg.what = MSG_REFRESH_ONE;
            }
            mHandler.sendMessage(msg);
        });
    }

    /**
     * Affects only the current photo, even in batch mode. It marks the photo as painting, turns
     * draw mode on, stores size, opacity and colour, and refreshes that one page.
     */
    private void sendPaintMessage(int size, int opacity, int color) {
        mService.execute(() -> {
            int currentPosition = mCurrentPos > 0 ? mCurrentPos - 1 : 0;
            Photo photo = mPhotos.get(currentPosition);
            photo.setPaint(true);
            photo.setPaintDrawMode(true);
            photo.setPaintSize(size);
            photo.setOpacity(opacity);
            photo.setPaintColor(color);
            Message msg = Message.obtain();
            msg.arg1 = currentPosition;
            msg.what = MSG_REFRESH_ONE;
            mHandler.sendMessage(msg);
        });
    }

    /**
     * Like sendPaintMessage, but it sets the paint flag off and stores the eraser size. Opacity
     * and colour stay unchanged.
     */
    private void sendEraserMessage(int size) {
        mService.execute(() -> {
            int currentPosition = mCurrentPos > 0 ? mCurrentPos - 1 : 0;
            Photo photo = mPhotos.get(currentPosition);
            photo.setPaint(false);
            photo.setPaintDrawMode(true);
            photo.setEraserSize(size);
            Message msg = Message.obtain();
            msg.arg1 = currentPosition;
            msg.what = MSG_REFRESH_ONE;
            mHandler.sendMessage(msg);
        });
    }

    /**
     * Ends draw mode on the current photo only. onEventMainThread calls it whenever paging is
     * turned back on.
     */
    private void sendClosePaintMessage() {
        mService.execute(() -> {
            int currentPosition = mCurrentPos > 0 ? mCurrentPos - 1 : 0;
            Photo photo = mPhotos.get(currentPosition);
            photo.setPaintDrawMode(false);
            Message msg = Message.obtain();
            msg.arg1 = currentPosition;
            msg.what = MSG_REFRESH_ONE;
            mHandler.sendMessage(msg);
        });
    }

    /**
     * Sets the undo flag on the current photo and refreshes that page. The flag is cleared for all
     * photos only when they are loaded in setPhotoData.
     */
    private void sendUndoMessage() {
        mService.execute(() -> {
            int currentPosition = mCurrentPos > 0 ? mCurrentPos - 1 : 0;
            Photo photo = mPhotos.get(currentPosition);
            photo.setCanUndo(true);
            Message msg = Message.obtain();
            msg.arg1 = currentPosition;
            msg.what = MSG_REFRESH_ONE;
            mHandler.sendMessage(msg);
        });
    }

    /**
     * Views must be bound first, because every later step uses them. setPhotoData runs before the
     * others because the edit tasks started from the other panels index into mPhotos.
     */
    @Override
    public void initViews() {
        CommonUtils.setImmersionStatusBar(this);
        ButterKnife.bind(this);
        mAddText.setText("添加水印");
        setPhotoData();
        setBottomData();
        setFilterData();
        setSavedStickerData();
        setBrushData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_water_mark;
    }

    /**
     * Builds one tab item per title, taking the selected and unselected icons at the same index.
     * Both icon arrays need at least as many entries as mTitle.
     */
    public List<BottomFuc> getBottoms() {
        List<BottomFuc> bottoms = new ArrayList<>();
        for (int i = 0; i < mTitle.length; i++) {
            BottomFuc bottom = new BottomFuc(mTitle[i], mSelectDrawable[i], mUnSelectDrawable[i]);
            bottoms.add(bottom);
        }
        return bottoms;
    }

    /**
     * The names, icons and filterTypes are parallel by index, with 11 entries each. The loop runs
     * over name.length, so the other two arrays must be at least that long.
     */
    public List<Filter> getFilters() {
        String[] name = {"原图", "怀旧", "柔光", "浮雕", "晕影", "素描", "卡通", "变亮","反色","模糊", "黑白"};
        int[] icon = {R.mipmap.filter_none, R.mipmap.filter_7, R.mipmap.filter_42, R.mipmap.filter_11,
                R.mipmap.filter_21, R.mipmap.filter_53, R.mipmap.filter_55, R.mipmap.filter_0,R.mipmap.filter_2,R.mipmap.filter_46,R.mipmap.filter_50};
        List<Filter> filters = new ArrayList<>();
        for (int i = 0; i < name.length; i++) {
            Filter filter = new Filter(name[i], icon[i], filterTypes[i]);
            filters.add(filter);
        }
        return filters;
    }

    /**
     * In this class, only opening the brush panel hides the title bar. So when the title bar is
     * hidden, back closes the brush panel and turns paging back on. Otherwise it shows the exit
     * dialog.
     */
    @Override
    public void onBackPressed() {
        if (!mTitleLayout.isShown()) {
            mTitleLayout.setVisibility(View.VISIBLE);
            mBrushLayout.setVisibility(View.GONE);
            EventBus.getDefault().post(new EventStrings("scroll_enable", true));
        } else {
            CommonUtils.showExitDialog(this);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_single, R.id.tv_batch, R.id.tv_done, R.id.tv_add, R.id.tv_heng, R.id.tv_shu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_single:
                // Restyles the two-part toggle and switches to single-photo mode. Edit tasks that
                // are already queued read mOperationType when they run, so they use this new mode.
                mBatchText.setTextColor(ContextCompat.getColor(this, R.color.top_right_color));
                mBatchText.setBackgroundResource(R.drawable.top_left_unselect);
                mSingleText.setTextColor(ContextCompat.getColor(this, R.color.white));
                mSingleText.setBackgroundResource(R.drawable.top_right_select);
                mOperationType = OPERATION_SINGLE;
                ToastUtils.showShortToast("切换成单张模式");
                mAdapter.setIsBatch(false);
                break;
            case R.id.tv_batch:
                mBatchText.setTextColor(ContextCompat.getColor(this, R.color.white));
                mBatchText.setBackgroundResource(R.drawable.top_left_select);
                mSingleText.setTextColor(ContextCompat.getColor(this, R.color.top_right_color));
                mSingleText.setBackgroundResource(R.drawable.top_right_unselect);
                mOperationType = OPERATION_BATCH;
                ToastUtils.showShortToast("切换成批量模式");
                mAdapter.setIsBatch(true);
                break;
            case R.id.tv_add:
                // The QR-code tab opens its own screen with no extras. The other tabs open
                // AddStickerActivity with a code for the tab's sticker group. No code is added
                // when mBottomType is TEXT or PAINT.
                if (mBottomType == BottomType.QR_CODE) {
                    Intent intent = new Intent(WaterMarkActivity.this, AddQRCodeActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WaterMarkActivity.this, AddStickerActivity.class);
                    if (mBottomType == BottomType.WATER_MARKER) {
                        intent.putExtra("code","water.group");
                    } else if (mBottomType == BottomType.IMAGE_STICKER) {
                        intent.putExtra("code","water.sticker");
                    }  else if (mBottomType == BottomType.LABEL) {
                        intent.putExtra("code","water.tag");
                    }
                    // Sends the path of the photo on the current page when mCurrentPos is between
                    // 1 and the list size. For example, page 3 of 5 sends mPhotos.get(2).path. A
                    // page number of 0 falls back to the first photo, and an empty list sends no
                    // path.
                    if (mCurrentPos > 0 && mPhotos.size() >= mCurrentPos) {
                        intent.putExtra("imgPath", mPhotos.get(mCurrentPos - 1).path);
                    } else if (mCurrentPos <= 0 && mPhotos.size() > 0) {
                        intent.putExtra("imgPath", mPhotos.get(0).path);
                    }
                    startActivity(intent);
                }
                mStickerLibLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_done:
                // The watermark preference becomes true after the first save. Because it starts
                // false, the first save skips the VIP check. Later saves show the VIP dialog when
                // IsVipOutOffTime returns true.
                Boolean watermark = SpUtils.getInstance().getBoolean("watermark", false);
                if (IsVipOutOffTime()&&watermark){
                    showVipDialog();
                }else {
                    mAdapter.saveBitmap();
                    SpUtils.getInstance().putBoolean("watermark",true);
                }
                break;
            case R.id.tv_heng:
                // Both text buttons add the same placeholder black text edit. The only difference
                // is the fifth constructor argument, which is 0 here and 1 for tv_shu.
                sendStickerMessage(new PicEdit(ViewType.TEXT, "点击编辑", Color.BLACK, 1, 0, 0));
                mTextLibLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_shu:
                sendStickerMessage(new PicEdit(ViewType.TEXT, "点击编辑", Color.BLACK, 1, 1, 0));
                mTextLibLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so this handler can change views and
     * the layout manager directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventStrings event) {
        if (event.getEvent().equals("scroll_enable")) {
            if (event.isCanScroll()) {
                mCustomLayoutManager.setHorizontalScrollEnabled(true);
            } else {
                mCustomLayoutManager.setHorizontalScrollEnabled(false);
            }
            // The layout manager is set again after its scroll flag changes. When scrolling is
            // turned back on, draw mode on the current photo is also ended.
            mPhotosRecyclerView.setLayoutManager(mCustomLayoutManager);
            if (event.isCanScroll()) {
                sendClosePaintMessage();
            }

        } else if (event.getEvent().equals("add_sticker")) {
            // A newly added sticker with image bytes is applied straight away through
            // sendStickerMessage. The saved list is then reloaded for the sticker's own type,
            // which may differ from the current tab. A type of 0 keeps the current list.
            if (event.getSticker() != null) {
                Sticker sticker = event.getSticker();
                if (sticker.getPicData() != null && sticker.getPicData().length > 0) {
                    sendStickerMessage(new PicEdit(ViewType.IMAGE, sticker.getPicData()));
                }
                if (sticker.getStickerType() != 0) {
                    mSavedStickers = DataSupport.where("stickerType = ?", String.valueOf(sticker.getStickerType())).find(Sticker.class);
                }
                mAddedStickerAdapter.replaceData(mSavedStickers);
                mAddedStickerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The paint and eraser buttons swap their icons and show or hide the opacity and colour rows,
     * which are only for paint. Each then sends its settings to the current photo. Undo only flags
     * the current photo.
     */
    @OnClick({R.id.iv_paint, R.id.iv_eraser, R.id.tv_undo})
    public void onPaintClick(View view) {
        switch (view.getId()) {
            case R.id.iv_paint:
                mIsPaint = true;
                mPaintImage.setImageResource(R.mipmap.ic_paint_s);
                mEraserImage.setImageResource(R.mipmap.ic_eraser);
                mOpacityLayout.setVisibility(View.VISIBLE);
                mCheckColorLayout.setVisibility(View.VISIBLE);
                sendPaintMessage(mPaintSize, mOpacity, mPaintColor);
                break;
            case R.id.iv_eraser:
                mIsPaint = false;
                mPaintImage.setImageResource(R.mipmap.ic_paint);
                mEraserImage.setImageResource(R.mipmap.ic_eraser_s);
                mOpacityLayout.setVisibility(View.GONE);
                mCheckColorLayout.setVisibility(View.GONE);
                sendEraserMessage(mPaintSize);
                break;
            case R.id.tv_undo:
                sendUndoMessage();
                break;
        }
    }

    /**
     * Asks for confirmation before deleting a saved sticker. Confirming deletes every database row
     * with the same imageUrl, of any type, then removes the object from mSavedStickers and
     * refreshes the list.
     */
    private void showDeleteDialog(Sticker sticker) {
        int[] clickResIds = new int[]{R.id.tv_finish, R.id.tv_continue};
        CenterDialog dialog = new CenterDialog(this, R.layout.dialog_exit, clickResIds, false);
        dialog.setOnCenterClickListener((dialog1, view) -> {
            if (view.getId() == R.id.tv_finish) {
                dialog.dismiss();
            } else if (view.getId() == R.id.tv_continue) {
                DataSupport.deleteAll(Sticker.class, "imageUrl=?", sticker.getImageUrl());
                mSavedStickers.remove(sticker);
                mAddedStickerAdapter.replaceData(mSavedStickers);
                mAddedStickerAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
        // The dialog's title and button texts are set only after show().
        dialog.setText(R.id.tv_title, "确定删除该贴纸？");
        dialog.setText(R.id.tv_finish, "取消");
        dialog.setText(R.id.tv_continue, "确定");
    }
}
