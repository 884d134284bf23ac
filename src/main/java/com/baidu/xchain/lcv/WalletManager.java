/*
 * Wraps the native Mobile_api wallet calls for one account name, keeping its files in an "xchain"
 * folder under app-private storage and moving in any files from the same folder on external
 * storage. Each operation runs the blocking native call on a thread pool, parses the JSON with
 * Result.parse, and posts the callback through mainHandler. queryBalance and transfer first go
 * through createAccount to get the account address; that step may show a set-password dialog, and
 * transfer also shows a payment-password dialog. walletData stays null until updateWalletData
 * receives a non-empty list, and each chain query passes it unchanged.
 */
package com.baidu.xchain.lcv;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.baidu.xchain.lcv.callback.AccountCallback;
import com.baidu.xchain.lcv.callback.StatusCallback;
import com.baidu.xchain.lcv.callback.StringCallback;
import com.baidu.xchain.lcv.callback.TransactionCallback;
import com.baidu.xchain.lcv.model.Account;
import com.baidu.xchain.lcv.model.Result;
import com.baidu.xchain.lcv.model.Status;
import com.baidu.xchain.lcv.dialog.InputPwdDialog;
import com.baidu.xchain.lcv.dialog.SetPwdDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobile_api.Mobile_api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区块链钱包功能
 */
public class WalletManager {
    private Context appContext;
    private String accountName;
    private String storageDir;
    private static int requestCounter = 1;

    /**
     * A cached pool, so tasks from different calls can run at the same time on separate threads.
     */
    ExecutorService executor;
    String walletData = null;
    /**
     * new Handler() binds to the looper of the thread running the constructor, so callbacks arrive
     * on that thread, such as the UI thread. A thread without a looper makes construction throw.
     */
    Handler mainHandler =  new Handler();

    /**
     * Creating the folder and moving legacy files both happen on the calling thread before the
     * executor exists.
     */
    public WalletManager(Context context, String accountName) {
        appContext = context.getApplicationContext();
        File rootDir = new File(appContext.getFilesDir(), "xchain");
        if (!rootDir.isDirectory()) {
            rootDir.mkdirs();
        }
        moveLegacyFiles(new File(Environment.getExternalStorageDirectory(), "xchain"), rootDir);
        // storageDir keeps a trailing slash and is passed as is to the native account and password
        // calls.
        this.storageDir = rootDir.getAbsolutePath() + "/";
        executor = Executors.newCachedThreadPool();
        this.accountName = accountName;
    }

    /**
     * Recursively copies each file from the old folder into the new one when no file of that name
     * exists yet, then deletes the source. Subfolders are created and descended into first.
     */
    private static void moveLegacyFiles(File from, File to) {
        File[] files = from.listFiles();
        // listFiles returns null when the folder is missing or is not a directory, so nothing is
        // moved.
        if (files == null) {
            return;
        }
        for (File file : files) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                target.mkdirs();
                moveLegacyFiles(file, target);
            } else if (!target.exists()) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = new FileInputStream(file);
                    out = new FileOutputStream(target);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    // A failed copy removes the partial target, and continue skips deleting the
                    // source, so the file stays for the next construction to retry. The finally
                    // block still closes both streams.
                    target.delete();
                    continue;
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
            // Reached after a good copy or when the target already existed; in the second case the
            // source is dropped without comparing contents.
            file.delete();
        }
        // File.delete removes only an empty directory, so a folder still holding failed copies
        // stays.
        from.delete();
    }

    /**
     * 记录钱包数据，取列表第一项。
     */
    public void updateWalletData(List<String> data) {
        // A null or empty list leaves the previous walletData in place.
        if (data != null && !data.isEmpty()) {
            walletData = data.get(0);
        }
    }

    /**
     * 查询余额。
     */
    public void queryBalance(final Activity activity, final List<String> bcNames, final StringCallback callback) {
        // Checked before the account lookup, so an empty list never opens a password dialog.
        if (bcNames == null || bcNames.isEmpty()) {
            callback.onError(-1, "bcnames empty");
            return;
        }

        createAccount(activity, new AccountCallback() {
            @Override
            public void onSuccess(final Account account) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Example: ["a","b"] becomes "a,b" and goes to getBalance; ["a"] stays "a"
                        // and goes to getBalanceForSpecificChain.
                        boolean doCombine = bcNames.size() > 1;
                        String chains = null;
                        if (doCombine) {
                            StringBuilder builder = new StringBuilder();
                            for (String name : bcNames) {
                                if (builder.length() > 0) {
                                    builder.append(",");
                                }
                                builder.append(name);
                            }
                            chains = builder.toString();
                        } else {
                            chains = bcNames.get(0);
                        }

                        String resultJson = null;
                        if (doCombine) {
                            resultJson = Mobile_api.getBalance(walletData, chains, account.getAddress());
                        } else {
                            resultJson = Mobile_api.getBalanceForSpecificChain(walletData, chains, account.getAddress());
                        }

                        final Result result = Result.parse(resultJson);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Code 0 delivers the data object as a JSON string; any other code
                                // goes to onError with the result's code and message.
                                if (result.getCode() == 0) {
                                    callback.onSuccess(result.getData().toString());
                                } else {
                                    callback.onError(result.getCode(), result.getMsg());
                                }
                            }
                        });
                    }
                });
            }

            // All three account failure kinds turn into onError here, while transfer keeps them
            // separate.
            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onTimeout(int code, String msg) {
                callback.onError(code, msg);
            }
        });

    }

    /**
     * 接口转账。
     * @param bcName 区块链名字
     * @param toAddress 转入方地址
     */
    public void transfer(final Activity activity, final String bcName, final String toAddress, final int amount, final int fee, final String remark, final TransactionCallback callback) {
        // 先获取账户，得到地址
        createAccount(activity, new AccountCallback() {
            @Override
            public void onSuccess(final Account account) {
                // 弹框输入支付密码
                InputPwdDialog inputPwdDialog = new InputPwdDialog(activity, account.getAddress());
                inputPwdDialog.setListener(new InputPwdDialog.InputPwdListener() {

                    // Set by validate and read later by the signing task, so onSuccess uses the
                    // key from the last validate call.
                    String privateKey = null;
                    @Override
                    public boolean validate(String pwd) {
                        try {
                            // The decrypted key is parsed as JSON only to test the password: a
                            // wrong password yields text that is not JSON or throws, and validate
                            // returns false.
                            privateKey = Mobile_api.getBinaryEcdsaPrivateKeyFromString(account.getJsonEncryptedPrivateKey(), pwd);
                            new JSONObject(privateKey);
                            return true;
                        } catch (JSONException e) {
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }

                    @Override
                    public void onSuccess() {

                        // 签名转账
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // amount and fee are sent to the native call as decimal strings.
                                String resultJson = Mobile_api.transfer(walletData, bcName, account.getAddress(), privateKey, toAddress, amount+"", fee+"", remark);

                                if (DebugConfig.debugEnabled) {
                                    Log.i("TAG", "resultJson:" + resultJson);
                                }
                                final Result result = Result.parse(resultJson);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (result.getCode() == 0) {
                                            // A success without a data object passes an empty
                                            // txid.
                                            String txid = result.getData() != null? result.getData().optString("txid") : "";
                                            callback.onSuccess(txid);
                                        } else {
                                            // Every non-zero transfer result is reported through
                                            // onTimeout, not onError.
                                            callback.onTimeout(result.getCode(), result.getMsg());
                                        }
                                        System.out.println(result);
                                    }
                                });

                            }
                        });

                    }

                    @Override
                    public void onCancel() {
                        // Closing the password dialog reports code -1 through onTimeout.
                        callback.onTimeout(-1, "用户未输入支付密码，取消操作");
                    }
                });

                inputPwdDialog.show();
            }

            // Unlike queryBalance, each account failure kind goes to the matching callback method.
            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }

            @Override
            public void onTimeout(int code, String msg) {
                callback.onTimeout(code, msg);
            }
        });
    }

    /**
     * 查询交易。
     * @param bcName 区块链名字
     * @param txId 交易ID
     */
    public void queryTransaction(final String bcName, final String txId, final StatusCallback callback) {
        // Needs no account or dialog, only walletData and the chain name.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String resultJson = Mobile_api.queryTx(walletData, bcName, txId);
                final Result result = Result.parse(resultJson);
                if (result.getCode() == 0) {
                    // Status is parsed on the worker thread; only the callback runs on the handler
                    // thread.
                    final Status status = Status.fromJson(result.getData());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(status);
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(result.getCode(), result.getMsg());
                        }
                    });
                }


            }
        });

    }


    /**
     * 清理缓存。
     */
    public void clearCache() {
        // 清除账户目录
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // 删除文件
                File storageDirectory = new File(storageDir);
                File[] files = storageDirectory.listFiles();
                for (File file : files) {
                    file.delete();
                }
                storageDirectory.delete();
            }
        });
    }


    /**
     * 获取账户。
     */
    public void createAccount(final Activity activity, final AccountCallback callback) {

        // Fetches or creates the account on the worker, then decides on the handler thread whether
        // a password must be set first.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String jsonData = Mobile_api.getAccountForAndroid(storageDir, accountName);
                final Result result = Result.parse(jsonData);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 101009：需要先设置支付密码
                        if (result.getCode() == 101009) {
                            promptSetPassword(activity, result, accountName, callback);
                        } else {
                            handleResult(result, callback);
                        }
                    }
                });
            }
        });

    }

    /**
     * On confirm, sets the password in the background and sends the new result through
     * handleResult. On cancel, the original 101009 result is reported via onTimeout.
     */
    private void promptSetPassword(Activity activity, final Result result, final String accountName, final AccountCallback callback) {
        SetPwdDialog dialog = new SetPwdDialog(activity);
        dialog.setListener(new SetPwdDialog.SetPwdListener() {
            @Override
            public void onConfirm(final String key) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The result declared here shadows the parameter, so handleResult sees the
                        // password call's outcome.
                        final String jsonData = Mobile_api.setPwdForAccount(storageDir, accountName, key);
                        final Result result = Result.parse(jsonData);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleResult(result, callback);
                            }
                        });
                    }
                });
            }

            @Override
            public void onCancel() {
                callback.onTimeout(result.getCode(), result.getMsg());
            }
        });

        dialog.show();
    }

    /**
     * Routes a parsed result: code 0 builds an Account from the data; 101012 goes to onError,
     * 101008 to onFail, and any other code, including unknown ones, to onTimeout.
     */
    private void handleResult(Result result, AccountCallback callback) {
        int resultCode = result.getCode();
        if (resultCode == 0) {
            callback.onSuccess(Account.fromJson(result.getData()));
        } else if (resultCode == 101012) {
            callback.onError(resultCode, result.getMsg());
        } else if (resultCode == 101008) {
            callback.onFail(result.getCode(), result.getMsg());
        } else {
            callback.onTimeout(result.getCode(), result.getMsg());
        }
    }
}
