/*
 * Developer settings page. It lists candidate server addresses from the container's data, saves
 * the chosen one together with a pass-online flag to preferences, and then ends the process so
 * both apply on the next start. It also shows the current base URL and the pass uid. A debug
 * button opens any typed URL in the app's web view.
 */
package com.baidu.xchain.container;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.android.cf.container.component.BaseContainerComponent;
import com.baidu.passsdk.PassManager;
import com.baidu.xchain.R;
import com.baidu.xchain.config.BaseConfigURL;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.utils.SettingsPreferences;

import java.net.URLEncoder;

public class DevConfigContainer extends BaseContainerComponent {

    /**
     * Set by the spinner listener. It stays null until an item is selected, and save does nothing
     * while it is empty.
     */
    private String selectedUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.dev_config_container_layout;
    }

    @Override
    public View onCreateView(View contentView, Bundle savedInstanceState) {
        DevConfigInfo info = (DevConfigInfo)mInfo.getData();
        TextView lab = (TextView)contentView.findViewById(R.id.lab);
        lab.setText("ServiceUrl：" + BaseConfigURL.getServerAddress(getContext()));
        final Spinner spinner = (Spinner)contentView.findViewById(R.id.spinner);
        final CheckBox box = (CheckBox)contentView.findViewById(R.id.passonline);
        box.setChecked(SettingsPreferences.getInstance(getContext()).getBoolean("test_online_pass",false));
        String urls = info.getDevUrls();
        // devUrls arrives Base64-encoded; the decoded text is a list separated by "|", so "a|b"
        // would give two spinner entries.
        urls = new String(Base64.decode(urls,Base64.DEFAULT));
        final String [] urlGroup = urls.split("\\|");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, urlGroup);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes urlGroup directly, because the adapter was built from that
                // same array.
                DevConfigContainer.this.selectedUrl = urlGroup[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Button saveButton = (Button)contentView.findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(DevConfigContainer.this.selectedUrl)){
                    return;
                }
                SettingsPreferences.getInstance(getContext()).putString("test_server_address",DevConfigContainer.this.selectedUrl);
                SettingsPreferences.getInstance(getContext()).putBoolean("test_online_pass",box.isChecked());
                // Ending the process is needed because BaseConfigURL caches the base URL in a
                // static field; only a new process reads the saved "test_server_address".
                System.exit(0);
            }
        });
        TextView uid = (TextView)contentView.findViewById(R.id.uid);
        uid.setText("pass uid:" + PassManager.getInstance(getContext()).getUid());

        Button dappDebug = (Button)contentView.findViewById(R.id.dappdebug);
        final EditText text = (EditText)contentView.findViewById(R.id.dappurl);
        // The field's initial content is treated as Base64 and replaced with its decoded text.
        String urlPort = text.getText().toString();
        String url = new String(Base64.decode(urlPort,Base64.DEFAULT));
        text.setText(url);
        dappDebug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the typed URL is encoded, so its own "&" and "?" stay inside the url
                // parameter.
                String url = "router://xexplorer/common/webview?hastitlebar=true&title=title&url=" + URLEncoder.encode(text.getText().toString());
                Router.getInstance().route(getContext(),url);
            }
        });
        return contentView;
    }
}
