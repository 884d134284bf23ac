/*
 * start puts the template string and an optional Bundle in the intent. onCreate parses the
 * template into the root ContainerGroupComponent, builds its view with the activity as context and
 * host, and makes that view the content. Every lifecycle callback runs the activity's own handling
 * first and then the root's matching step, passing the same root view and Bundle. Back presses go
 * to the root first, and results, permission answers and state saving go to it after super.
 */
package com.baidu.android.cf.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.baidu.android.cf.container.container.ContainerGroupComponent;
import com.baidu.android.prometheus.Prometheus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen built from a container template: the root container group is made from the JSON, with
 * the bundle as its arguments, and is handed the activity's lifecycle and results.
 */
public class ContainerActivity extends FragmentActivity {
    private static final String KEY_JSON = "container_json";
    private static final String KEY_BUNDLE = "container_bundle";

    private ContainerGroupComponent mRoot;
    private ConstraintLayout mRootView;
    private Bundle mBundle;

    public static void start(Context context, String json) {
        start(context, json, null);
    }

    public static void start(Context context, String json, Bundle bundle) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra(KEY_JSON, json);
        intent.putExtra(KEY_BUNDLE, bundle);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Makes the root container group of a template.
     */
    static ContainerGroupComponent parseRoot(String json) {
        try {
            // The cast requires the template's root node to be a container group; any other root
            // throws ClassCastException.
            return (ContainerGroupComponent) Prometheus.getInstance().parseLayout(new JSONObject(json));
        } catch (JSONException e) {
            // Malformed JSON becomes an unchecked exception, so a bad template fails the screen's
            // creation.
            throw new IllegalArgumentException("bad container template", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getIntent().getBundleExtra(KEY_BUNDLE);
        mRoot = parseRoot(getIntent().getStringExtra(KEY_JSON));
        // The saved state goes to createView, and the root's onCreate runs only after its view has
        // been set as the content.
        mRootView = mRoot.createView(this, this, null, (ViewGroup) findViewById(android.R.id.content),
                mBundle, savedInstanceState);
        setContentView(mRootView);
        mRoot.onCreate(this, mRootView, mBundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mRoot.onStart(this, mRootView, mBundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRoot.onResume(this, mRootView, mBundle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRoot.onPause(this, mRootView, mBundle);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mRoot.onStop(this, mRootView, mBundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRoot.onDestroy(this, mRootView, mBundle);
    }

    @Override
    public void onBackPressed() {
        // The root decides first; the activity's default back handling runs only when the root
        // returns false.
        if (!mRoot.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mRoot.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mRoot.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Root state lands in the same Bundle that a recreated activity hands back to createView
        // as savedInstanceState.
        mRoot.onSaveInstanceState(outState);
    }
}
