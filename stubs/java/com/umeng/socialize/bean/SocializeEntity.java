// Stand-in for the umeng social SDK (a sharing service, not served by any registry): what was shared.
package com.umeng.socialize.bean;

public class SocializeEntity {
    private final String content;

    public SocializeEntity(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
