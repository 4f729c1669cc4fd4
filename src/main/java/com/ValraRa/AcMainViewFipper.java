/*
 * Full-screen viewer that pages through AcMain's full-screen canvases with horizontal swipes.
 * InitView moves every canvas whose IsFullScreen is true into a ViewFlipper, opens on the page
 * derived from the intent's index extra and draws one indicator dot per page. OnTouch feeds
 * touches to a GestureDetector. A fling flips the page and redraws the dots, while a double tap or
 * Back detaches the canvas views and closes the screen. The canvas views stay owned by
 * AcMain.canvas, so they are removed from the flipper before closing, because an Android view can
 * have only one parent.
 */
package com.ValraRa;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

public class AcMainViewFipper extends Activity {
	
	/**
	 * Each page fills the flipper in both directions.
	 */
	private int FP = ViewGroup.LayoutParams.MATCH_PARENT;
	/**
	 * A fling counts only if it travels more than 100 pixels horizontally at more than 200 pixels
	 * per second.
	 */
	private static final int FLING_MIN_DISTANCE = 100;
	private static final int FLING_MIN_VELOCITY = 200;
	private ViewFlipper vfpView = null;
	private GestureDetector gd;
	private int index = 0;
	private ImageView[] img;
	private LinearLayout linear;
	private int count = 0;
	/**
	 * selectedIndex is the canvas position passed in, and countSeleted becomes the starting page.
	 */
	private int selectedIndex = -1;
	private int countSeleted = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_main);
		selectedIndex = getIntent().getIntExtra("index", 0);
		System.out.println("selectedIndex=====>"+selectedIndex);
		InitView();
	}
	private void InitView(){
		gd=new GestureDetector(new OnGesture());
		gd.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
			
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				System.out.println("单击事件~~~~~~~~~~");
				Log.d("onDouble", "单击事件~~~~~~~~~~");
				return true;
			}
			
			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				System.out.println("双击事件~~~444~~~~~~~");
				Log.d("onDouble", "双击事件~~~444~~~~~~~");
				removeCanvasViews();
				finish();
				return true;
			}
			
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return true;
			}
		});
		linear=(LinearLayout)findViewById(R.id.all);
		vfpView=(ViewFlipper) findViewById(R.id.vfrAll);
		vfpView.setOnTouchListener(new OnTouch());
		// Being long-clickable makes the flipper consume the down event itself when the detector
		// returns false, so the rest of the gesture still reaches OnTouch.
		vfpView.setLongClickable(true);
		this.slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		this.slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		this.slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		this.slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(FP, FP);
		for(int i=0;i<AcMain.canvas.length;i++){//把全屏的画面加入翻页视图
			if(AcMain.canvas[i].IsFullScreen()){
				vfpView.addView(AcMain.canvas[i].getView(),params);
				count++;
				// The canvas touch listeners are cleared while the views are shown here.
				AcMain.canvas[i].imgVideo.setOnTouchListener(null);
				AcMain.canvas[i].getView().setOnTouchListener(null);
			}
		}
		// Counts canvases before the selected one whose player state is 1. Example: selectedIndex
		// 3 with canvases 0 and 2 in state 1 gives page 2.
		for(int i=0;i<selectedIndex;i++){
			if(AcMain.canvas[i].player.GetPlayerState()==1){
				countSeleted++;
			}
		}
		index = countSeleted;
		vfpView.setDisplayedChild(index);
		img=new ImageView[count]; //每个画面一个页码指示点
		SetIndicator(index);
	}
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	/**
	 * Creates a fresh dot for every page, adds it to the layout and highlights the one at index.
	 * onFling removes the previous dots with imgRemove before calling this.
	 */
	public void SetIndicator(int index){
		for(int i=0;i<img.length;i++){
			img[i]=new ImageView(this); //用当前的图片值来建立图片对象->实例化
			img[i].setBackgroundResource(R.drawable.page_grey); //未选中的灰色背景
			linear.addView(img[i]);
			if(i==index){
			   img[index].setBackgroundResource(R.drawable.page_indicator);//选择后的图片背景
			}
		}
	}
    public void imgRemove(){
    	for(int i=0;i<img.length;i++){
			linear.removeView(img[i]);
    	}
    	
    }
	public class OnGesture implements GestureDetector.OnGestureListener{

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// With a single page there is nothing to flip, so the fling is consumed.
			if(count==1){
				return true;
			}
			// A right-to-left fling shows the next page and the indicator index wraps. Example:
			// with 3 pages, index 2 becomes (2 + 1 + 3) % 3 = 0, matching showNext wrapping to the
			// first child.
			if(e1.getX()-e2.getX()>FLING_MIN_DISTANCE&&Math.abs(velocityX)>FLING_MIN_VELOCITY){
				vfpView.setInAnimation(slideRightIn);
				vfpView.setOutAnimation(slideRightOut);
				vfpView.showNext();
				if(index>= 0 && index < img.length)
				{
					index = (index + 1 + img.length)%(img.length);
					System.out.println("得到滑动之后的数字~~~~~~"+index);
					imgRemove();
					SetIndicator(index);
				}
				System.out.println("index"+index);
			}else if(e2.getX()-e1.getX()>FLING_MIN_DISTANCE&&Math.abs(velocityX)>FLING_MIN_VELOCITY){
				vfpView.setInAnimation(slideLeftIn);
				vfpView.setOutAnimation(slideLeftOut);
				vfpView.showPrevious();
				if(index>= 0 && index < img.length)
				{
					index = (index - 1 + img.length)%(img.length);
					imgRemove();
					SetIndicator(index);
				}
			}
			return false;
		}
		@Override
		public void onLongPress(MotionEvent e) {
			
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}
		@Override
		public void onShowPress(MotionEvent e) {
			
		}
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}
	public class OnTouch implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gd.onTouchEvent(event);
		}
		
	}
	/**
	 * Back detaches the canvas views and finishes, then still passes the key to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			removeCanvasViews();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Loops over every AcMain canvas, including ones that were never added here because they were
	 * not full screen.
	 */
	public void removeCanvasViews(){
		for(int i=0;i<AcMain.canvas.length;i++){//把画面从翻页视图中移除
			vfpView.removeView(AcMain.canvas[i].getView());
		}
	
	}
}
