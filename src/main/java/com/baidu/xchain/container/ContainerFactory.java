/*
 * Maps container type codes to their data and their component. parseContainerInfo turns a JSON
 * config into a ContainerInfo that holds the type and the parsed data. createComponent then builds
 * the matching component for that type. The two switches share codes 1001 to 1012, so a new
 * container needs the same case in both. Any other code yields null from both methods.
 */
package com.baidu.xchain.container;

import com.baidu.android.cf.container.component.BaseContainerComponent;
import com.baidu.android.cf.container.component.ComponentFactory;
import com.baidu.android.cf.container.base.Container;
import com.baidu.android.cf.container.container.ContainerInfo;
import com.baidu.android.cf.container.container.ListInfo;

import org.json.JSONObject;

public class ContainerFactory implements ComponentFactory {

    @Override
    public Container createComponent(ContainerInfo info) {
        // Stays null for codes outside the switch, so callers receive null for unknown types.
        BaseContainerComponent component = null;
        switch (info.getType()) {
            case 1001:
                component = new ListContainer();
                break;
            case 1002:
                component = new TitleBarContainer();
                break;
            case 1003:
                component = new AccountCreateFragment();
                break;
            case 1004:
                component = new ProfileContainer();
                break;
            case 1005:
                component = new TransTimeContainer();
                break;
            case 1006:
                component = new ContactUsContainer();
                break;
            case 1007:
                component = new DevConfigContainer();
                break;
            case 1008:
                component = new ExchangeMonthContainer();
                break;
            case 1009:
                component = new SettingContainer();
                break;
            case 1010:
                component = new RedHeaderCommonListContainer();
                break;
            case 1011:
                component = new RedHeaderTitleBarContainer();
                break;
            case 1012:
                component = new SportSettingContainer();
                break;
            default:
                break;
        }
        return component;
    }

    @Override
    public ContainerInfo parseContainerInfo(JSONObject data) {
        // A missing "type" gives -1, which falls to default and returns null.
        int type = data.optInt("type", -1);
        Object info = null;
        switch (type) {
            case 1001:
                // 容器方法，根据配置创建对应的 list
                info = ListInfo.parseFromJson(data);
                if (info == null) {
                    return null;
                }
                break;
            case 1002:
                // titleBar
                info = TitleBarInfo.parseFromJson(data);
                if (info == null) {
                    return null;
                }
                break;
            case 1003:
                info = XchainAccRegisterInfo.parseFromJson(data);
                if (info == null) {
                    return null;
                }
                break;
            case 1004:
                info = ProfileInfo.parseFromJson(data);
                if (info == null) {
                    return null;
                }
                break;
            case 1005:
                // Codes 1005 and 1008 both parse with TimeChooserInfo, which returns null when the
                // config has no "data" object, so the container is dropped.
                info = TimeChooserInfo.parseFromJson(data);
                if (info == null) {
                    return null;
                }
                break;
            case 1006:
                info = ContactUsInfo.parseFromJson(data);
                if(info == null){
                    return null;
                }
                break;
            case 1007:
                info = DevConfigInfo.parseFromJson(data);
                if(info == null){
                    return null;
                }
                break;
            case 1008:
                info = TimeChooserInfo.parseFromJson(data);
                if(info == null){
                    return null;
                }
                break;
            case 1009:
                info = SettingInfo.parseFromJson(data);
                if(info == null){
                    return null;
                }
                break;
            // Codes 1010 and 1001 share the list parser, just as 1011 and 1002 share TitleBarInfo;
            // only the component built in createComponent differs.
            case 1010:
                info = ListInfo.parseFromJson(data);
                if(info == null){
                    return null;
                }
                break;
            case 1011:
                info = TitleBarInfo.parseFromJson(data);
                if(info == null){
                    return null;
                }
                break;
            case 1012:
                info = SportSettingInfo.parseFromJson(data);
                if(info == null){
                    return null;
                }
                break;

            default:
                return null;
        }

        // The data is stored as a plain Object, and each component casts it back to the type its
        // parser produced; for example, DevConfigContainer casts it to DevConfigInfo.
        ContainerInfo containerInfo = new ContainerInfo();
        containerInfo.setType(type);
        containerInfo.setData(info);
        return containerInfo;
    }
}
