/*
 * Shows contact information fetched from the "AboutUs" endpoint. onCreateView starts the request
 * behind a loading widget that can retry. onSuccess then adds one row per key/value entry, plus a
 * code image with its caption. Tapping a value opens it in the app's web view when it is an
 * http(s) link, or in an email chooser when it ends with a fixed mail domain. Long-pressing the
 * image saves it to the gallery; when storage permission is missing, the save waits in
 * pendingSaveAction until onRequestPermissionsResult runs it.
 */
package com.baidu.xchain.container;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.cf.request.RequestCallback;
import com.baidu.android.cf.card.base.recyclerview.Retryable;
import com.baidu.android.cf.container.component.BaseContainerComponent;
import com.baidu.xchain.R;
import com.baidu.xchain.config.DefaultConfigURL;
import com.baidu.xchain.module.ContactInfo;
import com.baidu.xchain.requester.ObjectRequest;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.utils.NetworkUtils;
import com.baidu.xchain.utils.ToastUtils;
import com.baidu.xchain.view.LoadingAndFailWidget;
import com.baidu.xchain.view.NetImageView;

import java.util.List;

public class ContactUsContainer extends BaseContainerComponent implements RequestCallback<ContactInfo>{

    private LoadingAndFailWidget loadingView;
    private LinearLayout itemsLayout;
    private NetImageView codePic;
    private TextView codePicNotice;
    private ObjectRequest requester;
    private LayoutInflater inflater;
    /**
     * Holds the save step while the storage permission prompt is open; it runs either directly in
     * saveCodePic or later from onRequestPermissionsResult.
     */
    private Runnable pendingSaveAction;

    @Override
    protected int getLayoutId() {
        return R.layout.contact_us_container_layout;
    }

    @Override
    public View onCreateView(View contentView, Bundle savedInstanceState) {
        itemsLayout = (LinearLayout)contentView.findViewById(R.id.items_layout);
        codePic = (NetImageView)contentView.findViewById(R.id.codepic);
        codePicNotice = (TextView)contentView.findViewById(R.id.codepicnotice);

        loadingView = (LoadingAndFailWidget)contentView.findViewById(R.id.loadingview);
        // The request is built once and reused by the retry handler, so each retry repeats the
        // same URL and callback.
        requester = new ObjectRequest(getContext(),
                DefaultConfigURL.getInstance(getContext()).getUrl("AboutUs"), this);
        loadingView.onRequest();
        requester.execute();
        loadingView.setRetryable(new Retryable() {
            @Override
            public void retry() {
                loadingView.onRequest();
                requester.execute();
            }
        });
        // showItems inflates rows with this inflater, so results must be delivered after
        // onCreateView returns.
        inflater = LayoutInflater.from(getContext());
        return contentView;
    }

    @Override
    public void onFailure() {
        // Shows the failure state; the retry handler set in onCreateView re-sends the same
        // request.
        loadingView.onFailed(0);

    }

    @Override
    public void onSuccess(boolean hasNextPage, ContactInfo contactInfo) {
        // The loading state is cleared even when the body is null, which leaves the page empty.
        loadingView.onSuccess();
        if (contactInfo == null){
            return;
        } else {
            showItems(contactInfo.getList());
            showCodePic(contactInfo.getWechat());
        }
    }
    private void showCodePic(final ContactInfo.PicEntry entry){
        if (entry == null)
            return;
        // default_icon is the placeholder image passed to loadImage.
        codePic.loadImage(entry.getCodeimg(), R.drawable.default_icon);
        codePicNotice.setText(entry.getContext());
        codePic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveCodePic(codePic);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }
    private void showItems(List<ContactInfo.ItemEntry> items){
        if (items == null){
            return;
        } else {
            for (final ContactInfo.ItemEntry item : items){
                View root = inflater.inflate(R.layout.contact_us_container_item_layout,itemsLayout,false);
                // The row is attached before it is filled; the text set afterwards still shows
                // because the views belong to the attached row.
                itemsLayout.addView(root);
                TextView lab = (TextView)root.findViewById(R.id.lab);
                TextView content = (TextView)root.findViewById(R.id.content);
                lab.setText(item.getKey());
                content.setText(item.getValue());
                content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // This local shadows the TextView named content; it is the entry's raw value, read
                // at click time.
                String content = item.getValue();
                if (content == null){
                    return;
                } else {
                    String trimedContent = content.trim();
                    if (TextUtils.isEmpty(trimedContent)){
                        return;
                    } else if (trimedContent.startsWith("http://")||trimedContent.startsWith("https://")){
                        // The target URL and the title are encoded so their own "&" and "?" stay
                        // inside their parameters.
                        Router.getInstance().route(getContext(),
                                "router://xexplorer/common/webview?url="
                                        + NetworkUtils.urlEncode(trimedContent)
                                        + "&hastitlebar=true"
                                        + "&title=" + NetworkUtils.urlEncode(item.getKey()));
                    } else if (trimedContent.endsWith("@company.example")) {
                        try {
                            // A mailto URI with ACTION_SENDTO targets email apps, and the subject
                            // is prefilled with "意见反馈".
                            Uri uri = Uri.parse("mailto:" + trimedContent);
                            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                            intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                            mActivity.startActivity(Intent.createChooser(intent, "请选择"));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        }}
    }
    private void saveCodePic(final ImageView imageView){
        pendingSaveAction = new Runnable() {
            @Override
            public void run() {
            // Assumes a BitmapDrawable; a null bitmap is reported as a failed save.
            BitmapDrawable bd = (BitmapDrawable)imageView.getDrawable();
            Bitmap bitmap = bd.getBitmap();
            boolean result = false;
            if(bitmap != null){
            result = NetworkUtils.saveBitmapToGallery(getContext(),bitmap);
            }
            ToastUtils.showToast(getContext(), result ? R.string.save_succeed : R.string.save_failed);
            }
        };
        // When the permission is already granted, the save runs at once and the pending action is
        // cleared; otherwise the prompt is shown and the action waits for the result callback.
        int hasPermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(hasPermission == PackageManager.PERMISSION_DENIED){
            // Request code 0 is the value onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(mActivity, new String []{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }else {
            pendingSaveAction.run();
            pendingSaveAction = null;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The try block covers empty permission or result arrays, which Android delivers when the
        // request is cancelled; indexing [0] would otherwise throw.
        try{
        if (requestCode == 0 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])&&
            grantResults[0] == PackageManager.PERMISSION_GRANTED){
        // Runs only when the first permission is the storage one and it was granted.
        if (pendingSaveAction != null){
        pendingSaveAction.run();
        }
        }
        }catch (Exception e){
        e.printStackTrace();
         }
        }
}
