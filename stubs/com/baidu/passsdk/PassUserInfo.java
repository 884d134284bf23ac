package com.baidu.passsdk;

/**
 * Stand-in for the maker's sign-in SDK: the signed-in user's details.
 */
public class PassUserInfo {
    private final String mUid;
    private final String mUserName;
    private final String mDisplayName;

    PassUserInfo(String uid, String userName, String displayName) {
        mUid = uid;
        mUserName = userName;
        mDisplayName = displayName;
    }

    public String getUid() {
        return mUid;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    @Override
    public String toString() {
        return "PassUserInfo{uid=" + mUid + ", userName=" + mUserName + ", displayName=" + mDisplayName + "}";
    }
}
