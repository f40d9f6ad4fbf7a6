/*
 * Shows the news list in up to three filtered tabs (all, system news and, for merchants of type
 * "1", account records). Rows are paged from the server into a RecyclerView through a
 * pull-to-refresh layout. Each tab keeps its own row cache. Selecting a tab that has a cache
 * redraws from it and rebuilds currentPage; selecting one without a cache starts autoRefresh,
 * whose onRefresh calls loadData. onRefresh and onLoadMore disable the tabs, and loadData's
 * callbacks re-enable them, so the user cannot change NewType or status while a request is in
 * flight. RefreshList drops every cache and reloads after adjusting the tab count.
 */
package com.hz.hkrt.oem.oem.news;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.android.material.tabs.TabLayout;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseLazyLoadingFragment;
import com.hz.hkrt.oem.common.utils.BarUtils;
import com.hz.hkrt.oem.common.widget.GridItemDecoration;
import com.hz.hkrt.oem.oem.HomeActivity;
import com.hz.hkrt.oem.oem.WebActivity;
import com.hz.hkrt.oem.oem.bean.NewsBean;
import com.hz.hkrt.oem.oem.listener.RecyclerItemClickListener;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFragment extends BaseLazyLoadingFragment {

    public static BaseLazyLoadingFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    protected String getLogTag() {
        return null;
    }


    @BindView(R.id.tv_title_news)
    TextView tvTitleNews;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.iv_no_network)
    ImageView ivNoNetwork;
    @BindView(R.id.tv_no_network)
    TextView tvNoNetwork;

    private NewListAdapter mAdapter;
    /**
     * Last parsed response. Tab switches reuse it as a holder by swapping in a cached row list, so
     * it must be non-null once any cache exists; loadData sets it before filling a cache.
     */
    private NewsBean newsBean;
    // list type: 2 = all, 0 = system news, 1 = account records
     private int NewType = 0;
    /**
     * Server status filter sent in the list URL. onTabSelected pairs it with NewType: "" for all,
     * "4" for system news and "6" for account records. The initial "4" matches NewType 0.
     */
    private String status = "4";
    private View v_statusbar;

    /**
     * Per-tab row caches. Null means the tab was never loaded, or RefreshList cleared it, and it
     * must be fetched from page 1.
     */
    private List<NewsBean.RowsBean> allnewsBean;
    private List<NewsBean.RowsBean> sysnewsBean;
    private List<NewsBean.RowsBean> accounynewsBean;

    /**
     * Overlay shown for both the no-network state and, with the empty-news image and text, an
     * empty list.
     */
    public ConstraintLayout ll_no_network;


    /**
     * Next page to request, starting at 1. loadData advances it only after a page that still
     * leaves rows on the server.
     */
    private int currentPage = 1;
    /**
     * Page size, also used to rebuild currentPage from the length of a cache.
     */
    private int row = 10;

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_news;
    }

    @Override
    protected void initView(View root) {
        ll_no_network = root.findViewById(R.id.ll_no_network);
        v_statusbar = root.findViewById(R.id.v_statusbar);
        // Pads the top spacer to the status bar height so the content starts below the status bar.
        ViewGroup.LayoutParams l = v_statusbar.getLayoutParams();
        l.height = BarUtils.getStatusBarHeight();
        v_statusbar.setLayoutParams(l);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        GridItemDecoration mItemDecoration = new GridItemDecoration(SizeUtils.dp2px(1), 0
                , Color.parseColor("#EBEBEB"), false);

        mAdapter = new NewListAdapter(mContext);
        rvList.addOnItemTouchListener(new RecyclerItemClickListener(rvList
                , new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Taps are routed by row type. Type "4" rows are news: they open as an image link
                // when linkType is "0", otherwise as the news detail page keyed by id. Every other
                // row opens the record detail page keyed by its mainContent.
                if (mAdapter.getList().get(position).getType().equals("4")){
                    // A null linkType falls through to the news detail page.
                    if (mAdapter.getList().get(position).getLinkType()!=null&&mAdapter.getList().get(position).getLinkType().equals("0")){
                        WebActivity.toWebimgLink(mContext,mAdapter.getList().get(position).getImgLink());
                    }else {
                        WebActivity.toWeb2(mContext, Api.H5_BASE_URL+"/newsInfo.html",mAdapter.getList().get(position).getId(),null,"news",null);

                    }
                }else {
                    WebActivity.toWeb2(mContext, Api.H5_BASE_URL+"/recordNewInfo.html",mAdapter.getList().get(position).getMainContent(),null,"recordetail",null);

                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Tab taps are blocked while a page loads. The response, or its failure, clicks
                // them back on.
                setTabsClickable(false);
                currentPage = 1;
                loadData(refreshLayout, true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps currentPage, which the last successful page already advanced.
                setTabsClickable(false);
                loadData(refreshLayout, false);
            }
        });

        // One inflated TextView serves as the custom view of whichever tab is selected.
        // onTabSelected copies the tab's text into it and attaches it, and onTabUnselected
        // detaches it from the tab being left.
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tab_item_text, null);
        textView.setText(getString(R.string.all));

        tabLayout.getTabAt(0).setCustomView(textView);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                textView.setText(tab.getText());
                tab.setCustomView(textView);

                // Each tab sets the NewType used to file responses and the status used in the URL.
                // A tab with no cache resets to page 1 and starts a refresh whose response draws
                // the list, so the return skips the redraw below.
                switch (tab.getPosition()){
                    case 0:

                        NewType=2;
                        status="";
                        if (allnewsBean == null) {
                            currentPage = 1;
                            mRefreshLayout.autoRefresh();
                            return;
                        }
                        // Resumes paging after the cached rows. With 23 cached rows and row 10,
                        // ceil(2.3) = 3 pages are held, so the next request is page 4.
                        currentPage = (int) Math.ceil(allnewsBean.size() / Double.valueOf(row)) + 1;
                        newsBean.setRows(allnewsBean);
                        // The refresh layout is shared by all tabs, so a no-more-data state set
                        // while another tab was shown is cleared here.
                        mRefreshLayout.resetNoMoreData();


                        break;
                        case 1:
                            NewType=0;
                            status="4";
                            if (sysnewsBean == null) {
                                currentPage = 1;
                                mRefreshLayout.autoRefresh();
                                return;
                            }
                            currentPage = (int) Math.ceil(sysnewsBean.size() / Double.valueOf(row)) + 1;
                            newsBean.setRows(sysnewsBean);
                            mRefreshLayout.resetNoMoreData();

                            break;
                        case 2:
                            NewType=1;
                            status="6";
                            if (accounynewsBean == null) {
                                currentPage = 1;
                                mRefreshLayout.autoRefresh();
                                return;
                            }
                            currentPage = (int) Math.ceil(accounynewsBean.size() / Double.valueOf(row)) + 1;
                            newsBean.setRows(accounynewsBean);
                            mRefreshLayout.resetNoMoreData();

                            break;
                }
                // Only cached tabs reach this point, with newsBean holding that tab's cache. An
                // empty cache shows the empty overlay and leaves the adapter's items as they were.
                if (newsBean != null){
                    if (newsBean.getRows().size() == 0) {
                        ll_no_network.setVisibility(View.VISIBLE);
                        ivNoNetwork.setImageResource(R.mipmap.empty_news);
                        tvNoNetwork.setText("还没有收到消息");
                    } else {
                        ll_no_network.setVisibility(View.GONE);
                        mAdapter.setItems(newsBean.getRows(), NewType);
                    }
                }





            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Checks reachability on an IO thread. The result is delivered back through onSuccess and
        // toggles the overlay through setNoNetwork.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                return NetworkUtils.isAvailable();
            }

            @Override
            public void onSuccess(Boolean result) {
                if (!result) {
                    Log.e("网络连接！isAvailable", "run: ");
                    NewsFragment.this.setNoNetwork(false);
                } else {
                    Log.e("网络连接isAvailable", "run: ");
                    NewsFragment.this.setNoNetwork(true);
                }
            }
        });



        // If tab 1 is not already selected, selecting it fires onTabSelected. That finds no
        // system-news cache and starts the first autoRefresh, so the initial load uses NewType 0
        // and status "4".
        tabLayout.getTabAt(1).select();



    }

    /**
     * Sets clickable on every tab's view. In this class, only loadData's callbacks set it back to
     * true.
     */
    private void setTabsClickable(boolean clickable) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).view.setClickable(clickable);
        }
    }

    /**
     * true hides the overlay and false shows it; the overlay's image and text are left unchanged.
     */
    public void setNoNetwork(boolean isNet) {
        if (isNet) {
            ll_no_network.setVisibility(View.GONE);
        } else {
            ll_no_network.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mContext must be a HomeActivity. Merchant type "1" gets a third tab labelled 到账记录 at
     * position 2, and any other type loses it. The method then reloads page 1 of the current tab.
     */
    public void RefreshList() {
        HomeActivity activity = (HomeActivity) mContext;
        if (!activity.merchant.getType().equals("1")) {
            if (tabLayout.getTabCount() == 3) {
                tabLayout.removeTabAt(2);
            }
        } else {
            if (tabLayout.getTabCount() < 3) {
                tabLayout.addTab(tabLayout.newTab().setText("到账记录"), 2);
            }
        }



        // Clearing all three caches makes each tab refetch on its next selection instead of
        // showing rows from before the reload.
        allnewsBean = null;
        sysnewsBean = null;
        accounynewsBean = null;
        currentPage = 1;
        mRefreshLayout.autoRefresh();


    }

    /**
     * Requests page currentPage with the current status filter; all filters go in the URL and the
     * body map stays empty. A refresh, or a load-more of page 1 (the tab's refresh failed), replaces
     * the tab's cache, and a later load-more appends to it.
     */
    public void loadData(final RefreshLayout refreshLayout, final boolean isRefresh) {
        Map<String, Object> params = new HashMap<>();
        // The format arguments are the page, the page size, an empty string and the status filter,
        // in that order.
        NetData.post(this, String.format(Api.GETNEWSLIST, currentPage, row, "", status),
                 params, new DataBack() {
            @Override
            public void onSuccess(String response) {
                newsBean = GsonUtils.fromJson(response, NewsBean.class);
                if (isRefresh || currentPage == 1) {

                    // A total of 0 shows the empty overlay and leaves the adapter's previous items
                    // in place under it.
                    if (newsBean.getTotal() == 0) {
                        ll_no_network.setVisibility(View.VISIBLE);
                        ivNoNetwork.setImageResource(R.mipmap.empty_news);
                        tvNoNetwork.setText("还没有收到消息");
                    } else {
                        ll_no_network.setVisibility(View.GONE);
                        mAdapter.setItems(newsBean.getRows(), NewType);
                    }




                    // Files the page under NewType as read when the response arrives. Because the
                    // tabs were disabled when the request started, it still names the tab that
                    // asked.
                    if (NewType == 2){
                        allnewsBean = newsBean.getRows();
                    }else if (NewType==0){
                        sysnewsBean=newsBean.getRows();
                    }else if (NewType==1){
                        accounynewsBean=newsBean.getRows();
                    }


                } else {


                    // Appends the page to the tab's cache and hands the whole cache to the
                    // adapter, not just the new rows.
                    if (NewType==2){
                        allnewsBean .addAll(newsBean.getRows());
                        mAdapter.addData(allnewsBean,NewType);
                    }else if (NewType==0){
                        sysnewsBean.addAll(newsBean.getRows());
                        mAdapter.addData(sysnewsBean,NewType);
                    }else if (NewType==1){

                        accounynewsBean.addAll(newsBean.getRows());
                        mAdapter.addData(accounynewsBean,NewType);
                    }


                }

                // Paging ends once the fetched pages cover the total. On page 3 with row 10, a
                // total of 25 gives 30 >= 25 and marks no more data. A total of 35 finishes
                // normally and moves currentPage to 4.
                if (currentPage * row >= newsBean.getTotal()) {
                    if (isRefresh) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefreshWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    if (isRefresh) {
                        if (mRefreshLayout != null) {
                            // 500 is the delay in milliseconds before the indicator closes.
                            mRefreshLayout.finishRefresh(500);
                        }

                    } else {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore(500);
                        }
                    }
                    currentPage++;
                }

                setTabsClickable(true);
            }

            @Override
            public void onFailure(String errorMsg) {
                // Closes whichever indicator started the call, using the layout passed in.
                // currentPage is unchanged, so the next load-more asks for the same page again.
                if (isRefresh) refreshLayout.finishRefresh(500);
                else refreshLayout.finishLoadMore(500);
                setTabsClickable(true);
            }
        });
    }
}
