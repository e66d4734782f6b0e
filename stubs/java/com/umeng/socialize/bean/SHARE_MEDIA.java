// Stand-in for the umeng social SDK (a sharing service, not served by any registry): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only four of the SDK's platforms.
     */
    WEIXIN("微信"), WEIXIN_CIRCLE("朋友圈"), SINA("新浪微博"), QQ("QQ");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
