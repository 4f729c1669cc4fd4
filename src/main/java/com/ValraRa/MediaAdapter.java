package com.ValraRa;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class MediaAdapter extends BaseAdapter {
	public MediaAdapter(List<MediaListItem> list, Context context, String dir) {
	}

	public void ShowEditState() {
	}

	public void ShowFinishState() {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
