/*
 * Sets up app-wide services once at process start, before any activity runs. It registers an image
 * action with Prometheus and configures the card framework with the container and card factories
 * plus eleven margin keys (0 to 10), each mapped to a divider drawable. It then adds the app route
 * handler to the Router and creates the read-news helper. Each call goes through a singleton, so
 * later code reads the same configured instances.
 */
package com.baidu.xchain;

import android.app.Application;

import com.baidu.android.cf.CardFramework;
import com.baidu.android.prometheus.Prometheus;
import com.baidu.xchain.card.CardFactory;
import com.baidu.xchain.container.ContainerFactory;
import com.baidu.xchain.image.GlideImageLoader;
import com.baidu.xchain.information.InformationReadedHelper;
import com.baidu.xchain.router.AppRouteHandler;
import com.baidu.xchain.router.Router;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Prometheus is given the GlideImageLoader class, not an instance, under the "image"
        // action, so it creates the loader itself when that action is used.
        Prometheus.getInstance().init(getApplicationContext()).registerAction("image", GlideImageLoader.class);
        // The margin keys are the integer values that card templates give for spacing. Keys 9 and
        // 10 come after 8, so key order does not follow the divider sizes in the drawable names: 9
        // uses the 10dp drawable and 8 the 32dp one.
        CardFramework.getInstance().
                // 配置appcontext
                        init(getApplicationContext()).
                // 注册容器类组件工厂
                        registerFactory(new ContainerFactory()).
                // 注册卡片类组件工厂
                        registerFactory(new CardFactory()).
                // 配置value为0的margin的drawable资源
                        setMarginDrawable(0, R.drawable.recyclerview_divider_none).
                // 配置value为1的margin的drawable资源
                        setMarginDrawable(1, R.drawable.recyclerview_divider_f1f1f1_5dp).
                // 配置value为2的margin的drawable资源
                        setMarginDrawable(2, R.drawable.recyclerview_divider_trans_5dp).
                // 配置value为3的margin的drawable资源
                        setMarginDrawable(3, R.drawable.recyclerview_divider_trans_8dp).
                // 配置value为4的margin的drawable资源
                        setMarginDrawable(4, R.drawable.recyclerview_divider_trans_11dp).
                // 配置value为5的margin的drawable资源
                        setMarginDrawable(5, R.drawable.recyclerview_divider_trans_16dp).
                // 配置value为6的margin的drawable资源
                        setMarginDrawable(6, R.drawable.recyclerview_divider_trans_20dp).
                // 配置value为7的margin的drawable资源
                        setMarginDrawable(7, R.drawable.recyclerview_divider_trans_24dp).
                // 配置value为8的margin的drawable资源
                        setMarginDrawable(8, R.drawable.recyclerview_divider_trans_32dp).
                // 配置value为9的margin的drawable资源
                        setMarginDrawable(9, R.drawable.recyclerview_divider_trans_10dp).
                // 配置value为10的margin的drawable资源
                        setMarginDrawable(10, R.drawable.recyclerview_divider_trans_15dp);


        //应用打开方式统一进行入口管理
        Router.getInstance().addHandler(new AppRouteHandler());

        // Made at start, so its asynchronous load of the read news ends before the feed binds.
        InformationReadedHelper.getInstance(getApplicationContext());


    }
}
