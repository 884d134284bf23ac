/*
 * Main screen with two bottom tabs, home and profile. Each tab is a ContainerFragment built from
 * an asset JSON template. All fragments are added once and then shown or hidden as tabs change.
 * The launch intent's "func" extra can route to a page or force an update check, and a launch with
 * no func runs a silent update check. Step counting starts for a user who is already logged in and
 * follows later login changes through the EventBus, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.baidu.xchain;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bluemobi.dylan.step.StepCounter;
import cn.bluemobi.dylan.step.StepListener;

import com.baidu.android.cf.container.ContainerFragment;
import com.baidu.lc.UpdateChecker;
import com.baidu.passsdk.PassManager;
import com.baidu.xchain.account.AccountManager;
import com.baidu.xchain.params.FlagParam;
import com.baidu.xchain.params.IntParam;
import com.baidu.xchain.push.PushBindManager;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.utils.EventLogger;
import com.baidu.xchain.utils.LogUtils;
import com.baidu.xchain.utils.SettingsPreferences;
import com.baidu.xchain.utils.StepUploader;
import com.baidu.xchain.utils.TemplateBuilder;
import com.baidu.xchain.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends FragmentActivity {
    /**
     * Array index is the tab position: 0 is home, 1 is profile. The selection listener indexes
     * this array by TabLayout position, so the array and the tab count must stay the same length.
     * Fragments are null here and are filled in onCreate.
     */
    private TabItem[] tabItems = new TabItem[]{
            new TabItem("首页", R.drawable.tab_home, R.drawable.tab_home_press, null),
            new TabItem("我的", R.drawable.tab_person, R.drawable.tab_person_press, null),
    };

    private TabLayout tabLayout;

    /**
     * Every step change is posted on the EventBus as an IntParam and also asks for an upload,
     * which runs at most once in ten minutes.
     */
    private StepListener stepListener = new StepListener() {
        @Override
        public void onStepChanged(int steps) {
            EventBus.getDefault().post(new IntParam(steps));

            StepUploader.uploadIfDue(getApplicationContext());
            LogUtils.logClass(MainActivity.class, "steps:" + steps);
        }
    };
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows the toast.
     */
    private long lastBackPressTime = 0l;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //构造首页与我的两个容器页面
        String homeContainer = TemplateBuilder.readAsset(getApplicationContext(), "home_container_json");
        String profileContainer = TemplateBuilder.readAsset(getApplicationContext(), "profile_container_json");
        // The same bundle, with fParam "home", is passed to both container fragments.
        Bundle bundle = new Bundle();
        bundle.putString("fParam", "home");

        try {
            // Both fragments must exist before setupTabs, which adds them to the container.
            tabItems[0].fragment = ContainerFragment.newInstance(homeContainer, bundle);
            tabItems[1].fragment = ContainerFragment.newInstance(profileContainer, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_main);
        setupTabs();
        PassManager.getInstance(this);
        EventLogger.getInstance(getApplicationContext()).logEvent("home_show");//首页展现日志

        PushBindManager.getInstance(getApplicationContext());//初始化推送

        // handleIntent returns true for any non-empty func, even one it does not recognise. So the
        // non-forced update check (argument false) runs only on a launch with no func extra.
        if (!handleIntent(getIntent())) {
            //update new version
            UpdateChecker.getInstance(this).checkUpdate(this, false);
        }
        // Step counting is only started here for an account that is already logged in; later
        // logins arrive through onLoginChanged.
        if (AccountManager.getInstance(getApplicationContext()).isLoggedIn()) {//已经登陆
            //  检查lcv sdk 状态
            AccountManager.getInstance(getApplicationContext()).startLcvFlow(this, AccountManager.getInstance(getApplicationContext()).getAccessToken());

            startStepCounting();
        }

        // From here, FlagParam events posted by AccountManager on login and logout reach
        // onLoginChanged on the main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChanged(FlagParam param) {
        if (param.getEnabled()) {
            startStepCounting();
        } else {
            StepCounter.getInstance(getApplicationContext()).stop();
        }
    }

    /**
     * Login is checked again because this is also reached from events. The pending steps are
     * uploaded even when the "step_service_switch" setting (default true) is off. Only when the
     * switch is on is the listener attached and the counter started.
     */
    private void startStepCounting() {
        if (!AccountManager.getInstance(getApplicationContext()).isLoggedIn()) {
            return;
        }
        StepUploader.uploadSteps(getApplicationContext());
        if (!SettingsPreferences.getInstance(this).getBoolean("step_service_switch", true)) {
            return;
        }

        StepCounter counter = StepCounter.getInstance(getApplicationContext());

        counter.addListener(stepListener);
        counter.start(getApplicationContext());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }


    /**
     * Three func values are handled: "exchange_record" routes to the exchange record page with the
     * "exchange_month" extra appended, "updatenotice" runs a forced update check (true), and
     * "router" routes the "scheme" extra. Any other value does nothing but still counts as
     * handled.
     */
    private boolean handleIntent(Intent intent) {
        String func = intent.getStringExtra("func");
        if (TextUtils.equals(func, "exchange_record")) {
            String month = intent.getStringExtra("exchange_month");
            Router.getInstance().
                    route(getApplicationContext(), "router://xexplorer/asset/exchangerecord?exchange_month=" + month);

        } else if (TextUtils.equals(func, "updatenotice")) {
            //update new version
            UpdateChecker.getInstance(this).checkUpdate(this, true);

        } else if (TextUtils.equals(func, "router")) {
            Router.getInstance().route(this, intent.getStringExtra("scheme"));
        }
        return !TextUtils.isEmpty(func);
    }

    /**
     * All fragments are added hidden in one transaction. The listener is attached before any tab
     * exists, so adding the first tab makes TabLayout select it and run onTabSelected with
     * position 0. At that moment getTabCount() is 1, so only the home fragment is shown and its
     * icon set.
     */
    private void setupTabs() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (TabItem tabItem : tabItems) {
            transaction.add(R.id.home_container, tabItem.fragment).hide(tabItem.fragment);
        }
        transaction.commit();

        tabLayout = findViewById(R.id.bottom_tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The loop is bounded by the tabs added so far, not by the array length. Each pass
                // sets both fragment visibility and the selected or normal icon for one tab.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabItem tabItem = tabItems[i];
                    Fragment fragment = tabItem.fragment;
                    if (i == tab.getPosition()) {
                        transaction.show(fragment);
                        //fragment可见
                    } else {
                        transaction.hide(fragment);
                        // fragHide
                    }

                    View v = tabLayout.getTabAt(i).getCustomView();
                    ImageView image = v.findViewById(R.id.tab_content_image);
                    if (i == tab.getPosition()) {
                        image.setImageResource(tabItems[i].selectedIconRes);
                    } else {
                        image.setImageResource(tabItems[i].iconRes);
                    }
                }
                transaction.commit();

                // This also fires for the automatic first selection, so "home_bar_click" is logged
                // once at startup.
                if (tab.getPosition() == 0) {
                    // 点击home tab展现
                    EventLogger.getInstance(getApplicationContext()).logEvent("home_bar_click");
                } else if (tab.getPosition() == 1) {
                    // 点击mine tab 展现
                    EventLogger.getInstance(getApplicationContext()).logEvent("my_bar_click");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for (TabItem tabItem : tabItems) {
            // The view is inflated with no parent because TabLayout attaches it through
            // setCustomView.
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_main_tab, null);

            ImageView image = v.findViewById(R.id.tab_content_image);
            image.setImageResource(tabItem.iconRes);
            TextView text = v.findViewById(R.id.tab_content_text);
            text.setText(tabItem.title);

            tabLayout.addTab(tabLayout.newTab().setCustomView(v));
        }
    }


    @Override
    public void onBackPressed() {
        // A press more than 2500 ms after the last toast shows the toast again and resets the
        // time. Example: presses at t and t+2000 exit (2000 ≤ 2500). Presses at t and t+3000 show
        // the toast twice.
        if (System.currentTimeMillis() - lastBackPressTime > 2500) {
            ToastUtils.showToast(this, R.string.exit_toast);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Only this activity's listener is removed and the counter keeps running. In this code the
        // counter is stopped only by onLoginChanged on logout.
        EventBus.getDefault().unregister(this);
        UpdateChecker.getInstance(this).release();
        StepCounter.getInstance(this).removeListener(stepListener);
        super.onDestroy();
    }

    /**
     * Title and icon resources are fixed at construction. The fragment is assigned afterwards in
     * onCreate.
     */
    private class TabItem {
        String title;
        int iconRes;
        int selectedIconRes;
        Fragment fragment;

        public TabItem(String title, int iconRes, int selectedIconRes, Fragment fragment) {
            this.title = title;
            this.iconRes = iconRes;
            this.selectedIconRes = selectedIconRes;
            this.fragment = fragment;
        }
    }
}
