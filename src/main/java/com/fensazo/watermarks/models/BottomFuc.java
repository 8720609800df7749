/*
 * Mutable holder that pairs a title with two int values, one for the selected state and one for
 * the unselected state. Every field is public and settable, so a caller can change an item in
 * place. toString prints all three fields for logging.
 */
package com.fensazo.watermarks.models;

public class BottomFuc {
    public String title;
    public int selectDrawable;
    public int unSelectDrawable;

    /**
     * No argument is checked, so a null title is kept and shows as null in toString.
     */
    public BottomFuc(String title, int selectDrawable, int unSelectDrawable) {
        this.title = title;
        this.selectDrawable = selectDrawable;
        this.unSelectDrawable = unSelectDrawable;
    }

    public int getSelectDrawable() {
        return selectDrawable;
    }

    public String getTitle() {
        return title;
    }

    public int getUnSelectDrawable() {
        return unSelectDrawable;
    }

    public void setSelectDrawable(int selectDrawable) {
        this.selectDrawable = selectDrawable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnSelectDrawable(int unSelectDrawable) {
        this.unSelectDrawable = unSelectDrawable;
    }

    @Override
    public String toString() {
        return "BottomFuc{" +
                "title='" + title + '\'' +
                ", selectDrawable=" + selectDrawable +
                ", unSelectDrawable=" + unSelectDrawable +
                '}';
    }
}
