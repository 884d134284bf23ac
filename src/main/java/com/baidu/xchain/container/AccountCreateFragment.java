/*
 * Runs the wallet-account creation screen: the user picks a security grade, must tick the
 * agreement box, then presses create, which sends a registration request and, on success, replaces
 * the form with the new address and mnemonic. onCreateView binds every view and sets this class as
 * the click listener, so onClick and showCreatedAccount depend on it having run first. Three
 * fields carry state between clicks: useLongMnemonic (grade), agreed (agreement box) and
 * registered (whether creation already succeeded). After success the same create button closes the
 * hosting activity instead of registering again.
 */
package com.baidu.xchain.container;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.cf.request.RequestCallback;
import com.baidu.android.cf.container.component.BaseContainerComponent;
import com.baidu.xchain.R;
import com.baidu.xchain.account.AccountManager;
import com.baidu.xchain.config.DefaultConfigURL;
import com.baidu.xchain.module.XchainAccountCreateInfo;
import com.baidu.xchain.params.TextParam;
import com.baidu.xchain.requester.ObjectRequest;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.utils.AppInfoUtils;
import com.baidu.xchain.utils.EventLogger;
import com.baidu.xchain.utils.LogUtils;
import com.baidu.xchain.utils.NetworkUtils;
import com.baidu.xchain.utils.SettingsPreferences;
import com.baidu.xchain.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class AccountCreateFragment extends BaseContainerComponent implements View.OnClickListener {
    /**
     * Selected security grade; true sends grade "3" and shows the 24-word label, false sends "1"
     * and the 12-word label. It starts true, so grade "3" is sent unless the weak button is
     * tapped.
     */
    private boolean useLongMnemonic = true;
    /**
     * Flipped on each tap of the agreement row; the create button does nothing but show a toast
     * while it is false.
     */
    private boolean agreed;
    /**
     * Set only by showCreatedAccount; once true, the create button finishes the activity rather
     * than sending another request.
     */
    private boolean registered;

    private Button createButton;
    private TextView weakButton;
    private TextView strongButton;
    private TextView userAgreementLink;
    private ImageView helpWordView;
    private View agreeIcon;
    private View agreeLayout;
    private View gradeLayout;
    private View checkGridNotice;
    private TextView gradeCheckedText;
    private TextView regSucceedText;
    private TextView accountAddressText;
    private View userProlLayout;
    private TextView wordsText;

    @Override
    protected int getLayoutId() {
        return R.layout.xchain_acc_register_container_layout;
    }

    @Override
    public View onCreateView(View view, Bundle savedInstanceState) {
        userAgreementLink = (TextView) view.findViewById(R.id.userprol);
        weakButton = (TextView) view.findViewById(R.id.weakbtn);
        strongButton = (TextView) view.findViewById(R.id.strongbtn);
        createButton = (Button) view.findViewById(R.id.createbtn);
        helpWordView = (ImageView) view.findViewById(R.id.helpword);
        gradeLayout = view.findViewById(R.id.gradelayout);
        gradeCheckedText = (TextView) view.findViewById(R.id.gradechecked);
        wordsText = (TextView) view.findViewById(R.id.words);
        checkGridNotice = view.findViewById(R.id.checkgridenotice);
        regSucceedText = (TextView) view.findViewById(R.id.regsucceed);
        accountAddressText = (TextView) view.findViewById(R.id.accaddress);
        agreeIcon = view.findViewById(R.id.agreeprol);
        agreeLayout = view.findViewById(R.id.agreeprollayout);
        userProlLayout = view.findViewById(R.id.userprolayout);

        helpWordView.setOnClickListener(this);
        weakButton.setOnClickListener(this);
        strongButton.setOnClickListener(this);
        //用户协议加下划线
        userAgreementLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userAgreementLink.setOnClickListener(this);
        createButton.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        //统计打开创建钱包页面
        EventLogger.getInstance(getContext()).logEvent("found_blockchain_show");
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.helpword:
                //帮助
                String url = "router://xexplorer/common/webview?title=%e5%8a%a9%e8%ae%b0%e8%af%8d&hastitlebar=true&url=https%3a%2f%2fwallet-portal.example%2fxexplorer%2fapi%2fendserver%3faction%3dhelpwords%26ver%3D" +
                        AppInfoUtils.getVersionCode(getContext()) + "%26platform_type%3Dandroid";
                // A route stored under "help_word_scheme" in settings takes priority; the built-in
                // url, which embeds the app version code, is only the fallback.
                Router.getInstance().route(getActivity(), SettingsPreferences.getInstance(getContext()).getString("help_word_scheme", url));
                break;
            case R.id.weakbtn:
                //选择低安全等级
                useLongMnemonic = false;
                weakButton.setBackgroundResource(R.drawable.round_checked_bg);
                weakButton.setTextColor(getContext().getResources().getColor(R.color.white));
                strongButton.setBackgroundResource(R.drawable.round_uncheck_bg);
                strongButton.setTextColor(getContext().getResources().getColor(R.color.black333333));
                break;
            case R.id.strongbtn:
                //选择高安全等级
                useLongMnemonic = true;
                weakButton.setBackgroundResource(R.drawable.round_uncheck_bg);
                weakButton.setTextColor(getContext().getResources().getColor(R.color.black333333));
                strongButton.setBackgroundResource(R.drawable.round_checked_bg);
                strongButton.setTextColor(getContext().getResources().getColor(R.color.white));
                break;
            case R.id.userprol:
                String userProlUrl = "router://xexplorer/common/webview?title=%e7%94%a8%e6%88%b7%e5%8d%8f%e8%ae%ae&hastitlebar=true&url=https%3a%2f%2fwallet-portal.example%2fxexplorer%2fapi%2fendserver%3faction%3duserprotocol%26ver%3D" +
                        AppInfoUtils.getVersionCode(getContext()) + "%26platform_type%3Dandroid";
                // Same override pattern as the help route, using the "user_prol" setting.
                Router.getInstance().route(getActivity(), SettingsPreferences.getInstance(getContext()).getString("user_prol", userProlUrl));
                break;
            case R.id.agreeprollayout:
                //同意协议
                agreed = !agreed;
                agreeIcon.setBackgroundResource(agreed ? R.drawable.prol_checked : R.drawable.prol_uncheck);
                break;
            case R.id.createbtn:
                //创建区块链钱包账号
                if (!agreed) {
                    ToastUtils.showToast(getContext(), R.string.xchain_acc_create_toagreedprol);
                    return;
                }
                // mActivity comes from the base component; a press after a successful registration
                // only closes it.
                if (registered) {
                    mActivity.finish();
                } else {
                    //统计点击创建钱包
                    EventLogger.getInstance(getContext()).logEvent("found_blockchain_click");
                    registerAccount();
                }
                break;
        }
    }

    /**
     * Posts the registration to the URL configured under "xchainAccRegister" with grade, language
     * and fParam parameters, and reacts to the parsed XchainAccountCreateInfo in the callback.
     */
    private void registerAccount() {
        String url = DefaultConfigURL.getInstance(getContext()).getUrl("xchainAccRegister");
        // The callback runs after the request returns; a null result is handled as a failure.
        ObjectRequest request = new ObjectRequest(getContext(), url, new RequestCallback<XchainAccountCreateInfo>() {
            @Override
            public void onSuccess(boolean hasNextPage, XchainAccountCreateInfo result) {
                if (result == null) {
                    ToastUtils.showToast(getContext(), R.string.xchain_acc_create_reged_fail);
                    return;
                }
                LogUtils.logObject(this, "info:" + result);
                // An already-registered reply only shows a toast: registered stays false and the
                // form stays visible, so create can be pressed again.
                if (result.isHaveRegister()) {
                    ToastUtils.showToast(getContext(), R.string.xchain_acc_create_already_reged);
                } else {
                    //统计注册钱包成功
                    EventLogger.getInstance(getContext()).logEvent("blockchain_money_show");
                    // Posts the new address on the default EventBus for any subscriber, then
                    // records the current user name under "has_xchain_account" before updating the
                    // screen.
                    EventBus.getDefault().post(new TextParam(result.getAddress()));
                    SettingsPreferences.getInstance(getContext())
                            .putString("has_xchain_account", AccountManager.getInstance(getContext()).getUserName());
                    showCreatedAccount(result);
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.showToast(getContext(), R.string.xchain_acc_create_reged_fail);
            }
        });
        // Example: strong chosen in a Chinese locale gives security_grade=3 and language=1; weak
        // in any other locale gives 1 and 2. fParam is copied unchanged from the component's
        // bundle.
        request.addParam("security_grade", useLongMnemonic ? "3" : "1");
        request.addParam("language", NetworkUtils.isChineseLocale(getContext()) ? "1" : "2");
        request.addParam("fParam", mBundle.getString("fParam"));
        request.execute();
    }

    /**
     * Switches the screen to its success state: hides the agreement, grade picker and notice, and
     * shows the chosen grade label, address and mnemonic.
     */
    private void showCreatedAccount(XchainAccountCreateInfo info) {
        userProlLayout.setVisibility(View.INVISIBLE);
        gradeLayout.setVisibility(View.INVISIBLE);
        gradeCheckedText.setText(useLongMnemonic ? R.string.xchain_acc_create_word_24 : R.string.xchain_acc_create_word_12);
        gradeCheckedText.setVisibility(View.VISIBLE);
        checkGridNotice.setVisibility(View.INVISIBLE);
        regSucceedText.setVisibility(View.VISIBLE);
        accountAddressText.setVisibility(View.VISIBLE);
        // The address is inserted into the xchain_acc_create_address format string.
        accountAddressText.setText(String.format(getContext().getString(R.string.xchain_acc_create_address), info.getAddress()));
        wordsText.setVisibility(View.VISIBLE);
        String mnemonic = info.getMnemonic();
        // An empty or null mnemonic leaves wordsText visible with whatever text it already had.
        if (!TextUtils.isEmpty(mnemonic)) {
            wordsText.setText(mnemonic);
        }

        //区块链钱包注册成功
        registered = true;
        createButton.setText(R.string.xchain_acc_create_finish);
    }
}
