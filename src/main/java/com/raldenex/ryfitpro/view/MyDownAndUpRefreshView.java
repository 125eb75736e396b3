/*
 * Wraps one list-like or scroll content child between a pull-down header and a pull-up footer, and
 * turns vertical drags into refresh requests. The header is added in the constructor with a
 * negative top margin equal to its height, and the footer is appended after XML inflation. Every
 * later movement is made by changing that single header margin. onInterceptTouchEvent decides
 * whether a drag belongs to this layout, using isPullheaderState and isPullFooterState to check
 * the content's scroll edge. onTouchEvent then moves the margin by half the finger travel and, on
 * release, picks a header refresh, a footer refresh or a collapse; the owner hears about it
 * through OnRefreshListener and must call the matching Complete method to restore the hidden
 * state.
 */
package com.raldenex.ryfitpro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.util.LogManager;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.chronocloudprojectlibs.util.TimeUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.util.Display;

public class MyDownAndUpRefreshView extends LinearLayout {

  private LayoutInflater inflater;
  //---------------header-------------------
  private View headerView;
  private ProgressBar headerProgress;
  private ImageView headerImageView;
  private TextView headerText;
  private TextView headerTime;
  //---------------footer--------------------
  private View footerView;
  private ProgressBar footerProgress;
  private ImageView footerImageView;
  private TextView footerText;

  /**
   * Both states start at 0, which matches none of PULL_TO_REFRESH, RELEASE_TO_REFRESH or
   * REFRESHING, so the first drag always updates the labels.
   */
  private int footerState;
  private int headerState;
  private static final int PULL_TO_REFRESH = 0x02;
  private static final int RELEASE_TO_REFRESH = 0x03;
  private static final int REFRESHING = 0x04;
  /**
   * firstMoveY is the y the last margin step was measured from; mOldMoveY is the y of ACTION_DOWN
   * and is used only for direction tests.
   */
  private int firstMoveY;
  private int mOldMoveY;
  /**
   * Reset on every DOWN; the first MOVE only arms it, so interception can begin no earlier than
   * the second MOVE.
   */
  private int mReadyState;
  private int READY_STATE_NONE = 0x00;
  private int READY_STATE_OK = 0x01;
  /**
   * One 100 ms rotation shared by the header and footer arrows; fillAfter keeps an arrow turned
   * 180 degrees after the animation ends, until clearAnimation draws it unrotated again.
   */
  private RotateAnimation upAnimation;

  /**
   * isFooterLoad gates only the pull-up path; mNoDataToLoading still lets the footer be pulled,
   * but shows a no-data label and completes at once on release.
   */
  private boolean isFooterLoad = true;
  private boolean mNoDataToLoading = false;

  /**
   * 当前的listView/scrollView,目前只支持单一
   */
  private AdapterView<?> adapterView;
  private ScrollView scrollView;
  /**
   * Both heights are found by measureView before any layout pass. The footer threshold is their
   * sum, because the header margin must travel its own height plus the footer's before the footer
   * is fully shown.
   */
  private int headerViewHeight;
  private int footerViewHeight;
  private OnRefreshListener mOnRefreshListener;

  public MyDownAndUpRefreshView(Context context) {
    super(context);
    init();
  }

  public MyDownAndUpRefreshView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * Runs from both constructors, so the header is already child 0 when XML children are added
   * after it.
   */
  private void init() {
    inflater = LayoutInflater.from(getContext());
    upAnimation = new RotateAnimation(0f, 180f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    upAnimation.setFillAfter(true);
    upAnimation.setInterpolator(new LinearInterpolator());
    upAnimation.setDuration(100);
    addHeaderView();
  }

  /**
   * Inflates with attachToRoot false so the params come from this LinearLayout, measures the
   * header to learn its height, and hides it above the top with a negative margin of that height;
   * a 150 px header starts at topMargin -150.
   */
  private void addHeaderView() {
    headerView = inflater.inflate(R.layout.refresh_header, this, false);
    headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
    headerImageView = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
    headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
    headerTime = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);
    measureView(headerView);
    headerViewHeight = headerView.getMeasuredHeight();
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
            headerViewHeight);
    params.topMargin = -headerView.getMeasuredHeight();
    addView(headerView, params);
  }

  /**
   * Appended as the last child with no offset; it comes into view only when the header margin
   * drops below -headerViewHeight and shifts the content up.
   */
  private void addFooterView() {
    footerView = inflater.inflate(R.layout.refresh_footer, this, false);
    footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
    footerImageView = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
    footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
    measureView(footerView);
    footerViewHeight = footerView.getMeasuredHeight();
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
            footerViewHeight);
    addView(footerView, params);
  }

  /**
   * The inflater calls this after adding the XML children, so the footer lands after them and the
   * content search sees header, content and footer in that order. A view built only through the
   * code constructors never gets a footer or a content reference.
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    addFooterView();
    initContentAdapterView();
  }

  /**
   * Measures a view that has not been laid out yet. Width is requested without a constraint;
   * height is exact when the params give a positive pixel size, otherwise unspecified so the view
   * reports its natural wrap-content height.
   */
  private void measureView(View view) {
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    if (layoutParams == null) {
      layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    int width = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
    int height;
    int tempHeight = layoutParams.height;
    if (tempHeight > 0) {
      height = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
    } else {
      height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }
    view.measure(width, height);
  }

  private void initContentAdapterView() {
    int count = getChildCount();
    // Three children are the minimum: the header added in init, the content, and the footer added
    // in onFinishInflate.
    if (count < 3) {
      throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
    }

    // The last child is the footer, so the scan stops before it; the header at index 0 is neither
    // type and is passed over. If several matching views exist, the last one of each type is kept.
    for (int i = 0; i < count - 1; ++i) {
      View view = getChildAt(i);
      if (view instanceof AdapterView<?>) {
        adapterView = (AdapterView<?>) view;
      }
      if (view instanceof ScrollView) {
        scrollView = (ScrollView) view;
      }
    }
    if (adapterView == null && scrollView == null) {
      throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
    }
  }

  /**
   * Returns true only on a MOVE that comes after the armed state, lies more than 5 *
   * Display.DENSITY pixels from the DOWN point, is not vetoed by getContentOnTouch, and reaches a
   * pullable edge of the content. Once it returns true, the later events of the gesture go to
   * onTouchEvent.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    boolean intercept = false;
    int touchY = (int) ev.getY();
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mOldMoveY = touchY;
        mReadyState = READY_STATE_NONE;
        break;
      case MotionEvent.ACTION_MOVE:
        // Small moves inside the threshold keep re-arming and move firstMoveY along, so the first
        // margin step is measured from where the drag left that zone.
        if (mReadyState == READY_STATE_NONE || Math.abs(mOldMoveY - touchY) <= 5 * Display.DENSITY) {
          mReadyState = READY_STATE_OK;
          firstMoveY = touchY;
          LogManager.i("----> READY_STATE_NONE");
        } else {
          LogManager.i("----> READY_STATE_OK");
          if (mOnRefreshListener != null && mOnRefreshListener.getContentOnTouch()) {
            LogManager.i("----> " + mOnRefreshListener.getContentOnTouch());
            break;
          }
          // Direction is taken from the DOWN point: a positive value means the finger moved down
          // (header pull), a negative value means it moved up (footer pull).
          intercept = isRefreshViewScroll(touchY - mOldMoveY);
        }
        break;
      case MotionEvent.ACTION_UP:
        break;
      case MotionEvent.ACTION_CANCEL:
        break;
      default:
        break;
    }
    return intercept;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int touchY = (int) event.getY();

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        firstMoveY = touchY;
        mOldMoveY = touchY;
        break;

      // The final margin decides the outcome. With a 150 px header and a 120 px footer, a margin
      // of 0 or more refreshes the header, -270 or less refreshes the footer, and anything between
      // (for example -60 or -200) snaps back to -150.
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        int topMargin = getHeaderTopMargin();
        // 拉下
        if (topMargin >= 0) {
          // 触发下拉刷新
          headerRefreshing();
        }
        // 拉上 超过刷新还有显示了出来的时候 刷新
        else if (Math.abs(topMargin) >= headerViewHeight
                + footerViewHeight) {
          // 触发上拉刷新
          footerRefreshing();

        }
        // 没达到以上的Margin则 隐藏刷新布局
        else {
          setHeaderTopMargin(-headerViewHeight);
        }
        break;

      case MotionEvent.ACTION_MOVE:
        // A veto skips the whole step, including the firstMoveY update at the end, so the next
        // allowed step also carries this movement.
        if (mOnRefreshListener != null && mOnRefreshListener.getContentOnTouch()) {
          break;
        }
        // dy is the step since the last MOVE, since firstMoveY is reset below (an odd pixel that
        // the halving drops is kept for the next step); the direction test uses the total since
        // DOWN.
        int dy = touchY - firstMoveY;
        if (isPullheaderState(touchY - mOldMoveY)) {
          // 设置刷新时间
          setTime();
          headerPrepareToRefresh(dy);
        } else {
          // The footer pull is tried only when the header test fails, and is skipped entirely
          // after setIsFooterLoad(false).
          if (isFooterLoad && isPullFooterState(touchY - mOldMoveY)) {
            footerPrepareToRefresh(dy);
          }
        }
        // For example, dy = 7 moves the margin by 3 and sets firstMoveY to touchY - 1; dy = -7
        // moves it by -3 and sets firstMoveY to touchY + 1.
        firstMoveY = touchY - dy % 2;
    }
    return super.onTouchEvent(event);
  }

  /**
   * 执行上拉刷新
   */
  private void footerRefreshing() {
    footerState = REFRESHING;
    // A margin of minus both heights moves the header out of view and brings the footer fully in;
    // with 150 and 120 px that is -270.
    setHeaderTopMargin(-(headerViewHeight + footerViewHeight));
    footerImageView.clearAnimation();
    footerImageView.setVisibility(View.GONE);
    // With no more data the refresh ends at once: onFooterRefreshComplete resets the state and
    // returns to -headerViewHeight, and the listener is not called.
    if (mNoDataToLoading) {
      onFooterRefreshComplete();
    } else {
      footerProgress.setVisibility(View.VISIBLE);
      footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
      if (mOnRefreshListener != null) {
        mOnRefreshListener.onFooterRefresh(this);
      }
    }
  }

  /**
   * 执行下拉刷新
   */
  private void headerRefreshing() {
    headerState = REFRESHING;
    // A margin of 0 shows the whole header. The state becomes REFRESHING before the listener runs,
    // so isRefreshing is already true inside onHeaderRefresh and no new pull is recognised until a
    // Complete call.
    setHeaderTopMargin(0);
    headerImageView.clearAnimation();
    headerImageView.setVisibility(View.GONE);
    headerProgress.setVisibility(View.VISIBLE);
    headerText.setText(R.string.pull_to_refresh_refreshing_label);
    if (mOnRefreshListener != null) {
      mOnRefreshListener.onHeaderRefresh(this);
    }
  }

  /**
   * The owner calls this after onFooterRefresh finishes; until then footerState stays REFRESHING
   * and both pull tests return false.
   */
  public void onFooterRefreshComplete() {
    footerState = PULL_TO_REFRESH;
    setHeaderTopMargin(-headerViewHeight);
    footerImageView.setVisibility(View.VISIBLE);
    footerProgress.setVisibility(View.GONE);
    footerText.setText(R.string.pull_to_refresh_footer_pull_label);
  }

  /**
   * Also stores the string from TimeUtil.getDate in the yy-MM-dd HH:mm:ss pattern under the
   * "timeOver" key, which setTime reads back on the next header pull.
   */
  public void onHeaderRefreshComplete() {
    headerState = PULL_TO_REFRESH;
    setHeaderTopMargin(-headerViewHeight);
    headerImageView.setVisibility(View.VISIBLE);
    headerProgress.setVisibility(View.GONE);
    headerText.setText(R.string.pull_to_refresh_pull_label);
    SharePreferencesUtil.addString(getContext(), "timeOver", TimeUtil.getDate("yy-MM-dd HH:mm:ss"));
  }

  /**
   * Called on every header MOVE step. It reads "timeOver" with null as the default, so before any
   * completed header refresh Display.formatDisplayTime receives null.
   */
  private void setTime() {
    headerTime.setText(getContext().getString(R.string.info_system_message_refresh_time) + Display.formatDisplayTime(SharePreferencesUtil.getString(getContext(), "timeOver", null), "yy-MM-dd HH:mm:ss"));
  }

  /**
   * 设置头部边界
   * @param topMargin
   */
  private void setHeaderTopMargin(int topMargin) {
    LayoutParams layoutParams = (LayoutParams) headerView
            .getLayoutParams();
    layoutParams.topMargin = topMargin;
    // Setting the params again makes the layout pass run. In a vertical LinearLayout the header's
    // top margin also moves every child after it, which is how the content and the footer are
    // shifted.
    headerView.setLayoutParams(layoutParams);
    invalidate();
  }

  /**
   * 获取头部的边界
   * @return
   */
  private int getHeaderTopMargin() {
    LayoutParams layoutParams = (LayoutParams) headerView
            .getLayoutParams();
    return layoutParams.topMargin;
  }

  /**
   * 处理头部下拉刷新
   * @param differential d
   */
  private void headerPrepareToRefresh(int differential) {
    // Only half the finger travel is applied. A margin at or above 0 arms release and rotates the
    // arrow once; the state check stops the animation from restarting on each MOVE. A margin
    // between -headerViewHeight and 0 shows the pull label, and at or below -headerViewHeight
    // neither branch runs, so the labels keep their last state.
    int newDifferential = changingHeaderViewTopMargin(differential);
    if (newDifferential >= 0 && headerState != RELEASE_TO_REFRESH) {
      headerText.setText(R.string.pull_to_refresh_release_label);
      headerTime.setVisibility(View.VISIBLE);
      headerImageView.clearAnimation();
      headerImageView.startAnimation(upAnimation);
      headerState = RELEASE_TO_REFRESH;
    } else if (newDifferential > -headerViewHeight
            && newDifferential < 0 && headerState != PULL_TO_REFRESH) {
      headerTime.setVisibility(View.VISIBLE);
      headerText.setText(R.string.pull_to_refresh_pull_label);
      headerImageView.clearAnimation();
      headerState = PULL_TO_REFRESH;
    }
  }

  /**
   * 处理刷新脚部
   * @param differential
   */
  private void footerPrepareToRefresh(int differential) {
    // Moves the same header margin, which here goes below -headerViewHeight. With 150 and 120 px,
    // a margin of -270 or lower arms release, and anything shallower shows the pull label.
    int newDifferential = changingHeaderViewTopMargin(differential);
    // The no-data label is set on every step and the arrow is hidden; footerState is not touched
    // on this path.
    if (mNoDataToLoading) {
      footerImageView.setVisibility(View.GONE);
      footerText.setText(R.string.pull_to_refresh_footer_no_data_label);
    } else {
      footerImageView
              .setVisibility(View.VISIBLE);
      if (Math.abs(newDifferential) >= (footerViewHeight + headerViewHeight)
              && footerState != RELEASE_TO_REFRESH) {
        footerImageView.clearAnimation();
        footerText.setText(R.string.pull_to_refresh_footer_release_label);
        footerImageView.startAnimation(upAnimation);
        footerState = RELEASE_TO_REFRESH;
      } else if (Math.abs(newDifferential) < (footerViewHeight + headerViewHeight)
              && footerState != PULL_TO_REFRESH) {
        footerImageView.clearAnimation();
        footerText.setText(R.string.pull_to_refresh_footer_pull_label);
        footerState = PULL_TO_REFRESH;
      }
    }
  }

  /**
   * 修改头部的瞄点
   * @param differential d
   * @return
   */
  private int changingHeaderViewTopMargin(int differential) {
    LayoutParams layoutParams = (LayoutParams) headerView
            .getLayoutParams();
    // differential / 2 is integer division done before the float conversion, so it truncates
    // toward zero: 5 gives 2 and -5 gives -2.
    float d = differential / 2;
    layoutParams.topMargin = layoutParams.topMargin + (int) d;

    headerView.setLayoutParams(layoutParams);
    invalidate();
    // The new margin is returned so the callers can compare it with their thresholds.
    return layoutParams.topMargin;
  }

  private boolean isRefreshViewScroll(int deltaY) {
    return isPullheaderState(deltaY) || (isFooterLoad && isPullFooterState(deltaY));
  }

  private boolean isPullFooterState(int deltaY) {
    // 对于ListView和GridView
    if (headerState != REFRESHING && footerState != REFRESHING && deltaY < 0) {
      if (adapterView != null) {
        View lastchild = adapterView.getChildAt(adapterView.getChildCount() - 1);
        // An AdapterView with no child views returns false here, before the ScrollView check is
        // reached.
        if (lastchild == null) {
          return false;
        }
        int bottomPosition;
        bottomPosition = lastchild.getBottom();
        // The last child's bottom is compared with this layout's height, not the AdapterView's,
        // and the adapter's last item must be visible.
        if (bottomPosition <= getHeight() && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
          return true;
        }
      }

      if (scrollView != null) {
        View child = scrollView.getChildAt(0);
        if (child == null) {
          return true;
        }
        // Counts as at the end when the child's height fits within this layout's height plus the
        // scroll offset; a 2000 px child in a 1200 px layout needs scrollY of at least 800.
        return child.getMeasuredHeight() <= getHeight() + scrollView.getScrollY();
      }
    }
    return false;
  }

  private boolean isPullheaderState(int deltaY) {
    // 对于ListView和GridView
    if (headerState != REFRESHING && footerState != REFRESHING && deltaY > 0) {
      if (adapterView != null) {
        View child = adapterView.getChildAt(0);
        // An AdapterView with no child views counts as at the top, so an empty list can always be
        // pulled down.
        if (child == null) {
          return true;
        }
        if (adapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
          return true;
        }
        int top = child.getTop();
        int padding = adapterView.getPaddingTop();
        // Lets the first item sit up to 8 px from the list's top padding, which the exact-zero
        // check above would reject when padding is set; with padding 10, a top of 10 passes.
        if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {
          return true;
        }
      }

      // SelfScrollView
      if (scrollView != null) {
        // 滚到顶部时
        View child = scrollView.getChildAt(0);
        if (child == null) {
          return true;
        }
        // Only the exact top (scrollY 0) counts, and a ScrollView with no child always counts as
        // at the top.
        return scrollView.getScrollY() == 0;
      }

    }
    return false;
  }

  public void setIsFooterLoad(boolean isFooterLoad) {
    this.isFooterLoad = isFooterLoad;
  }

  /**
   * getContentOnTouch is polled during MOVE handling by both touch methods; returning true keeps
   * the drag with the content and stops the margin from moving.
   */
  public interface OnRefreshListener {
    public void onHeaderRefresh(MyDownAndUpRefreshView view);

    public void onFooterRefresh(MyDownAndUpRefreshView view);

    /**
     *
     * @return 当Touch为true时,不拦截预处理时间;
     */
    public boolean getContentOnTouch();
  }

  public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
    mOnRefreshListener = onRefreshListener;
  }

  /**
   * True from the moment a refresh starts until the matching Complete call resets the state.
   */
  public boolean isRefreshing() {
    return footerState == REFRESHING || headerState == REFRESHING;
  }

  /**
   * Takes effect on the next footer pull; when on, the pull shows the no-data label instead of
   * arming a refresh.
   */
  public void setNoDataToLoading(boolean noDataToLoading) {
    mNoDataToLoading = noDataToLoading;
  }

}
