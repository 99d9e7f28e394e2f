/*
 * Screen that pages between report tabs. onCreate binds the tab bar and the ViewPager, then gives
 * the pager a ReportTabsPagerAdapter and links the tabs to it. Each time the screen resumes, it
 * logs a screen_view analytics event.
 */
package br.com.velrerix.presentation.donation.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.velrerix.comevangmissaocristo.R;
import br.com.velrerix.presentation.base.activity.BaseOldActivity;

import com.google.android.material.tabs.TabLayout;

import analytics.AnalyticsTracker;

import pager.ReportTabsPagerAdapter;

public class DonationReportTabsActivity extends BaseOldActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_donation_report_tabs;
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.donation_report_tabs_title);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, DonationReportTabsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before setupViewPager, because that method dereferences both fields.
        bindViews();
        setupToolbar();

        setupViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged in onResume rather than onCreate, so coming back to this screen from another one
        // counts as a new view.
        trackScreenView();
    }

    public final void bindViews() {
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.donation_report_tabs_vpg_content);
    }

    public final void setupViewPager() {
        ReportTabsPagerAdapter adapter =
                new ReportTabsPagerAdapter(getBaseContext(), getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public final void trackScreenView() {
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.putParam("screen_name", "donation_contributions");
        tracker.logEvent(this, "screen_view");
    }
}
