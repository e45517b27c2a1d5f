/*
 * Requests the first page of news for category "38" (offset 0, page size "10", filtered by
 * Constants.selectedDate) when the view is created, and gathers the items in mNewsListDatas.
 * ReqResAPICallBacks reports back through two onResponse overloads. The object overload carries a
 * list that is appended. The string overload carries a message or a no-data result and may toast
 * or empty the list. Both overloads, and a failure while sending the request, stop the
 * swipe-refresh spinner.
 */
package com.dornero.nobatv2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornero.nobatv2.R;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;
import com.dornero.nobatv2.models.NewsListData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MeghdhanuNewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The Application cast to Nobat, set in onCreateView.
     */
    private Nobat mAppContext;
    private RecyclerView mNewsListRec;
    private SwipeRefreshLayout mSwRefreshLayout;
    private int mOffset = 0;
    /**
     * Grows by each non-empty page. The string reply clears it only when a date filter is set and
     * it holds 10 items or fewer.
     */
    private List<NewsListData> mNewsListDatas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        mAppContext = (Nobat) getActivity().getApplication();

        Nobat.loadInterstitialAd(getActivity());
        initControls(view);
        getNewsList("38", "0", true);
        return view;
    }

    private void initControls(View view) {
        mNewsListRec = view.findViewById(R.id.rec_news_list);
        mSwRefreshLayout = view.findViewById(R.id.sw_refresh);
        mSwRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * The offset is a string and is sent as is, together with Constants.selectedDate, the fixed
     * page size "10" and the showProgress flag.
     */
    public void getNewsList(String categoryId, String offset, boolean showProgress) {
        try {
            final ReqResAPICallBacks reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.getAllNews(getActivity(),
                    new ReqRespCallBack() {
                        @Override
                        public void onResponse(Object response, String msg, String code) {
                            // Code "0" means a list came back; any other code in this
                            // overload changes no data and leaves the refresh spinner alone.
                            if (code.equals("0")) {
                                // Unchecked cast: a "0" reply is taken to carry a List of
                                // NewsListData.
                                List<NewsListData> newsListDatas = (List<NewsListData>) response;
                                if (!newsListDatas.isEmpty()) {
                                    for (int i = 0; i < newsListDatas.size(); i++) {
                                        // For video items the description is split on '#' and only
                                        // printed.
                                        if (newsListDatas.get(i).getIsVideo().equals("1")) {
                                            String description = newsListDatas.get(i).getNewsDescription();
                                            String[] arrOfStr = description.split("#");
                                            System.out.println(Arrays.toString(arrOfStr));
                                        }
                                    }
                                    mNewsListDatas.addAll(newsListDatas);
                                }

                                if (mSwRefreshLayout != null) {
                                    mSwRefreshLayout.setRefreshing(false);
                                }
                            }
                        }

                        @Override
                        public void onResponse(String response, String msg, String code) {
                            // Code "1" toasts the message from the server. For any other code,
                            // more than 10 items held means earlier pages exist, so a no-data
                            // toast is shown. With 10 or fewer, the list is emptied silently, but
                            // only if a date filter is set. Example: 20 items held gives the
                            // toast; 10 items with a date set are cleared.
                            if (code.equals("1")) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                            } else {
                                if (mNewsListDatas.size() > 10) {
                                    Toast.makeText(getActivity(), getString(R.string.msg_no_data), Toast.LENGTH_LONG).show();
                                } else {
                                    if (!Constants.selectedDate.equals("")) {
                                        mNewsListDatas.clear();
                                    }
                                }
                            }

                            if (mSwRefreshLayout != null) {
                                mSwRefreshLayout.setRefreshing(false);
                            }
                        }
                    }, categoryId, Constants.selectedDate, "10", offset, showProgress);
        } catch (Exception ex) {
            // Only failures thrown while sending the request land here; errors inside the
            // callbacks run later and are not caught.
            if (mSwRefreshLayout != null) {
                mSwRefreshLayout.setRefreshing(false);
            }
            ex.printStackTrace();
        }
    }
}
