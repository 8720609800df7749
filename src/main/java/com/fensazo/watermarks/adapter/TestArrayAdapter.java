/*
 * Spinner adapter over a fixed string array. The closed spinner shows white 16sp text and the open
 * dropdown shows black 16sp text, both in the platform's text1 view. Rows reuse convertView when
 * it is given and inflate only when it is null.
 */
package com.fensazo.watermarks.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class TestArrayAdapter extends ArrayAdapter<String> {
    /**
     * The same array handed to the base adapter, so the row count it gives and the positions read
     * here agree.
     */
    public String[] mStringArray;
    public Context mContext;

    public TestArrayAdapter(Context context, String[] stringArray) {
        super(context, android.R.layout.simple_spinner_item, stringArray);
        mContext = context;
        mStringArray = stringArray;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        // Both platform layouts provide text1, so the same lookup works for the closed view and
        // the dropdown rows.
        TextView tv = convertView.findViewById(android.R.id.text1);
        tv.setText(mStringArray[position]);
        tv.setTextSize(16);
        tv.setTextColor(Color.BLACK);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        TextView tv = convertView.findViewById(android.R.id.text1);
        tv.setText(mStringArray[position]);
        tv.setTextSize(16);
        tv.setTextColor(Color.WHITE);
        return convertView;
    }
}
