/*
 * Extends ListView with an elastic overscroll. At the top or bottom of the list, dragging further
 * moves the whole view by half the finger distance, and releasing animates it back. onTouchEvent
 * tracks the drag in startY and offset. run is posted to the view's queue and steps offset toward
 * zero, faster on each step, until the view rests at 0.
 */
package com.gartabex.customer.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 自定义ListView
 */
public class MyListView extends ListView implements Runnable {
	/** 手指按下点的y坐标 */
	private float startY = 0;
	/** ListView的偏移量 */
	private int offset = 0;
	/** 回弹的移动速度 */
	private int velocity = 10;
	/** 回弹时偏移量是否为正 */
	private boolean isBack = false;

	public MyListView( Context context ){
		super(context);
	}

	public MyListView( Context context , AttributeSet attrs ){
		super(context , attrs);
	}

	public MyListView( Context context , AttributeSet attrs , int defStyle ){
		super(context , attrs , defStyle);
	}

	@Override
	public boolean onTouchEvent( MotionEvent ev ){
		boolean isOnTouchEvent = false;
		int val = 2;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A non-zero startY or offset means a drag or bounce is still in progress, so this
			// touch goes to the ListView instead of starting a new drag.
			if( startY != 0 || offset != 0 ){
				// 已有坐标或偏移量时，交给ListView处理
				isOnTouchEvent = super.onTouchEvent(ev);
			}else{
				// 否则，则记录坐标
				startY = ev.getY();
				isOnTouchEvent = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if( startY != 0 ){
				// offset is the start y minus the current y: negative when dragging down, positive
				// when dragging up.
				offset = ( int )( startY - ev.getY() );
				// The view stretches in only two cases: pulling down with the first item showing
				// at its top (or with no children), or pushing up with the last item showing.
				// Otherwise the move scrolls normally and offset is reset.
				if( ( offset < 0 && getFirstVisiblePosition() == 0 && ( getChildCount() == 0 || getChildAt(0).getTop() == 0 ) ) || ( offset > 0 && getLastVisiblePosition() == getCount() - 1 ) ){
					// 乘以0.5,即模拟引力
					offset /= val;
					scrollTo(0 , offset);
					isOnTouchEvent = true;
					break;
				}
			}
			// 否则不拉伸，正常滑动
			offset = 0;
			isOnTouchEvent = super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// isBack records which side the view must return from, so run can stop once offset
			// crosses zero.
			if( offset != 0 ){
				// 回弹速度从1开始
				velocity = 1;
				// 记录回弹方向
				if( offset < 0 ){
					isBack = false;
				}else{
					isBack = true;
				}
				post(this);
				isOnTouchEvent = true;
			}else{
				// 否则就是正常点击效果
				startY = 0;
				offset = 0;
				isOnTouchEvent = super.onTouchEvent(ev);
			}
			break;
		default:
			isOnTouchEvent = super.onTouchEvent(ev);
			break;
		}
		return isOnTouchEvent;
	}

	/**
	 * Each step moves offset one velocity toward zero, then raises velocity by one. From -100 the
	 * steps are -99, -97, -94 and so on. Once offset reaches or passes zero, the view snaps to 0
	 * and startY and offset are cleared, which lets a new drag begin.
	 */
	public void run(){
		offset += offset > 0 ? -velocity : velocity;
		scrollTo(0 , offset);
		if( isBack && offset <= 0 || ( !isBack && offset >= 0 ) ){
			scrollTo(0 , 0);
			offset = 0;
			startY = 0;
		}else{
			velocity ++ ;
			// 每隔 10毫秒执行一次
			postDelayed(this , 10);
		}
	}
}
