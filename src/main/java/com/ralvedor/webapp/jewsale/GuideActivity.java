/*
 * First-run guide that shows one full-page image for each file in the guide assets folder, paged
 * by a ViewPager with a row of clickable dots marking the current page. Images are queued on
 * BitmapLoader, which reports back through imageHandler. Tapping a dot scrolls to its page, and
 * paging moves the dots. The activity finishes when the user drags past the last page. onCreate
 * must list the files before building the adapter and dots, because both are sized from
 * guideFiles.
 */
package com.ralvedor.webapp.jewsale;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity
	implements ViewPager.OnPageChangeListener, View.OnClickListener{
	private ViewPager viewPager;	
	private ImageView[] dots;
	/**
	 * Index of the page whose dot is disabled; the single disabled dot marks the current page.
	 */
	private int currentPage;
	private List pages;
	private boolean scrolledToEnd;
	String[] guideFiles;
	private ViewListPagerAdapter adapter;
	private final int loadMode=1;
	/**
	 * Position reported by the previous onPageScrolled call, -1 before any, used to detect a drag
	 * that did not move the pager.
	 */
	int lastPage=-1;
	
	Handler imageHandler=new GuideHandler(this);

	/**
	 * 加载引导图片
	 */
	private void loadGuideImages(){
		ImageView imageView=null;
		
		try {
			// list returns bare names, so each is prefixed with "guide/" when queued; the page
			// count equals the number of files found.
			guideFiles=getResources().getAssets().list("guide");

			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(4, 0, 4, 0);
			
			for (int i = 0; i < guideFiles.length; i++) {
				imageView=new ImageView(this);
				imageView.setLayoutParams(layoutParams);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				BitmapLoader.getInstance().enqueue(this, imageHandler, "guide/" + guideFiles[i], loadMode, imageView);
				
				// Only the last page gets the next listener.
				if (i == guideFiles.length - 1) {
					imageView.setOnClickListener(new GuideNextListener(this));
				}
				
				pages.add(imageView);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	///滚动到指定页
	private void scrollToPage(int pageIndex){
		// Ignores indexes outside the page range, such as -1 or guideFiles.length.
		if (pageIndex<0 || pageIndex>=guideFiles.length) {
			return;
		}
		
		viewPager.setCurrentItem(pageIndex);
	}
	
    /// 添加显示我的进度点
    private void addDots()
    {
    	LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
    	layoutParams.setMargins(3, 0, 3, 0);
    	LinearLayout dotContainer=(LinearLayout)findViewById(R.id.layout_guide_dots);
    	
        dots = new ImageView[guideFiles.length];
        
        for (int i = 0; i < guideFiles.length; i++)
        {
            dots[i] = new ImageView(this);
            dots[i].setLayoutParams(layoutParams);
            dots[i].setBackgroundResource(R.drawable.guide_dot_selector);
            dots[i].setEnabled(true);
            dots[i].setOnClickListener(this);
            // The tag holds the page index that onClick reads back.
            dots[i].setTag(i);
            dotContainer.addView(dots[i]);
        }
            
        currentPage = 0;
        // Page 0 starts as current, so its dot starts disabled.
        dots[currentPage].setEnabled(false);
    }
    
    // 设置当前的引导页码
    private void selectDot(int pageIndex)
    {
    	if (pageIndex<0 || pageIndex>guideFiles.length-1) {
    		return;
		}
    	
        if (currentPage == pageIndex)
            return;
        
        // Swapping the two states keeps exactly one dot disabled at a time.
        dots[pageIndex].setEnabled(false);
        dots[currentPage].setEnabled(true);

        currentPage = pageIndex;
    }
    
	@Override
	public void onClick(View v) {
		int pageIndex=(int)v.getTag();
		scrollToPage(pageIndex);
		// selectDot may also be reached through onPageSelected, and its equality check turns the
		// second call into a no-op.
		selectDot(pageIndex);		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		pages= new ArrayList();
		loadGuideImages();

		viewPager= (ViewPager)findViewById(R.id.viewPagerGuide);        
        adapter=new ViewListPagerAdapter(pages);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        
        addDots();
	}
	
    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag that starts while on the last page arms scrolledToEnd; any other state change
        // clears it.
        if (state == ViewPager.SCROLL_STATE_DRAGGING && currentPage == guideFiles.length - 1)
            scrolledToEnd = true;
        else
            scrolledToEnd = false;
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset,  int positionOffsetPixels) {
        // A drag from the last page cannot move the pager, so it reports the same position as
        // before with zero offset, and that ends the guide.
        if (position == lastPage     && positionOffset == 0 &&
            positionOffsetPixels == 0 && scrolledToEnd)
        {
            finish();
        }

        lastPage = position;
    }

    @Override
    public void onPageSelected(int position) {
    	selectDot(position);
    }
}
