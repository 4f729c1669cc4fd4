/*
 * Shows the saved pictures or videos, picked by the "isImage" extra, and opens the detail screen
 * for a tapped entry. onCreate shows a busy dialog and starts LoadDataThread, which fills the
 * shared data list with one stock-thumbnail item per matching file and posts INIT_LIST or
 * CREATE_FAILE to MyHandler. The handler runs on the main thread: it builds the adapter, binds the
 * list, dismisses the dialog and starts ImageLoadTask, which swaps in real thumbnails one by one.
 * The Edit button toggles isEdit, which switches the adapter's state and makes item taps do
 * nothing.
 */
package com.ValraRa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.RalroVio.LocalFile;
import com.RalroVio.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体列表，可以显示图片和视频列表
 * */
public class AcMediaList extends Activity {
	/**
	 * Request code for AcVideoDetail.
	 */
	private static final int AcVideoDetailID = 3;
	private ListView list;
	
	private Button btnEdit;
	private Button btnBack;
	private TextView tvTitle;
	private MediaAdapter adapter;
	/**
	 * Shared by two threads: the loader thread appends to it, and the main thread hands it to the
	 * adapter. The adapter is only built after LoadMediaData posts INIT_LIST, and that message is
	 * sent after the last append.
	 */
	private List<MediaListItem> data = null;
	/**
	 * Message codes sent from LoadMediaData to MyHandler.
	 */
	private final int INIT_LIST = 8888;
	private final int CREATE_FAILE = 8889;
	
	private ProgressDialog dlgBusy;
	private Handler handler;
	private boolean isEdit = false;
	private boolean isImage = true;  //默认是显示的图片的
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_media_list);
		
		isImage = getIntent().getBooleanExtra("isImage", true);  //是否是图片过来的
		System.out.println("是否是视频回放"+isImage);
		
		data = new ArrayList<MediaListItem>();
		data.clear();
		handler = new MyHandler();
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		
		if(isImage) {  //图片
			tvTitle.setText(R.string.main_category_image);
		}
		else {  //视频
			tvTitle.setText(R.string.main_category_video);
		}
		
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClick());
		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new OnClick());
		
		dlgBusy = new ProgressDialog(this);
		// Not cancelable, so it stays up until MyHandler dismisses it on either message.
		dlgBusy.setCancelable(false);
		dlgBusy.setTitle(getString(R.string.loading_list));
		dlgBusy.setMessage(getString(R.string.wait_list));
		dlgBusy.show();
		
		// Loading runs off the main thread, and its results reach the views only through handler.
		new LoadDataThread().start();
	}
	
	class LoadDataThread extends Thread{
		@Override
		public void run() {
			LoadMediaData();
		}
	}
	
	public void GoBack() {
		this.finish();
	}
	
	public void AddPicture(Bitmap bmp, String fileName, String des) {
		MediaListItem mi = new MediaListItem();
		mi.bmp = bmp; 
		mi.fileName = fileName;
		mi.description = des;
		
		data.add(mi);
	}
	
	
	public class OnClick implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btnBack:
				GoBack();
				break;
				
			case R.id.btnEdit:
				// isEdit also makes OnItemClick ignore taps, so entries can't be opened while
				// editing.
				if(isEdit) {
					adapter.ShowFinishState();
					btnEdit.setText(R.string.edit);
					
					isEdit = false;
				}
				else {
					adapter.ShowEditState();
					btnEdit.setText(R.string.finish);
					
					isEdit = true;
				}
				
				break;
			}
		}
		
	}

	/**
	 * Runs on LoadDataThread. Image mode lists files matched with "jpeg" in Config.UserImageDir,
	 * and video mode lists files matched with "MP4" in Config.UserVideoDir. If CreateDirectory
	 * returns false, only CREATE_FAILE is sent and data stays empty.
	 */
	public void LoadMediaData() {
		List<String> files;     //文件路径集合
		if(isImage){
			boolean b = LocalFile.CreateDirectory(Config.UserImageDir);
    		
    		if(!b) {
    			handler.sendEmptyMessage(CREATE_FAILE);
    			return;
    		}
    		
			files = LocalFile.GetMatchExtFiles(Config.UserImageDir, "jpeg"); 
    	}
		else {
			boolean b = LocalFile.CreateDirectory(Config.UserVideoDir);
    		
    		if(!b) {
    			handler.sendEmptyMessage(CREATE_FAILE);
    			return;
    		}
    		
			files = LocalFile.GetMatchExtFiles(Config.UserVideoDir, "MP4");
		}
		
		for(int i = 0; i < files.size(); i++) {
			String fileName = files.get(i);
			
			// The display name is the part after the last slash, e.g. "dir/b.jpeg" gives "b.jpeg".
			// With no slash, lastIndexOf gives -1 and the whole path is kept.
			String name = fileName.substring(fileName.lastIndexOf("/") + 1);
			
			// Every item starts with the same stock drawable, and ImageLoadTask fills in the real
			// thumbnail later.
			Bitmap bitmap = null;
			if(isImage ) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photo_thumb);
			}
			else {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_thumb);
			}
			
			AddPicture(bitmap, fileName, name);
		}
		
		// INIT_LIST is sent even when no file matched, and the handler then shows the none_files
		// toast.
		Message msg = Message.obtain();
		msg.what = INIT_LIST;
		
		handler.sendMessage(msg);
	}

	
	/**
	 * Created in onCreate on the main thread, so handleMessage runs there and may touch views.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == INIT_LIST) {
				if (isImage) {  //图片加载
					adapter = new MediaAdapter(data, AcMediaList.this, Config.UserImageDir);
				}
				else {
					adapter = new MediaAdapter(data, AcMediaList.this, Config.UserVideoDir);
				}
				if(data.size() == 0) {
					Toast.makeText(AcMediaList.this, R.string.none_files, Toast.LENGTH_SHORT).show();
				}
				
				list = (ListView) findViewById(R.id.list);
				list.setAdapter(adapter);
				list.setOnItemClickListener(new OnItemClick());
				// Thumbnails start only after the adapter is set, because each progress update
				// calls adapter.notifyDataSetChanged.
				new ImageLoadTask().execute();
				
				dlgBusy.dismiss();
			}
			else if(msg.what == CREATE_FAILE) {
				Toast.makeText(AcMediaList.this, "无法创建访问SD卡内容", Toast.LENGTH_SHORT).show();
				dlgBusy.dismiss();
			}
			
			super.handleMessage(msg);
		}
	}
	
	class OnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if(isEdit) {
				return;
			}
			
			if (isImage) {  //图片详细
				Intent intent = new Intent(AcMediaList.this, AcImageDetail.class);
				intent.putExtra("fileName", data.get(position).fileName);
				intent.putExtra("index", position);
				
				System.out.println("postion"+position);
				
				startActivity(intent);
				// finish() right after starting the detail screen takes this list off the back
				// stack.
				AcMediaList.this.finish();
			}
			else {
				Intent intent = new Intent(AcMediaList.this, AcVideoDetail.class);
				
				intent.putExtra("fileName", data.get(position).fileName);
				intent.putExtra("index", position);
				
				startActivityForResult(intent, AcVideoDetailID);
				
				System.out.println("发过去的的：：~~~！~3");
				
				AcMediaList.this.finish();
			}
		}
	}
	
	//返回触发
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// GoBack finishes the activity, and the key is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoBack();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 后台逐个加载缩略图并刷新列表
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void>{
		 
		@Override
		protected Void doInBackground(Void... params) {
			
			// Runs on a worker thread and writes each item's bmp in place. Calling publishProgress
			// after each file makes the list redraw as thumbnails arrive, not once at the end.
			for(int i = 0; i < data.size(); i++) {
				MediaListItem m = data.get(i);
				
				m.bmp = Utility.GetThumbImage(m.fileName, 50, 50);
				
				publishProgress();
			}
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			
			adapter.notifyDataSetChanged();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (AcVideoDetailID == requestCode) {
			System.out.println("从AcVideoDetail过来的");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
