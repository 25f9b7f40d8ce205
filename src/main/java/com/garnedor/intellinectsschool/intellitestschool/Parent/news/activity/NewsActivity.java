/*
 * Shows a list of news posts, taken from the network when the device is online and from the local
 * Room table otherwise. On the online path, get_news shows a blocking spinner and Network.getNews
 * hands a JSON string to getOnlineData. getOnlineData keeps only published posts, reverses their
 * order, binds them to the RecyclerView, and queues a wipe-and-refill of the news table on the
 * disk executor. The offline path reads every stored row on the disk thread, then binds the result
 * on the UI thread. Swipe-to-refresh makes the same online/offline choice, and any empty result
 * shows the placeholder layout in place of the list.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.news.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnedor.intellinectsschool.intellitestschool.Constants;
import com.garnedor.intellinectsschool.intellitestschool.Network;
import com.garnedor.intellinectsschool.intellitestschool.Parent.news.adapter.NewsListNewAdapter;
import com.garnedor.intellinectsschool.intellitestschool.Parent.news.model.NewsTb;
import com.garnedor.intellinectsschool.intellitestschool.R;
import com.garnedor.intellinectsschool.intellitestschool.home.dash.others_files.DrawablePainter;
import com.garnedor.intellinectsschool.intellitestschool.utils.DataCallback;
import com.garnedor.intellinectsschool.intellitestschool.utils.room.AppDatabaseRoom;
import com.garnedor.intellinectsschool.intellitestschool.utils.room.AppExecutors;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

public class NewsActivity extends AppCompatActivity {

    AppDatabaseRoom appDatabaseRoom;
    LinearLayout fragment_layout;

    /**
     * Each load assigns a new list here instead of clearing the old one, so an adapter built
     * earlier keeps its own list until a new adapter is set.
     */
    ArrayList<NewsTb> newsNewRoomList = new ArrayList<>();
    /**
     * Created only in the online branch of get_news, so it stays null if the first load went
     * offline.
     */
    ProgressDialog progress;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    NewsListNewAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout linearLayout;
    ImageView iv_nda;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        DrawablePainter painter = new DrawablePainter(this);
        painter.paintDrawables();

        fragment_layout = findViewById(R.id.fragment_swipe_down);
        newsInit();
        // Must be assigned before get_news below, because the offline path reads appDatabaseRoom
        // on the disk thread.
        appDatabaseRoom = AppDatabaseRoom.getInstance(getApplicationContext());

        get_news();
    }

    private void newsInit() {
        TextView tv_header = findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.header_text);
        tv_header.setText(R.string.news);
        tv_header.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.news_refresh_layout);
        layoutManager = new LinearLayoutManager(this);
        swipeRefreshLayout = findViewById(R.id.news_swipe_layout);
        swipeRefreshLayout.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null));

        linearLayout = findViewById(R.id.nda_layout);
        iv_nda = findViewById(R.id.nda_image);
        // This image sits inside linearLayout, the placeholder shown whenever there is nothing to
        // list.
        iv_nda.setImageDrawable(Constants.NDA_IMAGE);

        // Online, the spinner is stopped only when data arrives in onSuccess. Offline, the cached
        // rows are requested first and the spinner is stopped at once.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (Network.isInternetAvailable(NewsActivity.this)) {


                Network.getNews(NewsActivity.this, new DataCallback() {
                    @Override
                    public void onSuccess(String jsonArrayNews) {
                        // The isRefreshing check limits the "Refreshed" toast to a pull that is
                        // still showing its spinner.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(NewsActivity.this, "Refreshed", Toast.LENGTH_LONG).show();
                        }
                        getOnlineData(jsonArrayNews);
                    }
                });

            } else {
                getOfflineData();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(NewsActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Both handlers take a single View, the form a method needs to be named by android:onClick in
     * a layout.
     */
    public void BackToPrevious(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
    public void EndFragment(View view) {
        fragment_layout.setVisibility(View.GONE);
    }

    public void get_news() {
        if (Network.isInternetAvailable(this)) {
            progress = new ProgressDialog(this);
            progress.setMessage("Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setProgress(0);
            // The dialog cannot be dismissed by the user. It closes only in onSuccess, or in
            // getOnlineData's catch block if parsing fails.
            progress.setCancelable(false);
            progress.show();

            Network.getNews(this, new DataCallback() {
                @Override
                public void onSuccess(String jsonArrayNews) {
                    progress.dismiss();
                    getOnlineData(jsonArrayNews);
                }
            });
        } else {
            getOfflineData();
        }

    }

    private void getOfflineData() {
        newsNewRoomList = new ArrayList<>();
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                newsNewRoomList = (ArrayList<NewsTb>) appDatabaseRoom.newsDao().getAll();
                // The disk thread writes newsNewRoomList and then hands off to the main thread,
                // because views may only be touched there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No stored rows, for example before any online fetch has been saved,
                        // shows the placeholder instead of an empty list.
                        if (newsNewRoomList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            linearLayout.setVisibility(View.GONE);
                            adapter = new NewsListNewAdapter(newsNewRoomList, NewsActivity.this);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            linearLayout.setVisibility(View.VISIBLE);

                        }

                    }
                });

            }
        });
    }

    private void getOnlineData(String jsonArrayNews) {
        newsNewRoomList = new ArrayList<>();
        try {
            JSONArray jsonNewsMain = new JSONArray(jsonArrayNews);

            // The delete is queued on the disk executor ahead of every insert queued in the loop
            // below, so this fetch's rows take the place of the previous cache.
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    appDatabaseRoom.newsDao().deleteNewsTable();
                }
            });

            // Every field is read with getString, which throws if a key is missing, and that jumps
            // to the catch block. For example, with three entries where the second lacks
            // "featuredImage", the first entry's insert is already queued, the loop stops, and the
            // placeholder is shown.
            for (int i = 0; i < jsonNewsMain.length(); i++) {
                String newsdate = jsonNewsMain.getJSONObject(i).getString("lastModifiedDate");
                String newstitle = jsonNewsMain.getJSONObject(i).getString("postTitle");
                String newsdescription = jsonNewsMain.getJSONObject(i).getString("postContent");
                String newsId = jsonNewsMain.getJSONObject(i).getString("id");

                String img = jsonNewsMain.getJSONObject(i).getString("featuredImage");
                String published = jsonNewsMain.getJSONObject(i).getString("postStatus");

                // The comparison ignores case, so "Publish" is kept while "draft" is skipped and
                // neither shown nor stored.
                if (published.equalsIgnoreCase("publish")) {
                    NewsTb newsTb = new NewsTb();

                    newsTb.setDate(newsdate);
                    newsTb.setTitle(newstitle);
                    newsTb.setNews_id(newsId);
                    newsTb.setDescription(newsdescription);
                    newsTb.setSecure_news_url(img);
                    newsNewRoomList.add(newsTb);

                    // Each insert runs on the disk thread. newsTb is final within the loop body,
                    // which lets the Runnable capture it.
                    AppExecutors.getInstance().diskIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            appDatabaseRoom.newsDao().insert(newsTb);
                        }
                    });
                }

            }
            // The reversal runs after filtering and affects only the displayed list. Published
            // posts A, B, C in server order are shown as C, B, A and inserted as A, B, C. The
            // offline path does not reverse what getAll returns.
            Collections.reverse(newsNewRoomList);

            // If every entry was filtered out, or the array was empty, the placeholder is shown
            // even though the fetch succeeded.
            if (newsNewRoomList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.GONE);

                adapter = new NewsListNewAdapter(newsNewRoomList, NewsActivity.this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);

            }

        } catch (Exception e) {
            // the dialog only exists if get_news() ran online; refresh calls arrive without one
            if (progress != null) {
                progress.dismiss();
            }
            // Any parse failure, including a response that is not a JSON array, hides the list and
            // shows the placeholder.
            linearLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }



}
