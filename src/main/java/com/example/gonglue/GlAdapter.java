/*
 * Adapter over a list of strings: each row inflates list_gonglue and shows its string in
 * textView1. Callers add items through getData, which hands out the live list itself. After
 * changing it they must call notifyDataSetChanged so the ListView picks up the new count.
 */
package com.example.gonglue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gamelibao.R;

import java.util.ArrayList;
import java.util.List;

public class GlAdapter extends BaseAdapter{
    private final List<String> GongLueTitle = new ArrayList<String>();
    private LayoutInflater mInflater;
        
    public GlAdapter(Context context){
        this.mInflater = LayoutInflater.from(context);
    }
        
    public List<String> getData(){
        return GongLueTitle;
    }
        
    @Override
    public int getCount() {
        return GongLueTitle.size();
    }
        
    @Override
    public Object getItem(int position) {
        return GongLueTitle.get(position);
    }
        
    /**
     * The position doubles as the id, so ids shift when items are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }
        
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.list_gonglue, null);
        }
        String data = GongLueTitle.get(position);
        TextView tView = (TextView) convertView.findViewById(R.id.textView1);
        tView.setText(data);
        return convertView;
    }
}
