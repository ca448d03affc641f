/*
 * Guide screen built as a ViewPager over the three PAGES backgrounds, with every page inflated
 * from one layout. A start button is shown only on the last page; it leads to the main screen and
 * closes the guide.
 */
package com.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.util.CommonUtil;

import ralvero.app.hmtapk.R;

/**
 * 首次启动的引导页，最后一页的按钮进入主界面
 */
public class ViewpagerActivity extends BaseActivity {
    /**
     * Page count and order come from this array, and its last entry is the page that gets the
     * start button.
     */
    private static final int[] PAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        ViewPager pager = findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = getLayoutInflater().inflate(R.layout.guide_page, container, false);
                page.setBackgroundResource(PAGES[position]);
                // Neighbouring pages the pager keeps are built the same way, so the position, not
                // which page is showing, decides the button.
                if (position == PAGES.length - 1) {
                    View start = page.findViewById(R.id.guide_start);
                    start.setVisibility(View.VISIBLE);
                    // Passing true makes CommonUtil.startActivity finish the guide, so back does
                    // not return to it.
                    start.setOnClickListener(v -> CommonUtil.startActivity(ViewpagerActivity.this, WapActivity.class, null, true));
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager drops from its kept range are detached here.
                container.removeView((View) object);
            }
        });
    }
}
