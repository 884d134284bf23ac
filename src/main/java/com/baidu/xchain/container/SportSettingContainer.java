/*
 * Shows an on/off image for the step-counting service and toggles that service on tap. The
 * displayed state always comes from StepManager.isServiceRunning, while the "step_service_switch"
 * preference only records the user's choice.
 */
package com.baidu.xchain.container;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.bluemobi.dylan.step.StepManager;

import com.baidu.android.cf.container.component.BaseContainerComponent;
import com.baidu.xchain.R;
import com.baidu.xchain.utils.SettingsPreferences;

public class SportSettingContainer extends BaseContainerComponent {
    private ImageView sportSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.sport_setting_container_layout;
    }

    @Override
    public View onCreateView(View rootView, Bundle savedInstanceState) {

        boolean switchOn = StepManager.getInstance(getContext()).isServiceRunning();

        sportSwitch = (ImageView) rootView.findViewById(R.id.sport_switch);
        sportSwitch.setImageResource(switchOn? R.drawable.on : R.drawable.off);

        sportSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Queried again on each tap, so a service started or stopped elsewhere is toggled
                // from its real state.
                boolean currentOn = StepManager.getInstance(getContext()).isServiceRunning();

                // 如果当前开关打开，则关闭
                if (currentOn) {
                    StepManager.getInstance(getContext()).stopStepService();
                    SettingsPreferences.getInstance(getContext()).putBoolean("step_service_switch", false);
                } else { // 如果当前开关关闭，则打开
                    StepManager.getInstance(getContext()).startStepService(getContext());
                    SettingsPreferences.getInstance(getContext()).putBoolean("step_service_switch", true);
                }

                // The image shows the inverse of the state before the tap, without querying the
                // service again.
                sportSwitch.setImageResource(currentOn ? R.drawable.off : R.drawable.on);

            }
        });

        return rootView;
    }

}
