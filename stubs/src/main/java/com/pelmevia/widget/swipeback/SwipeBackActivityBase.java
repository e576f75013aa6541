/*
 * Stand-in for the swipe-back widget that RxSwipeBackActivity uses, written for this project:
 * what an activity that can be swiped away offers.
 */
package com.pelmevia.widget.swipeback;

public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}
