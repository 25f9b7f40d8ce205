/*
 * Shows the inbox screen, with a header text and a tab strip bound to a ViewPager whose pages are
 * the Homework, Messages, Circulars and SMS fragments. onCreate reads the login type from the
 * launching intent and builds the pager. Only after that does it link the tabs, so the tab titles
 * come from the adapter's page titles. The nested adapter keeps fragments and titles in two
 * parallel lists indexed by page position.
 */
package com.garnedor.intellinectsschool.intellitestschool.inbox;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garnedor.intellinectsschool.intellitestschool.R;
import com.garnedor.intellinectsschool.intellitestschool.inbox.view.CircularInboxFragment;
import com.garnedor.intellinectsschool.intellitestschool.inbox.view.HomeworkInboxFragment;
import com.garnedor.intellinectsschool.intellitestschool.inbox.view.MessagesInboxFragment;
import com.garnedor.intellinectsschool.intellitestschool.inbox.view.SMSInboxFragment;
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant;

import java.util.ArrayList;
import java.util.List;

public class InboxActivity extends AppCompatActivity {
    TextView tv_header;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Read from the "loginType" intent extra. setupViewPager compares it with the parent and
     * employee constants, so it must be set before that call. It stays null if the intent has no
     * extras.
     */
    String loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        getSharedPreferences("Sharda Mandir School App", MODE_PRIVATE);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            loginType = extras.getString("loginType");
        }
        tv_header = findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.header_text);
        tv_header.setVisibility(View.VISIBLE);
        tv_header.setText(R.string.inbox);
        viewPager = findViewById(R.id.viewpager);
        // The adapter is attached before setupWithViewPager runs below, which lets the tab layout
        // create one tab per adapter page.
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter viewPagerAdapter=new ViewPagerAdapter(getSupportFragmentManager());
        // Only the parent and employee types get pages. Any other value leaves the pager with no
        // adapter, so no pages or tabs appear.
        if(loginType.equals(CommonConstant.PARENT)){
            viewPagerAdapter.addFragment(new HomeworkInboxFragment(),"Homework");
            viewPagerAdapter.addFragment(new MessagesInboxFragment(),"Messages");
            viewPagerAdapter.addFragment(new CircularInboxFragment(),"Circulars");
            viewPagerAdapter.addFragment(new SMSInboxFragment(),"SMS");
            // With four pages, a limit of 3 keeps every other page alive from any position, so
            // none of the four fragments is torn down while swiping.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(viewPagerAdapter);
        }else if(loginType.equals(CommonConstant.EMPLOYEE)){
            viewPagerAdapter.addFragment(new HomeworkInboxFragment(),"Homework");
            viewPagerAdapter.addFragment(new MessagesInboxFragment(),"Messages");
            viewPagerAdapter.addFragment(new CircularInboxFragment(),"Circulars");
            viewPagerAdapter.addFragment(new SMSInboxFragment(),"SMS");
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(viewPagerAdapter);
        }

    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Kept parallel with mFragmentTitleList. addFragment appends to both, so one position
         * indexes a fragment and its title, and getItem returns the instance stored here.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Takes a View so it can serve as an XML onClick handler. It goes through onBackPressed, which
     * closes this screen.
     */
    public void BackToPrevious(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
