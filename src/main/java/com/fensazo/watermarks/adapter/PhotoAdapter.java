/*
 * Shows a list of photos as editable watermark canvases and keeps their text and image stickers,
 * brush strokes and filters in step with each Photo. Every bind, full or through a payload, ends
 * in setImage. setImage loads the picture on a background pool, strips old sticker views, builds a
 * fresh PicEditor and rebuilds the stickers from the photo's PicEdit list. Edits the editor
 * reports are written back to the Photo; when mIsBatch is true they are copied to the same index
 * of every photo, and the other rows are re-bound with a payload. saveBitmap hands the whole list
 * to SavePhotoUtils and offers the first saved file in a dialog.
 */
package com.fensazo.watermarks.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.activity.PicturePreviewActivity;
import com.fensazo.watermarks.utils.BitmapUtils;
import com.fensazo.watermarks.utils.ImageHelper;
import com.fensazo.watermarks.utils.SavePhotoUtils;
import com.fensazo.watermarks.whole.easyphotos.models.album.entity.Photo;
import com.fensazo.watermarks.whole.easyphotos.models.sticker.view.EditFragment;
import com.fensazo.watermarks.whole.easyphotos.utils.system.SystemUtils;
import com.fensazo.watermarks.whole.editpic.marker.OnPicEditListener;
import com.fensazo.watermarks.whole.editpic.marker.PicEditor;
import com.fensazo.watermarks.whole.editpic.marker.models.MoveInfo;
import com.fensazo.watermarks.whole.editpic.marker.models.PicEdit;
import com.fensazo.watermarks.whole.editpic.marker.models.ViewType;
import com.fensazo.watermarks.whole.editpic.marker.widget.BrushView;
import com.fensazo.watermarks.whole.editpic.marker.widget.PicEditView;
import com.fensazo.watermarks.whole.editpic.marker.widget.PicImgView;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class PhotoAdapter extends BaseQuickAdapter {

    /**
     * The backing list shared with the base adapter; listener callbacks and payload binds index
     * into it by adapter position.
     */
    public List<Photo> mPhotos;
    public AppCompatActivity mActivity;
    /**
     * An unbounded cached pool shared by SetImageTask and the SetFilterTask it may queue, so
     * decoding and filtering stay off the UI thread.
     */
    public ExecutorService service = Executors.newCachedThreadPool();

    /**
     * When true, text edits, removals and moves made on one photo are copied to every photo;
     * setIsBatch switches it.
     */
    public boolean mIsBatch = true;

    public PhotoAdapter(AppCompatActivity activity, List<Photo> photos) {
        super(R.layout.item_water_mark, photos);
        this.mActivity = activity;
        this.mPhotos = photos;
    }

    @Override
    public void convert(final BaseViewHolder helper, final Object item) {

        // The base adapter is raw, so the item arrives untyped; every item in mPhotos is cast to
        // Photo here.
        final Photo photo = (Photo) item;
        setImage(photo, helper);
    }

    // Routes payload binds to the typed overload below
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        onBindViewHolder((BaseViewHolder) holder, position, payloads);
    }

    /**
     * An empty payload list means a full bind, which the base class routes to convert; a payload
     * bind skips that and calls setImage directly, so both paths rebuild the canvas the same way.
     */
    public void onBindViewHolder(@NonNull BaseViewHolder helper, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(helper, position);
        } else {
            final Photo photo = mPhotos.get(position);
            setImage(photo, helper);
        }
    }

    /**
     * Returns the index of v in list, or -1 when it is absent.
     */
    private int getPosition(View v, List<View> list) {
        // contains screens out absent views; the loop then finds the index by identity, not by
        // equals.
        if (list.contains(v)) {
            for (int i = 0; i < list.size(); i++) {
                if (v == list.get(i)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void setImage(final Photo photo, final BaseViewHolder helper) {
        final PicEditView picEditView = helper.getView(R.id.picEditorView);
        // Image loading is queued before the views are rebuilt, so the picture may arrive after
        // the stickers are re-added.
        service.execute(new SetImageTask(picEditView.getPicImgView(), photo));
        // Clears stickers left by the previous bind of this holder, keeping only the photo view
        // and the brush layer.
        if (picEditView.getChildCount() > 0) {
            // Walks backwards so removing a child does not skip the one after it.
            for (int i = picEditView.getChildCount() - 1; i >= 0; --i) {
                View childAt = picEditView.getChildAt(i);
                if (!(childAt instanceof PicImgView) && !(childAt instanceof BrushView)) {
                    picEditView.removeView(childAt);
                }
            }
        }

        // A new editor is made on every bind, so the listener below always closes over this bind's
        // photo and holder.
        final PicEditor picEditor = new PicEditor(this.mContext, picEditView);
        picEditor.setOnPicEditListener(new OnPicEditListener() {
            public void onEditChangeListener(View v, List<View> views, ViewType type, String text, int id, final byte[] data) {
                // Ignores callbacks for views the editor no longer lists; the view's place in that
                // list is then used as the index into the photo's PicEdit list.
                if (getPosition(v, views) == -1) return;
                final int index = getPosition(v, views);
                if (type == ViewType.TEXT) {
                    EditFragment.show(PhotoAdapter.this.mActivity, text, id).setOnTextEditorListener(new EditFragment.TextEditor() {
                        @Override
                        public void onDone(String content, int color, float alpha) {
                            // In batch mode the new text, colour and alpha go to the same index of
                            // every photo whose list is long enough. For example, editing sticker
                            // 1 changes sticker 1 on every photo with at least two edits. The
                            // "edit" payload then re-binds every row.
                            if (mIsBatch) {
                                PicEdit edit = photo.getPicEdits().get(index);
                                edit.setText(content);
                                edit.setTextColor(color);
                                edit.setAlpha(alpha);
                                for (int i = 0; i < mPhotos.size(); i++) {
                                    Photo p = mPhotos.get(i);
                                    if (p.getPicEdits() != null && p.getPicEdits().size() > index) {
                                        p.getPicEdits().get(index).setText(content);
                                        p.getPicEdits().get(index).setTextColor(color);
                                        p.getPicEdits().get(index).setAlpha(alpha);
                                    }
                                }
                                picEditor.editText(v, content, color, alpha);
                                notifyItemRangeChanged(0, mPhotos.size(), "edit");
                            } else {
                                PicEdit edit = photo.getPicEdits().get(index);
                                edit.setText(content);
                                edit.setTextColor(color);
                                edit.setAlpha(alpha);
                                picEditor.editText(v, content, color, alpha);
                            }
                        }
                    });

                } else if (type == ViewType.IMAGE) {
                    ToastUtils.showShortToast("修改图片");
                }
            }

            public void onAddViewListener(int type) {
            }

            // Here type is used as an index into the photo's edits. In batch mode that same
            // PicEdit object is removed from every photo's list, so a photo holding a different
            // object at that index keeps it.
            public void onRemoveViewListener(int type) {
                if (photo.getPicEdits() != null && photo.getPicEdits().size() > type) {
                    final PicEdit edit = photo.getPicEdits().get(type);
                    if (mIsBatch) {
                        for (int i = 0; i < mPhotos.size(); i++) {
                            final Photo p = mPhotos.get(i);
                            if (p.getPicEdits() != null && p.getPicEdits().size() > 0) {
                                p.getPicEdits().remove(edit);
                            }
                        }
                        notifyItemRangeChanged(0, mPhotos.size(), "remove");
                    } else {
                        photo.getPicEdits().remove(edit);
                    }
                }

            }

            // Same sweep as in setImage: keeps the photo and brush layers and drops every sticker
            // view.
            public void onRemoveAllViewListener() {
                if (picEditView.getChildCount() > 0) {
                    for (int i = picEditView.getChildCount() - 1; i >= 0; --i) {
                        View childAt = picEditView.getChildAt(i);
                        if (!(childAt instanceof PicImgView) && !(childAt instanceof BrushView)) {
                            picEditView.removeView(childAt);
                        }
                    }
                }
            }

            public void onUseViewListener(View v) {
                picEditor.onUse(v);
            }

            public void onStartViewChangeListener(ViewType type) {

            }

            // Snapshots the brush layer into bytes stored on the photo as its brush data, and
            // recycles the bitmap once the bytes exist; views with zero width or height are
            // skipped.
            public void onStopViewChangeListener(ViewType type, View v) {
                if (v != null && v.getWidth() != 0 && v.getHeight() != 0) {
                    Bitmap bitmap = BitmapUtils.createBitmapFromView(v);
                    byte[] bytes = BitmapUtils.bmpToByte(bitmap);
                    photo.setBrushPicData(bytes);
                    BitmapUtils.recycle(bitmap);
                }
            }

            // Batch mode copies the move only to photos whose list contains this very PicEdit
            // object. It then re-binds every row but this one, which already shows the move.
            public void onViewMoveListener(final int index, View v, MoveInfo info) {
                if (info != null) {
                    PicEdit edit = photo.getPicEdits().get(index);
                    if (mIsBatch) {
                        for (int i = 0; i < mPhotos.size(); i++) {
                            final Photo p = mPhotos.get(i);
                            if (p.getPicEdits() != null && p.getPicEdits().size() > index && p.getPicEdits().contains(edit)) {
                                p.getPicEdits().get(index).setMoveInfo(info);
                            }
                        }
                        refreshAll(helper.getAdapterPosition());
                    } else {
                        edit.setMoveInfo(info);
                    }
                }
            }
        });
        // Clears the new editor before the stickers are re-added from the photo's edit list.
        picEditor.clearAllViews();

        setStickers(photo.getPicEdits(), picEditor, photo.getFitHeight());
        // Restores the drawing state: paint mode with size, colour and opacity, or eraser mode
        // with its size; otherwise drawing is off.
        if (photo.isPaintDrawMode()) {
            picEditor.setPaintDrawMode(true);
            if (photo.isPaint()) {
                picEditor.setPaintSize(photo.getPaintSize());
                picEditor.setPaintColor(photo.getPaintColor());
                picEditor.setOpacity(photo.getOpacity());
            } else {
                picEditor.setEraserSize(photo.getEraserSize());
                picEditor.brushEraser();
            }
        } else {
            picEditor.setPaintDrawMode(false);
        }
        // A pending undo is done once. The flag is cleared only when undoBrush reports success,
        // since setImage runs on every bind and would otherwise undo again each time.
        if (photo.isCanUndo()) {
            if (picEditor.undoBrush()) {
                photo.setCanUndo(false);
            }
        }
    }

    /**
     * Post-save dialog: tv_home finishes the host activity, and tv_file opens
     * PicturePreviewActivity with the saved path under "picture_path".
     */
    private void showDialog(final String picturePath) {
        int[] ids = {R.id.tv_home, R.id.tv_file};
        CenterDialog mDialog = new CenterDialog(mActivity, R.layout.dialog_see_file, ids, false);
        mDialog.setOnCenterClickListener((dialog, view) -> {
            if (view.getId() == R.id.tv_home) {
                mActivity.finish();
            } else if (view.getId() == R.id.tv_file) {
                Intent intent = new Intent(mActivity, PicturePreviewActivity.class);
                intent.putExtra("picture_path", picturePath);
                mActivity.startActivity(intent);
            }
        });
        mDialog.show();
    }


    /**
     * Saves every photo through SavePhotoUtils; the dialog opens only when at least one file comes
     * back, and it points at the first one.
     */
    public void saveBitmap() {
        new SavePhotoUtils().savePhotos(mActivity, mPhotos, result -> {
            if (result != null && result.size() >= 1) {
                showDialog(result.get(0).getPath());
            }
        });
    }

    /**
     * Runs on the pool. It stores the photo's display height, then either queues a filter task or
     * decodes and rotates the picture, posting the result to the UI thread.
     */
    public class SetImageTask implements Runnable {
        public ImageView imageView;
        public Photo photo;

        public SetImageTask(ImageView imageView, Photo photo) {
            this.imageView = imageView;
            this.photo = photo;
        }

        @Override
        public void run() {
            // Fit height scales the photo to the screen width and swaps the sides for quarter
            // turns. On a 1080-wide screen a 4000x3000 photo gives 1080*3000/4000 = 810, or
            // 1080*4000/3000 = 1440 at 90 degrees.
            if (photo.width > 0 && photo.height > 0) {
                if (photo.degree == 90 || photo.degree == 270) {
                    photo.setFitHeight(SystemUtils.getScreenWidth(mActivity) * photo.width / photo.height);
                } else {
                    photo.setFitHeight(SystemUtils.getScreenWidth(mActivity) * photo.height / photo.width);
                }
            }
            // Filtered photos are handed to SetFilterTask, which applies the rotation itself.
            if (photo.getFilter() != null) {
                service.execute(new SetFilterTask(imageView, photo));
            } else {
                if (photo.degree != 0) {
                    Bitmap bitmap = null;
                    Bitmap rotateBitmap = null;
                    // The rotated bitmap is cached on the photo, so later binds skip decoding and
                    // rotating.
                    if (photo.getRotateBitmap() != null) {
                        rotateBitmap = photo.getRotateBitmap();
                    } else {
                        bitmap = ImageHelper.getBitmapFromUri(mActivity, Uri.fromFile(new File(photo.path)));
                        rotateBitmap = ImageHelper.rotateBitmap(bitmap, photo.degree);
                        photo.setRotateBitmap(rotateBitmap);
                    }
                    final Bitmap bmp = rotateBitmap;
                    mActivity.runOnUiThread(() -> {
                        imageView.setImageBitmap(bmp);
                    });
                    // Only the freshly decoded source is recycled; the rotated copy stays cached
                    // and on screen.
                    BitmapUtils.recycle(bitmap);
                } else {
                    // Photos with no rotation and no filter load straight from the file URI on the
                    // UI thread.
                    mActivity.runOnUiThread(() -> {
                        imageView.setImageURI(Uri.fromFile(new File(photo.path)));
                    });
                }
            }
        }
    }

    /**
     * Renders the photo through its GPUImage filter off the UI thread, then rotates it by the
     * photo's degree on the UI thread before display. Nothing is cached, so each bind filters
     * again.
     */
    public class SetFilterTask implements Runnable {
        public ImageView imageView;
        public Photo photo;

        public SetFilterTask(ImageView imageView, Photo photo) {
            this.imageView = imageView;
            this.photo = photo;
        }

        @Override
        public void run() {
            GPUImage gpuImage = new GPUImage(mActivity);
            gpuImage.setImage(ImageHelper.stringToBitmap(photo.path));
            gpuImage.setFilter(photo.getFilter());
            try {
                Bitmap bitmap = gpuImage.getBitmapWithFilterApplied();
                mActivity.runOnUiThread(() -> {
                    if (photo.degree != 0) {
                        Bitmap bmp = ImageHelper.rotateBitmap(bitmap, photo.degree);
                        imageView.setImageBitmap(bmp);
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setIsBatch(boolean b) {
        this.mIsBatch = b;
    }

    /**
     * Each position gets its own view type, and RecyclerView pools holders by type, so a holder is
     * reused only for the same position and rows do not share canvases.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Re-binds every row except position with the "refresh" payload. For five photos and position
     * 2, rows 0-1 and the rows from 3 on are notified; position 0 with a single photo notifies
     * nothing.
     */
    public void refreshAll(int position) {
        if (position == 0) {
            if (mPhotos.size() > 1) {
                notifyItemRangeChanged(position + 1, mPhotos.size(), "refresh");
            }
        } else if (position == (mPhotos.size() - 1)) {
            notifyItemRangeChanged(0, position, "refresh");
        } else {
            notifyItemRangeChanged(0, position, "refresh");
            notifyItemRangeChanged(position + 1, mPhotos.size(), "refresh");
        }
    }

    /**
     * -1 re-binds every row with "refreshAll"; any other value re-binds that one row with
     * "refresh".
     */
    public void setChange(int position) {
        if (position == -1) {
            notifyItemRangeChanged(0, mPhotos.size(), "refreshAll");
        } else {
            notifyItemChanged(position, "refresh");
        }
    }

    /**
     * Re-adds stickers in list order: text stickers with non-empty text, and image stickers whose
     * non-empty bytes are decoded to a bitmap. Null entries and other types are skipped, and each
     * sticker is placed with its saved move info and the photo's fit height.
     */
    public void setStickers(List<PicEdit> edits, PicEditor picEditor, int fitHeight) {
        if (edits != null && edits.size() > 0) {
            for (int i = 0; i < edits.size(); i++) {
                PicEdit edit = edits.get(i);
                if (edit != null) {
                    if (edit.getViewType() == ViewType.TEXT) {
                        if (!Utils.isEmpty(edit.getText())) {
                            picEditor.addTextSticker(edit.getText(), edit.getTextColor(), edit.getTextDirection(), edit.getAlpha(), edit.getMoveInfo(), fitHeight);
                        }
                    } else if (edit.getViewType() == ViewType.IMAGE) {
                        if (edit.getPicData() != null && edit.getPicData().length > 0) {
                            picEditor.addImageSticker(BitmapFactory.decodeByteArray(edit.getPicData(), 0, edit.getPicData().length), edit.getMoveInfo(), fitHeight);
                        }
                    }
                }
            }
        }
    }
}
