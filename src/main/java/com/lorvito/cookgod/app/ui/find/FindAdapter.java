/*
 * List adapter for the find feed: each row shows a FindBean's text above a grid of its images.
 * Rows keep a ViewHolder in the view tag. Every bind builds a new GridViewAdapter over the image
 * URLs split from the bean. The grid adapter loads each URL through Glide and sets a click
 * listener that opens ImageViewActivity at the tapped index. The outer list is held by reference,
 * so the owner's in-place edits appear after notifyDataSetChanged.
 */
package com.lorvito.cookgod.app.ui.find;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.find.bean.FindResponseData;
import com.lorvito.cookgod.app.ui.my.ImageViewActivity;
import com.lorvito.cookgod.app.ui.view.WrapHeightGridView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FindAdapter extends BaseAdapter
{
    private Context mContext;
    private List<FindResponseData.FindBean> mList;
    
    /**
     * The list is stored, not copied; FindFragment passes its mFindList and edits it in place.
     */
    public FindAdapter(final Context context, final List<FindResponseData.FindBean> list) {
        super();
        this.mContext = context;
        this.mList = list;
    }
    
    public int getCount() {
        return this.mList.size();
    }
    
    public Object getItem(final int position) {
        return this.mList.get(position);
    }
    
    public long getItemId(final int position) {
        return position;
    }
    
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled row already carries its ViewHolder in the tag; only a freshly inflated row
        // creates one.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.find_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        final ViewHolder holder = (ViewHolder)convertView.getTag();
        final FindResponseData.FindBean findBean = this.mList.get(position);
        holder.contentView.setText(findBean.discoverContent);
        // discoverImages holds comma-separated image URLs
        final List<String> list = new ArrayList<String>();
        // A null or empty discoverImages gives an empty grid; "a.jpg,b.jpg" gives two cells in
        // that order.
        if (!TextUtils.isEmpty(findBean.discoverImages)) {
            list.addAll(Arrays.asList(findBean.discoverImages.split(",")));
        }
        // A new grid adapter is set on every bind, so a recycled row never keeps the previous
        // bean's images.
        final GridViewAdapter gridViewAdapter = new GridViewAdapter(list);
        holder.gridview.setAdapter(gridViewAdapter);
        gridViewAdapter.notifyDataSetChanged();
        return convertView;
    }
    
    private void setImg(final ImageView img, final String url) {
        // The same drawable serves as placeholder while loading and as the error image when the
        // load fails.
        Glide.with(this.mContext.getApplicationContext()).load(url).dontAnimate().placeholder(R.drawable.find_default_ic).error(R.drawable.find_default_ic).into(img);
    }
    
    private void setImageClick(final ImageView imageView, final List<String> list, final int position) {
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // At tap time the row's URL list is copied into a new ArrayList and position picks
                // the starting image; the cast requires the adapter's context to be an Activity.
                final ArrayList<String> imageList = new ArrayList<String>();
                imageList.addAll(list);
                ImageViewActivity.goImageViewActivity((Activity)FindAdapter.this.mContext, imageList, position, false, 0);
            }
        });
    }
    
    public class ViewHolder
    {
        public TextView contentView;
        public WrapHeightGridView gridview;
        
        public ViewHolder(final View view) {
            super();
            this.contentView = (TextView)view.findViewById(R.id.find_content);
            this.gridview = (WrapHeightGridView)view.findViewById(R.id.find_gridview);
        }
    }
    
    public class GridViewAdapter extends BaseAdapter
    {
        private List<String> mAllDatas;
        
        public GridViewAdapter(final List<String> allDatas) {
            super();
            this.mAllDatas = allDatas;
        }
        
        public int getCount() {
            return this.mAllDatas.size();
        }
        
        public Object getItem(final int position) {
            return this.mAllDatas.get(position);
        }
        
        public long getItemId(final int position) {
            return position;
        }
        
        public View getView(final int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                // Grid cells are recycled, but the image and click listener are reset on every
                // call, so state left from another position is overwritten.
                convertView = LayoutInflater.from(FindAdapter.this.mContext).inflate(R.layout.find_gridview_item, null);
            }
            final ImageView imageView = (ImageView)convertView.findViewById(R.id.find_gridview_img);
            FindAdapter.this.setImg(imageView, this.mAllDatas.get(position));
            FindAdapter.this.setImageClick(imageView, this.mAllDatas, position);
            return convertView;
        }
    }
}
