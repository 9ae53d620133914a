/*
 * Small stand-in for the RollViewPager library (com.jude.rollviewpager), written from the app's
 * calls; the library is not served by any registry.
 */
package com.jude.rollviewpager;

/**
 * The page indicator a {@link RollPagerView} shows at its bottom edge (a View that implements this).
 * initView: (re)build it for length pages; gravity 0 = left, 1 = centre, 2 = right.
 * setCurrent: mark page current as the one shown.
 */
public interface HintView {
    void initView(int length, int gravity);

    void setCurrent(int current);
}
