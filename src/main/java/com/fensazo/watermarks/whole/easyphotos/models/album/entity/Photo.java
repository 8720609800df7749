/*
 * Carries one picked picture from the album onward: the constructor and the Parcel pair fill path,
 * width, height and degree, and the remaining fields hold editing state set through the getters
 * and setters. Only those first four fields cross a Parcel, in the fixed order path, width,
 * height, degree; every other field comes back as null, false or 0 after a trip through an Intent.
 */
package com.fensazo.watermarks.whole.easyphotos.models.album.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.fensazo.watermarks.whole.editpic.marker.models.PicEdit;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * A picked picture: its file path, pixel size and EXIF rotation, which travel in a Parcel, plus
 * the edit state the watermark editor keeps on it while the screen is open (not parcelled).
 */
public class Photo implements Parcelable {

    public String path;
    /**
     * Size as stored in the file, before turning by degree; the album fills it from the image
     * header, so a failed decode leaves -1.
     */
    public int width;
    public int height;
    /**
     * Clockwise rotation from the EXIF orientation: 0, 90, 180 or 270.
     */
    public int degree;

    /**
     * Editor state from here down is never written to the Parcel, so a Photo taken from an Intent
     * starts with none of it.
     */
    private boolean canUndo;
    private GPUImageFilter filter;
    private ArrayList<PicEdit> picEdits;
    private boolean paintDrawMode;
    private boolean paint;
    private int paintSize;
    private int opacity;
    private int paintColor;
    private int eraserSize;
    private int fitWidth;
    private int fitHeight;
    /**
     * The setter stores the given array itself, so later writes to that array show through here.
     */
    private byte[] brushPicData;
    private Bitmap rotateBitmap;

    public Photo(String path, int width, int height, int degree) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.degree = degree;
    }

    /**
     * Must read in the same order writeToParcel writes; a field added to one and not the other
     * shifts every value after it.
     */
    protected Photo(Parcel in) {
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
        degree = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(degree);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Rebuilds Photo objects from a Parcel, as getParcelableArrayListExtra needs for the album's
     * result.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public boolean isCanUndo() {
        return canUndo;
    }

    public void setCanUndo(boolean canUndo) {
        this.canUndo = canUndo;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Returns the held list itself, or null until one is set.
     */
    public ArrayList<PicEdit> getPicEdits() {
        return picEdits;
    }

    public void setPicEdits(ArrayList<PicEdit> picEdits) {
        this.picEdits = picEdits;
    }

    public boolean isPaintDrawMode() {
        return paintDrawMode;
    }

    public void setPaintDrawMode(boolean paintDrawMode) {
        this.paintDrawMode = paintDrawMode;
    }

    public boolean isPaint() {
        return paint;
    }

    public void setPaint(boolean paint) {
        this.paint = paint;
    }

    public int getPaintSize() {
        return paintSize;
    }

    public void setPaintSize(int paintSize) {
        this.paintSize = paintSize;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getPaintColor() {
        return paintColor;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    public int getEraserSize() {
        return eraserSize;
    }

    public void setEraserSize(int eraserSize) {
        this.eraserSize = eraserSize;
    }

    public int getFitWidth() {
        return fitWidth;
    }

    public void setFitWidth(int fitWidth) {
        this.fitWidth = fitWidth;
    }

    public int getFitHeight() {
        return fitHeight;
    }

    public void setFitHeight(int fitHeight) {
        this.fitHeight = fitHeight;
    }

    public byte[] getBrushPicData() {
        return brushPicData;
    }

    public void setBrushPicData(byte[] brushPicData) {
        this.brushPicData = brushPicData;
    }

    public Bitmap getRotateBitmap() {
        return rotateBitmap;
    }

    public void setRotateBitmap(Bitmap rotateBitmap) {
        this.rotateBitmap = rotateBitmap;
    }
}
