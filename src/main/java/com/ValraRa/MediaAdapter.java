/*
 * Draws each MediaListItem as a thumbnail, the file's name and its description, plus a delete
 * button shown only in edit state. Delete removes the file from storage and the item from the list
 * it shares with AcMediaList, then redraws, so row positions and list indexes stay the same.
 */
package com.ValraRa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

/**
 * 媒体列表的适配器：缩略图、文件名和说明；编辑状态下每行显示删除按钮
 * */
public class MediaAdapter extends BaseAdapter {
	private List<MediaListItem> list;  //与AcMediaList共用同一个列表，删除后点击的位置仍然对应
	private LayoutInflater inflater;
	private boolean isEdit = false;
	
	/**
	 * dir is the folder the files were listed from; each item already holds its full path.
	 */
	public MediaAdapter(List<MediaListItem> list, Context context, String dir) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public void ShowEditState() {
		isEdit = true;
		notifyDataSetChanged();
	}

	public void ShowFinishState() {
		isEdit = false;
		notifyDataSetChanged();
	}
	
	/**
	 * 从SD卡删除文件并从列表移除
	 */
	public void Delete(int position) {
		// The item is removed from the list whatever File.delete returns.
		new File(list.get(position).fileName).delete();
		list.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.media_list_item, parent, false);
		MediaListItem item = list.get(position);
		
		((ImageView) view.findViewById(R.id.img)).setImageBitmap(item.bmp);
		((TextView) view.findViewById(R.id.itemtitle2)).setText(new File(item.fileName).getName());
		((TextView) view.findViewById(R.id.itemAddress2)).setText(item.description);
		
		Button btnDelete = (Button) view.findViewById(R.id.btnDelete);
		// Set in both directions because every row is inflated fresh here.
		btnDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position was fixed when the row was built; after a delete the redraw rebuilds
				// every row, so the rows below get their new positions.
				Delete(position);
			}
		});
		
		return view;
	}
}
