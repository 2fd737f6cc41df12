/*
 * Lists news or promotions for the tab given as a fragment argument. onCreate reads the tab and
 * obtains the ViewModel. onViewCreated builds the views and then asks the ViewModel for the list
 * as LiveData. The first non-null response hides the loading indicator and either fills the shared
 * list behind the adapter or shows the empty message. Tapping an item opens the detail screen,
 * passing the cached item when it is marked seen and otherwise its id.
 */
package com.valtero.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtero.R;
import com.valtero.activity.NewsDetailActivity;
import com.valtero.adapter.NewsAdapter;
import com.valtero.api.NetworkResponse;
import com.valtero.api.response.News;
import com.valtero.base.BaseFragment;
import com.valtero.model.User;
import com.valtero.preferences.UserPreference;
import com.valtero.viewmodel.NewsJavaViewModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

public class NewsListFragment extends BaseFragment {

    private static final String ARG_TAB = "tab";

    public static final String NEWS = "news", PROMOTION = "promotion";

    @StringDef({NEWS, PROMOTION})
    @Retention(RetentionPolicy.SOURCE)
    @interface Tabs {

    }

    /**
     * The tab is stored in the arguments Bundle so it survives recreation; onCreate reads it back.
     */
    public static NewsListFragment newInstance(@Tabs String tab) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAB, tab);
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView rcvNewsList;
    private TextView tvNoNews;

    private NewsAdapter newsAdapter;
    private List<News> newsResponses;

    /**
     * Stays null when no arguments were set. Null is passed as-is to getNewsList, and
     * openNewsDetail then treats it as promotion.
     */
    private @Tabs
    String tab;
    private final Lazy<UserPreference> userPreference = KoinJavaComponent.inject(UserPreference.class);
    /**
     * Reset in initView so the bottom padding is applied once for each new view.
     */
    private boolean insetsApplied = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tab = getArguments().getString(ARG_TAB);
        }
       // Scoped to this fragment, so the same ViewModel is returned across configuration changes.
       viewModel = new ViewModelProvider(this).get(NewsJavaViewModel.class);
    }

    private NewsJavaViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        callNewsList();
    }

    private void callNewsList() {
        // forceLoad supplies the user whose Valtero id keys the request.
        User user = userPreference.getValue().forceLoad();
        showLoading();

        LiveData<NetworkResponse<List<News>>> liveData = viewModel.getNewsList(user.getValteroId(), tab);

        // The lambda passes the LiveData along so onNewList can remove observers once a response
        // arrives.
        Observer<NetworkResponse<List<News>>> observer = response ->
                onNewList(liveData, response);

        liveData.removeObservers(this);
        liveData.observe(getViewLifecycleOwner(), observer);
    }

    private void onNewList(LiveData<NetworkResponse<List<News>>> liveData, NetworkResponse<List<News>> response) {
        // A null response is ignored and the loading indicator stays. Any non-null response
        // dismisses it. Only SUCCESS with a non-empty list fills the adapter; an error, null data
        // or an empty list shows the empty message.
        if (response != null) {
            liveData.removeObservers(this);
            dismissLoading();
            if (NetworkResponse.SUCCESS == response.status) {
                List<News> data = response.data;
                if (data != null && !data.isEmpty()) {
                    refreshNews(data);
                    return;
                }
            }
            showDataEmpty();
        }
    }


    private void refreshNews(List<News> data) {
        // The list is refilled in place because the adapter holds this same instance. Replacing
        // the reference would leave the adapter showing old items.
        newsResponses.clear();
        newsResponses.addAll(data);
        newsAdapter.notifyDataSetChanged();
    }

    private void showDataEmpty() {
        // Hides the list and shows the message, the only state change besides refilling the list.
        tvNoNews.setVisibility(View.VISIBLE);
        rcvNewsList.setVisibility(View.GONE);
    }

    private void initView(View v) {
        rcvNewsList = v.findViewById(R.id.rcv_news_list);
        insetsApplied = false;
        ViewCompat.setOnApplyWindowInsetsListener(rcvNewsList, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                // The guard means later inset dispatches don't overwrite the padding for this
                // view.
                if (!insetsApplied) {
                    Insets bar = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bar.bottom);
                    insetsApplied = true;
                }
                return WindowInsetsCompat.CONSUMED;
            }
        });
        tvNoNews = v.findViewById(R.id.tv_no_news_msg);
        // This one list is shared with the adapter and mutated by refreshNews.
        newsResponses = new ArrayList<>();
        newsAdapter = new NewsAdapter(newsResponses, this::openNewsDetail);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rcvNewsList.setLayoutManager(layoutManager);
        // The divider needs a context, so it is skipped when the fragment is not attached.
        if (getContext() != null)
            rcvNewsList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rcvNewsList.setAdapter(newsAdapter);
    }

    private Unit openNewsDetail(News news) {
        // Any tab value other than NEWS, including null, gets the promotion title.
        String tabTitle = NEWS.equals(tab) ? getString(R.string.news) : getString(R.string.promotion);
        // A seen item opens from the in-memory object with a null id. An unseen item opens by id
        // and is then marked seen, so a second tap uses the cached path.
        if (news.isSeen) { //Open news from cache
            NewsDetailActivity.startActivity(getActivity(), tabTitle, null, news);
        } else { //Call api Detail
            NewsDetailActivity.startActivity(getActivity(), tabTitle, news.id);
            news.isSeen = true;
        }
        return null;
    }


}
