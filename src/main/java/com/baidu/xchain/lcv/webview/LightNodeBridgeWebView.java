/*
 * Exposes wallet operations to a web page through a JS bridge. attachActivity stores the activity
 * and registers four named handlers: setNodes, getBalance, invokeTransaction and queryTransation.
 * Each handler is a RequestListener that receives the Gson-parsed request and forwards it to one
 * WalletManager built with the subclass's getBduss(). setNodes answers right away with
 * respondSuccess or respondError. The other handlers take forCurrentRequest() before calling
 * WalletManager, so its callback answers the request that started it. attachActivity must be
 * called before the page uses any handler. Each call builds a new WalletManager and registers the
 * handlers again.
 */
package com.baidu.xchain.lcv.webview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.baidu.xchain.lcv.WalletManager;
import com.baidu.xchain.lcv.callback.StatusCallback;
import com.baidu.xchain.lcv.callback.StringCallback;
import com.baidu.xchain.lcv.callback.TransactionCallback;
import com.baidu.xchain.lcv.model.Status;
import com.baidu.xchain.lcv.util.StringUtils;
import com.baidu.xchain.lcv.webview.data.InvokeTransactionRequest;
import com.baidu.xchain.lcv.webview.data.PageData;
import com.baidu.xchain.lcv.webview.data.PageMeta;
import com.baidu.xchain.lcv.webview.data.PageRef;
import com.baidu.xchain.lcv.webview.data.UrlHolder;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import java.util.List;

public abstract class LightNodeBridgeWebView extends BridgeWebView {

    /**
     * This field stays null until attachActivity runs. It is passed to the balance and transfer
     * calls.
     */
    Activity activity;

    public LightNodeBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LightNodeBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LightNodeBridgeWebView(Context context) {
        super(context);
    }
    
    public void attachActivity(Activity activity) {
        this.activity = activity;
        // registerHandlers calls getBduss() at this point, so the subclass must be able to return
        // it when attachActivity runs.
        registerHandlers();
    }

    /**
     * 子类实现该方法，获取用户 BDUSS
     */
    public abstract String getBduss();

    private void registerHandlers() {
        // One WalletManager is shared by all four handlers through capture in their anonymous
        // classes.
        final WalletManager walletManager = new WalletManager(getContext(), getBduss());

        // 默认处理器
        setDefaultHandler(new DefaultHandler());

        /**
         * 设置节点
         */
        registerHandler("setNodes", new RequestListener<PageRef>() {
            @Override
            public void onRequest(PageRef request) {
                setNodes(request);
            }

            void setNodes(PageRef ref) {
                // The url field carries a comma-separated node list, so "a,b" becomes [a, b].
                // Empty pieces are dropped, so ",," gives an empty list and the page gets code -1.
                List<String> nodes = StringUtils.split(ref.getUrl(), ",");
                if (nodes != null && !nodes.isEmpty()) {
                    walletManager.updateWalletData(nodes);
                    // This reply is synchronous, so it uses the responder stored for this same
                    // request.
                    respondSuccess();
                } else {
                    respondError(-1, "nodes is empty!");
                }
            }
        });

        /**
         * 获取余额
         */
        registerHandler("getBalance", new RequestListener<PageData>() {
            @Override
            public void onRequest(PageData data) {
                getBalance(data);
            }

            void getBalance(PageData data) {
                // data.url carries the comma-separated chain names to query.
                List<String> names = StringUtils.split(data.url, ",");
                if (names.isEmpty()) {
                    respondError(-1, "bcnames is empty");
                    return;
                }

                // The listener is captured before the asynchronous call. If another getBalance
                // request arrives first, it replaces this listener's responder, but the reply
                // still reaches the page call that asked.
                final RequestListener requestListener = forCurrentRequest();
                walletManager.queryBalance(activity, names, new StringCallback() {
                    @Override
                    public void onSuccess(String balance) {
                        // The balance string goes through respondWithData's String branch, so it
                        // is parsed as JSON before it is sent back.
                        requestListener.respondWithData(balance);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        requestListener.respondError(code, msg);
                    }
                });
            }
        });

        /**
         * 转账
         */
        registerHandler("invokeTransaction", new RequestListener<InvokeTransactionRequest>() {
            @Override
            public void onRequest(InvokeTransactionRequest request) {
                invokeTransaction(request);
            }

            void invokeTransaction(InvokeTransactionRequest request) {
                final RequestListener requestListener = forCurrentRequest();
                // Error, fail and timeout are all sent the same way, so the page tells them apart
                // only by code and msg.
                walletManager.transfer(activity, request.getBcname(), request.getTo(), request.getAmount(), request.getFee(), request.getDesc(), new TransactionCallback() {
                    @Override
                    public void onSuccess(String hash) {
                        // Wrapping the hash in UrlHolder keeps it out of respondWithData's String
                        // branch, which would otherwise parse the hash as JSON.
                        requestListener.respondWithData(new UrlHolder(hash));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        requestListener.respondError(code, msg);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        requestListener.respondError(code, msg);
                    }

                    @Override
                    public void onTimeout(int code, String msg) {
                        requestListener.respondError(code, msg);
                    }
                });
            }
        });

        /**
         * 查询交易
         */
        registerHandler("queryTransation", new RequestListener<PageMeta>() {
            @Override
            public void onRequest(PageMeta request) {
                queryTransaction(request);
            }

            void queryTransaction(PageMeta request) {
                final RequestListener requestListener = forCurrentRequest();
                // The request's url and title fields carry the two query arguments, passed in that
                // order.
                walletManager.queryTransaction(request.getUrl(), request.getTitle(), new StatusCallback() {
                    @Override
                    public void onSuccess(Status status) {
                        // The Status object is serialized by Gson, so the page receives its status
                        // field as data.
                        requestListener.respondWithData(status);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        requestListener.respondError(code, msg);
                    }
                });
            }
        });
    }
}
